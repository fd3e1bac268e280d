/*
 * Interface for a region that exposes a string identifier.
 */
package com.kakao.oreum.infra.location;

public interface Region {
    public String identifier();
}

/*
 * Receives exceptions reported to it through one callback method.
 */
package com.kakao.oreum.ox.error;

public interface OxErrorObserver {

    void notify(Exception e);
}

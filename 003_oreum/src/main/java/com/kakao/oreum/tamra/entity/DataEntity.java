/*
 * Marks a loadable entity identified by a numeric id.
 */
package com.kakao.oreum.tamra.entity;

public interface DataEntity {
    public long id();
}

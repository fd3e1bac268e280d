/*
 * Produces all entities of one type for DataEntities to cache.
 */
package com.kakao.oreum.tamra.entity;

public interface DataEntityLoader<T extends DataEntity> {
    public Iterable<T> load() throws DataEntityLoadingException;
}

package com.kakao.oreum.tamra.data;

/**
 * {@link DataEntity} represents abstract data class identified by an id,
 * such as a region or a beacon.
 */
public interface DataEntity {
    /**
     * For beacons, this id serves as the spot id and as the data supplier key.
     */
    long id();
}

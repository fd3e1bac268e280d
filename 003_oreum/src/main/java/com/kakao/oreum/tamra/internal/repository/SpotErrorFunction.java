/*
 * Error mapper for one getSpotData call; unlike the singleton mappers it carries the spot id, so
 * each call gets a new instance and the resulting TamraException names the spot.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Function;

final class SpotErrorFunction implements Function {
    private final long spotId;

    private SpotErrorFunction(long spotId) {
        this.spotId = spotId;
    }
    
    @Override
    public Object apply(Object t) {
        return AbstractBeaconRepository.spotError(spotId, (Exception) t);
    }
    
    public static Function create(long spotId) {
        return new SpotErrorFunction(spotId);
    }

}

package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Function;

/**
 * Stateless singleton that scheduleSync passes to ErrorHandlers.wrap; it maps a failed region sync
 * to the TamraException from syncError.
 */
final class RegionSyncErrorFunction implements Function {
    private static final RegionSyncErrorFunction instance = new RegionSyncErrorFunction();

    private RegionSyncErrorFunction() {
    }


    @Override
    public Object apply(Object t) {
        return CachedRegionRepository.syncError((Exception) t);
    }

    public static Function getInstance() {
        return instance;
    }
}

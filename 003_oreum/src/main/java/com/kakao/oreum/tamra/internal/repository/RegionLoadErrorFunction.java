package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Function;

/**
 * Stateless singleton that ApiRegionRepository passes to ErrorHandlers.wrap; it maps a failed
 * region load to the TamraException from fetchError.
 */
final class RegionLoadErrorFunction implements Function {
    private static final RegionLoadErrorFunction instance = new RegionLoadErrorFunction();

    private RegionLoadErrorFunction() {}
    
    @Override
    public Object apply(Object t) {
        return ApiRegionRepository.fetchError((Exception) t);
    }

    public static Function getInstance() {
        return instance;
    }
}

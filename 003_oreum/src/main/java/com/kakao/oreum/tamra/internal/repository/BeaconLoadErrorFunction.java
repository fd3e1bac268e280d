/*
 * Stateless singleton that ApiBeaconRepository passes to ErrorHandlers.wrap; it maps a failed
 * beacon load to the TamraException from fetchError.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Function;

final class BeaconLoadErrorFunction implements Function {
    private static final BeaconLoadErrorFunction instance = new BeaconLoadErrorFunction();

    private BeaconLoadErrorFunction() {}

    @Override
    public Object apply(Object t) {
        return ApiBeaconRepository.fetchError((Exception) t);
    }

    public static Function getInstance() {
        return instance;
    }
}

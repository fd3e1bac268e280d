/*
 * Stateless singleton that scheduleSync passes to ErrorHandlers.wrap; it maps a failed beacon sync
 * to the TamraException from syncError.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Function;

final class BeaconSyncErrorFunction implements Function {

    private static final BeaconSyncErrorFunction instance = new BeaconSyncErrorFunction();

    private BeaconSyncErrorFunction() {
    }

    @Override
    public Object apply(Object t) {
        return CachedBeaconRepository.syncError((Exception) t);
    }

    public static Function getInstance() {
        return instance;
    }
}

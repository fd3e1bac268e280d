/*
 * Stateless singleton function building a TamraException from any exception; GeofenceRegionManager
 * wraps it with ErrorHandlers when removing a geofence throws SecurityException, so the handler
 * sees a TamraException.
 */
package com.kakao.oreum.infra.geofence;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.tamra.error.TamraException;

final class RemoveErrorMapper implements Function<Exception, TamraException> {

    private static final RemoveErrorMapper INSTANCE = new RemoveErrorMapper();

    private RemoveErrorMapper() {
    }

    @Override
    public TamraException apply(Exception data) {
        return new TamraException(data);
    }

    public static com.kakao.oreum.common.function.Function<Exception, TamraException> getInstance() {
        return INSTANCE;
    }
}

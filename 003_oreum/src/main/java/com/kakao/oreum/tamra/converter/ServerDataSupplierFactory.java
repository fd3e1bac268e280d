/*
 * Hands out DataSuppliers that fetch per-spot custom data through one API client held by the
 * factory. Each supplier is an inner-class instance that reads the factory's client, so every
 * supplier shares the client given to the constructor.
 */
package com.kakao.oreum.tamra.converter;

import com.kakao.oreum.tamra.api.OreumApiClient;
import com.kakao.oreum.tamra.api.OreumApiException;
import com.kakao.oreum.tamra.spot.DataSupplier;

public class ServerDataSupplierFactory implements DataSupplierFactory {
    private final OreumApiClient apiClient;

    public ServerDataSupplierFactory(OreumApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public DataSupplier createFor(long spotId) {
        // A new supplier is made on each call; it stores only the spot id.
        return new ServerDataSupplier(spotId);
    }

    class ServerDataSupplier implements DataSupplier {
        private final long spotId;

        public ServerDataSupplier(long spotId) {
            this.spotId = spotId;
        }

        @Override
        public String getAsString() {
            try {
                return apiClient.customData(spotId);
            } catch (OreumApiException e) {
                // An API failure yields null, so callers must handle a null result.
                return null;
            }
        }
    }
}

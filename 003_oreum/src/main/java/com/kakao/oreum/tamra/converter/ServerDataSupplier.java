/*
 * Fetches a spot's custom data string from the API client, keyed by the spot id fixed at
 * construction.
 */
package com.kakao.oreum.tamra.converter;

import com.kakao.oreum.tamra.api.OreumApiClient;
import com.kakao.oreum.tamra.api.OreumApiException;
import com.kakao.oreum.tamra.spot.DataSupplier;

public class ServerDataSupplier implements DataSupplier {
    private final OreumApiClient apiClient;
    private final long spotId;

    public ServerDataSupplier(OreumApiClient apiClient, long spotId) {
        this.apiClient = apiClient;
        this.spotId = spotId;
    }

    @Override
    public String getAsString() {
        try {
            // Calls the client again on every getAsString; nothing is cached.
            return apiClient.customData(spotId);
        } catch (OreumApiException e) {
            // An API failure yields null rather than an exception.
            return null;
        }
    }
}

// DataSupplier implementation which is for getting data from server.

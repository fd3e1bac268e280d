/*
 * Fetches beacon and spot JSON from the HTTP API for both beacon repositories and holds the shared
 * beacon parser. Subclasses call fetchAllBeaconsJson for the bulk feed and parse it either into
 * memory or into a local store. getSpotData runs fetchSpotJson through Tasks.call by way of
 * SpotJsonSupplier, and SpotErrorFunction maps failures to spotError.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.http.HttpException;
import com.kakao.oreum.http.HttpMethod;
import com.kakao.oreum.http.HttpResponse;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.model.BeaconData;
import com.kakao.oreum.tamra.json.BeaconDataParser;
import com.kakao.oreum.tamra.core.data.json.JsonListParser;

import java.io.IOException;

public abstract class AbstractBeaconRepository implements BeaconRepository {
    private static final Logger log = LoggerFactory.getLogger(AbstractBeaconRepository.class);
    protected final Endpoint apiClient;

    /**
     * Shared by both subclasses, which turn the fetchAllBeaconsJson text into BeaconData lists
     * with it.
     */
    protected final JsonListParser<BeaconData> parser = new BeaconDataParser();

    public AbstractBeaconRepository(Endpoint apiClient) {
        this.apiClient = apiClient;
    }

    protected String fetchAllBeaconsJson() {
        log.info("TRACE> ApiConnectedBeaconRepository#getJsonForAllBeacons started");
        try {
            // One GET to /beacons with limit=10000; no further pages are requested.
            return apiClient
                    .request("/beacons")
                    .param("limit", 10000)
                    .send(HttpMethod.GET)
                    .asString();
        } catch (IOException | HttpException e) {
            // Turns the checked network failures into an unchecked one so callers need no throws
            // clause; the finally block logs "ended" on both paths.
            throw new WrappedRuntimeException(e);
        } finally {
            log.info("TRACE> ApiConnectedBeaconRepository#getJsonForAllBeacons ended");
        }
    }

    @Override
    public Optional<String> getSpotData(long spotId) {
        return Tasks.call(
                SpotJsonSupplier.create(this, spotId),
                ErrorHandlers.wrap(SpotErrorFunction.create(spotId))
        );
    }

    /**
     * Called by SpotErrorFunction; the message keeps the spot id and the cause stays chained.
     */
    static Exception spotError(long spotId, Exception e) {
        return new TamraException("Fail to fetch spot data: " + spotId, e);
    }

    String fetchSpotJson(long spotId) throws Exception {
        HttpResponse response = apiClient
            .request("/spots/" + spotId)
            .send(HttpMethod.GET);
        // Only a success status carries spot data; null (no data) becomes an empty Optional.
        return response.getStatus().isSuccessful() ? response.getText() : null;
    }
}

/*
 * Loads beacon entities by fetching the beacon list JSON from the API client and parsing it with
 * BeaconEntityParser. Each load call makes a new request. The parser is created with the loader
 * and reused across loads.
 */
package com.kakao.oreum.tamra.data.beacon;

import com.kakao.oreum.tamra.api.OreumApiClient;
import com.kakao.oreum.tamra.api.OreumApiException;
import com.kakao.oreum.tamra.data.BeaconEntity;
import com.kakao.oreum.tamra.data.DataEntityLoader;
import com.kakao.oreum.tamra.data.DataEntityLoadingException;
import com.kakao.oreum.tamra.data.JsonArrayParser;

import java.util.Collection;

/**
 * json api loader for {@link BeaconEntity}
 * This class uses json parser {@link JsonArrayParser}
 */
public class JsonApiBeaconEntityLoader implements DataEntityLoader<BeaconEntity> {
    private final OreumApiClient apiClient;
    private final JsonArrayParser<BeaconEntity> parser = new BeaconEntityParser();

    public JsonApiBeaconEntityLoader(OreumApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public Collection<BeaconEntity> load() throws DataEntityLoadingException {

        try {
            String json = apiClient.beacons();

            // Malformed JSON gives an empty collection rather than an exception, because
            // parseArray absorbs JSONException.
            return parser.parseArray(json);
        } catch (OreumApiException e) {
            // DataEntities catches and logs this without storing anything, so the next entities
            // call retries the load.
            throw new DataEntityLoadingException(e);
        }
    }
}

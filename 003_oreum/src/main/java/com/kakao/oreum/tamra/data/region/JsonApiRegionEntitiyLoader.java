/*
 * Loads region entities from the API client's regions text and parses it with a RegionEntityParser
 * that each loader instance owns.
 */
package com.kakao.oreum.tamra.data.region;

import com.kakao.oreum.tamra.api.OreumApiClient;
import com.kakao.oreum.tamra.api.OreumApiException;
import com.kakao.oreum.tamra.data.DataEntityLoader;
import com.kakao.oreum.tamra.data.DataEntityLoadingException;
import com.kakao.oreum.tamra.data.JsonArrayParser;
import com.kakao.oreum.tamra.data.RegionEntity;

import java.util.Collection;

public class JsonApiRegionEntitiyLoader implements DataEntityLoader<RegionEntity> {

    private final OreumApiClient apiClient;

    private final JsonArrayParser<RegionEntity> parser = new RegionEntityParser();

    public JsonApiRegionEntitiyLoader(OreumApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public Collection<RegionEntity> load() throws DataEntityLoadingException {
        // Only OreumApiException is wrapped in DataEntityLoadingException; anything else the
        // parser throws reaches the caller unchanged.
        try {
            String json = apiClient.regions();
            return parser.parseArray(json);
        } catch (OreumApiException e) {
            throw new DataEntityLoadingException(e);
        }
    }
}

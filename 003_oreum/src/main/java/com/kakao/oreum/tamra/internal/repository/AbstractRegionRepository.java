/*
 * Fetches the full region list as JSON from the HTTP API and holds the region parser.
 * ApiRegionRepository and CachedRegionRepository both use them, parsing that text either into
 * memory or into a local store.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.http.HttpException;
import com.kakao.oreum.http.HttpMethod;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.tamra.model.RegionData;
import com.kakao.oreum.tamra.core.data.json.JsonListParser;
import com.kakao.oreum.tamra.json.RegionDataParser;

import java.io.IOException;

public abstract class AbstractRegionRepository implements RegionRepository {
    private static final Logger log = LoggerFactory.getLogger(AbstractRegionRepository.class);
    protected final JsonListParser<RegionData> parser = new RegionDataParser();

    /**
     * Private, unlike the beacon base class, so subclasses reach the API only through
     * fetchAllRegionsJson.
     */
    private final Endpoint apiClient;

    public AbstractRegionRepository(Endpoint apiClient) {
        this.apiClient = apiClient;
    }


    protected String fetchAllRegionsJson() {
        log.info("TRACE> ApiConnectedRegionRepository#getJsonForAllRegions started");
        try {
            // One GET to /regions with limit=1000; network failures leave as
            // WrappedRuntimeException, and the finally block logs "ended" either way.
            return
                    apiClient
                            .request("/regions")
                            .param("limit", 1000)
                            .send(HttpMethod.GET)
                            .asString();
        } catch (HttpException | IOException e) {
            throw new WrappedRuntimeException(e);
        } finally {
            log.info("TRACE> ApiConnectedRegionRepository#getJsonForAllRegions ended");
        }
    }
}

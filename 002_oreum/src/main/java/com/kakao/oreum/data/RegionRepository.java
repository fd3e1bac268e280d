/*
 * Loads region records from the HTTP API once and answers lookups from memory. Both find methods
 * go through all(), which requests regions while nothing is held yet. It keeps the parsed records
 * in an insertion-ordered set.
 */
package com.kakao.oreum.data;

import com.kakao.oreum.api.OreumHttpClient;
import com.kakao.oreum.common.Optional;
import com.kakao.oreum.data.parser.JsonDataParser;
import com.kakao.oreum.data.parser.RegionDataParser;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.tamra.Region;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class RegionRepository {

    private final OreumHttpClient httpClient;
    private final JsonDataParser<RegionData> parser;
    private final Set<RegionData> fetched;

    public RegionRepository(OreumHttpClient httpClient) {
        this.httpClient = httpClient;
        this.parser = new RegionDataParser();
        this.fetched = new LinkedHashSet<>();
    }

    public Optional<RegionData> find(long regionId) {
        return Dot.iterable(all())
          .find(r -> r.id() == regionId);
    }

    public Optional<RegionData> find(Region region) {
        return find(region.id());
    }

    public Collection<RegionData> all() {
        // Requests again while the set is empty, so an empty or missing response is retried on the
        // next call.
        if (fetched.isEmpty()) {
            httpClient.request("regions")
                .param("limit", 1000)
                .content()
                .map(Dot.safeFunc(parser::parseArray))
                .flatMap(r -> r.optional())
                .ifPresent(fetched::addAll);
        }
        // The live set is returned, not a copy.
        return fetched;
    }
}

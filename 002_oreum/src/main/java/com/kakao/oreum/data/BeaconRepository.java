/*
 * Serves beacon records from the HTTP API, kept in memory. Every lookup first calls fetchAll,
 * which requests /beacons and stores the parsed array in prefetched. Lookups then search that list
 * by id, by region id, or by uuid, major and minor. Spot content is fetched one spot per request
 * and cached by id in fetchedSpotData.
 */
package com.kakao.oreum.data;

import com.kakao.oreum.api.OreumHttpClient;
import com.kakao.oreum.common.Optional;
import com.kakao.oreum.data.parser.BeaconDataParser;
import com.kakao.oreum.data.parser.JsonDataParser;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.infra.beacon.Beacon;
import com.kakao.oreum.tamra.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeaconRepository {

    private final OreumHttpClient httpClient;
    private final JsonDataParser<BeaconData> parser;
    private final Map<Long, String> fetchedSpotData;
    private final List<BeaconData> prefetched;

    public BeaconRepository(OreumHttpClient httpClient) {
        this.httpClient = httpClient;
        this.parser = new BeaconDataParser();
        this.fetchedSpotData = new HashMap<>();
        this.prefetched = new ArrayList<>();
    }

    public Optional<BeaconData> find(long id) {
        fetchAll();
        return Dot.iterable(prefetched)
            .find(b -> b.id() == id);
    }

    public Collection<BeaconData> findBy(Region region) {
        fetchAll();
        return Dot.iterable(prefetched)
            .filter(b -> b.regionId() == region.id())
            .toList();
    }

    public Optional<BeaconData> findBy(Beacon beacon) {
        fetchAll();
        return Dot.iterable(prefetched).find(
            b -> b.uuid().equals(beacon.proximityUUID().toString())
                && b.major() == beacon.major()
                && b.minor() == beacon.minor()
        );
    }

    public Collection<BeaconData> all() {
        fetchAll();
        // Returns the cached list itself, so changes made by a caller affect later lookups.
        return prefetched;
    }

    /**
     * Fetches only while the list is empty, so an empty response leaves it empty and the next
     * lookup requests again.
     */
    private void fetchAll() {
        if (!prefetched.isEmpty()) {
            return;
        }
        // A limit of 10000 asks for all beacons at once; with no content or no parse result, an
        // empty list is added.
        prefetched.addAll(
            httpClient.request("/beacons")
              .param("limit", 10000)
              .content()
              .map(Dot.safeFunc(parser::parseArray))
              .flatMap(r -> r.optional())
              .orElse(new ArrayList<>())
        );
    }

    /**
     * @param id spot id
     */
    public Optional<String> getSpotData(long id) {
        // Content is stored only when the request returns some, so a missing response is requested
        // again on the next call for that id.
        if (!fetchedSpotData.containsKey(id)) {
            httpClient.request("spots/" + id)
                .content()
                .ifPresent(s -> fetchedSpotData.put(id, s));
        }
        return Optional.ofNullable(fetchedSpotData.get(id));
    }
}

/*
 * Keeps every beacon from the API in an in-memory list that is filled on first use and filtered
 * per query. Both read methods call ensureLoaded, which runs BeaconLoadTask through Tasks.execute.
 * That task calls loadBeacons, which fetches, parses and appends. RegionPredicate and
 * BeaconPredicate wrap matchesRegion and matchesBeacon for FluentIterable filters.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.model.BeaconData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ApiBeaconRepository extends AbstractBeaconRepository  {

    private static final Logger log = LoggerFactory.getLogger(ApiBeaconRepository.class);

    /**
     * Stays empty until the first successful load; emptiness is the only "not loaded" signal.
     */
    private final List<BeaconData> beacons = new ArrayList<>();

    public ApiBeaconRepository(Endpoint apiClient) {
        super(apiClient);
    }


    @Override
    public Collection<BeaconData> getBeaconsByRegion(Region region) {
        ensureLoaded();
        return
                FluentIterable.from(beacons)
                .filter(RegionPredicate.create(region)).toList();
    }

    @Override
    public Optional<BeaconData> findBeacon(BeaconSighting beacon) {
        ensureLoaded();
        return FluentIterable.from(beacons).filter(BeaconPredicate.create(beacon)).first();
    }

    private void ensureLoaded() {
        // If the feed parses to zero beacons the list stays empty, so each later read fetches
        // again.
        if (!beacons.isEmpty()) {
            return;
        }
        Tasks.execute(
                BeaconLoadTask.create(this),
                ErrorHandlers.wrap(BeaconLoadErrorFunction.getInstance())
        );
    }

    static Exception fetchError(Exception e) {
        return new TamraException("Fail to fetch beacon data", e);
    }

    final void loadBeacons() throws Exception {
        String jsonForAllBeacons = fetchAllBeaconsJson();
        // Appends rather than replaces; ensureLoaded calls this only while the list is empty.
        this.beacons.addAll(this.parser.parseList(jsonForAllBeacons));
        log.debug("Successfully fetch Beacon data");
    }

    static boolean matchesRegion(Region region, final BeaconData data) {
        return data.getRegionId() == region.id();
    }

    /**
     * A beacon matches only when uuid, major and minor all agree with the sighting.
     */
    static boolean matchesBeacon(BeaconSighting beacon, final BeaconData data) {
        return data.getUuid().equals(beacon.getUuid()) &&
                data.getMajor() == beacon.getMajor() &&
                data.getMinor() == beacon.getMinor();
    }


}

/*
 * Serves beacon reads only from a local BeaconStore and keeps that store in step with the API
 * through a background sync. The constructor posts BeaconSyncScheduler, which calls scheduleSync,
 * which runs BeaconSyncTask, which calls syncBeacons. syncBeacons upserts each parsed beacon and
 * then drops rows older than the start of the sync. Reads never touch the network, so until a sync
 * completes they see only what the store already holds.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.cache.BeaconStore;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.model.BeaconData;

import java.util.Collection;

public class CachedBeaconRepository extends AbstractBeaconRepository {

    private final Logger log = LoggerFactory.getLogger(CachedBeaconRepository.class);
    private final BeaconStore store;
    private final Clock clock;

    public CachedBeaconRepository(BeaconStore store, Endpoint apiClient, Clock clock) {
        super(apiClient);
        this.store = store;
        this.clock = clock;
        // Posted last, after store and clock are set, because the sync reaches this object's store
        // and clock.
        Schedulers.postToSync(
                Tasks.toRunnable(BeaconSyncScheduler.create(this))
        );
    }

    @Override
    public Collection<BeaconData> getBeaconsByRegion(Region region) {
        return this.store.findByRegion(region);
    }

    @Override
    public Optional<BeaconData> findBeacon(BeaconSighting beacon) {
        // A null from the store becomes an empty Optional.
        return Optional.ofNullable(
                this.store.findByBeaconId(beacon)
        );
    }

    protected void scheduleSync() {
        Tasks.execute(
                BeaconSyncTask.create(this),
                ErrorHandlers.wrap(BeaconSyncErrorFunction.getInstance())
        );
    }

    static Exception syncError(Exception e) {
        return new TamraException("Fail to sync Beacons", e);
    }

    final void syncBeacons() throws Exception {
        Thread.sleep(300);
        // Captured before any save, so deleteOlderThan(since) keys off the moment this pass began.
        String since = this.clock.now().toString();
        this.log.info("[BEACONS] start to sync...");
        String jsonForAllBeacons = fetchAllBeaconsJson();
        FluentIterable
                .from(this.parser.parseList(jsonForAllBeacons))
                .forEach(BeaconSyncConsumer.create(this));
        // Reached only when every parsed beacon was saved; rows not refreshed since then are gone from the server.
        this.store.deleteOlderThan(since);
        this.log.info("[BEACONS] synchronized");
    }

    void saveBeacon(final BeaconData beacon) {
        // Upserts by server id: an existing row is updated, otherwise a new row is inserted.
        if (store.findById(beacon.getId()) != null) {
            this.store.update(beacon);
        } else {
            this.store.insert(beacon);
        }
    }
}

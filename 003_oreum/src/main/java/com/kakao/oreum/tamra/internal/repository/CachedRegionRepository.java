/*
 * Serves region reads only from a local RegionStore and keeps that store in step with the API
 * through a background sync. The constructor posts RegionSyncScheduler, which calls scheduleSync,
 * which runs RegionSyncTask, which calls syncRegions. syncRegions upserts each parsed region
 * through RegionSyncConsumer and saveRegion, then deletes rows older than the start of the sync.
 * Reads never fetch, so before the first sync they return only rows already stored.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.infra.cache.RegionStore;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.collect.ImmutableSet;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.model.RegionData;

import java.util.Collection;

public class CachedRegionRepository extends AbstractRegionRepository {

    private final Logger log = LoggerFactory.getLogger(CachedRegionRepository.class);

    private final RegionStore store;
    private final Clock clock;

    public CachedRegionRepository(RegionStore store, Endpoint apiClient, Clock clock) {
        super(apiClient);
        this.store = store;
        this.clock = clock;
        // Posted last, after store and clock are assigned, because the sync reaches this object's
        // store and clock.
        Schedulers.postToSync(Tasks.toRunnable(RegionSyncScheduler.create(this)));
    }

    @Override
    public Optional<RegionData> getRegionById(long regionId) {
        return Optional.ofNullable(this.store.findById(regionId));
    }

    @Override
    public Optional<RegionData> findRegion(Region region) {
        // A null from findByRegion becomes an empty Optional.
        return Optional.ofNullable(this.store.findByRegion(region));
    }

    @Override
    public Collection<RegionData> getAllRegions() {
        // Returns an ImmutableSet built from the store rows at the time of the call.
        return ImmutableSet.copyOf(this.store.findAll());
    }

    protected void scheduleSync() {
        Tasks.execute
                (RegionSyncTask.create(this)
                        , ErrorHandlers.wrap(RegionSyncErrorFunction.getInstance()));
    }

    static Exception syncError(Exception e) {
        return new TamraException("Fail to sync Regions", e);
    }

    final void syncRegions() throws Exception {
        Thread.sleep(1000);
        // Captured before the fetch and before any save, so deleteOlderThan(since) keys off the
        // moment this pass began.
        String since = this.clock.now().toString();
        this.log.info("[REGIONS] start to sync...");
        String jsonForAllRegions = fetchAllRegionsJson();
        FluentIterable.from(this.parser.parseList(jsonForAllRegions)).forEach(RegionSyncConsumer.create(this));
        // Reached only when every parsed region was saved; rows not refreshed since then are gone from the server.
        this.store.deleteOlderThan(since);
        this.log.info("[REGIONS] synchronized ");
    }

    void saveRegion(RegionData region) {
        // Upserts by region id: an existing row is updated, otherwise a new row is inserted.
        if (this.store.findById(region.getId()) != null) {
            this.store.update(region);
        } else {
            this.store.insert(region);
        }
    }
}

/*
 * Keeps the region list from the API in an in-memory, insertion-ordered set that is loaded on the
 * first getAllRegions call. getRegionById and findRegion go through getAllRegions, so any read can
 * trigger the load. The load runs RegionLoadTask through Tasks.execute, and that task calls
 * loadRegions, which fetches, parses and adds.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.model.RegionData;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ApiRegionRepository extends AbstractRegionRepository {
    private static final Logger log = LoggerFactory.getLogger(ApiRegionRepository.class);
    /**
     * LinkedHashSet keeps parse order and drops entries equal under RegionData.equals.
     */
    private final Set<RegionData> regions = new LinkedHashSet<>();

    public ApiRegionRepository(Endpoint apiClient) {
        super(apiClient);
    }


    @Override
    public Optional<RegionData> getRegionById(long regionId) {
        return
                FluentIterable.from(getAllRegions())
                        .filter(RegionIdPredicate.create(regionId)).first();
    }

    @Override
    public Optional<RegionData> findRegion(Region region) {
        // Looks up by the region's id only, through the same loaded set.
        return this.getRegionById(region.id());
    }

    @Override
    public Collection<RegionData> getAllRegions() {
        // An empty set means not loaded, so a feed with zero regions is fetched again on every
        // call.
        if (this.regions.isEmpty()) {
            Tasks.execute(RegionLoadTask.create(this), ErrorHandlers.wrap(RegionLoadErrorFunction.getInstance()));
        }
        // Returns the set itself rather than a copy, so callers see later additions.
        return this.regions;
    }

    static Exception fetchError(Exception e) {
        return new TamraException("Fail to fetch region data", e);
    }

    final void loadRegions() throws Exception {
        final String jsonForAllRegions = fetchAllRegionsJson();
        log.debug("region data:{}", jsonForAllRegions);
        this.regions.addAll(this.parser.parseList(jsonForAllRegions));
    }


    static boolean matchesId(long regionId, final RegionData region) {
        return region.getId() == regionId;
    }

}

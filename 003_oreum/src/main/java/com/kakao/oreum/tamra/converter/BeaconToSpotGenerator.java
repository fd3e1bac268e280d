/*
 * Turns a ranged beacon into a Spot by matching it against region and beacon entities. The region
 * is matched on the proximity UUID alone, and the beacon entity on UUID, major and minor. The Spot
 * is built from the beacon entity's stored fields, the live proximity and accuracy, and a data
 * supplier made by the factory for the entity id. If any match or the proximity mapping fails,
 * generate returns null instead of a Spot.
 */
package com.kakao.oreum.tamra.converter;

import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.dotz.function.Predicate;
import com.kakao.oreum.infra.location.beacon.Beacon;
import com.kakao.oreum.tamra.data.BeaconEntity;
import com.kakao.oreum.tamra.data.DataEntities;
import com.kakao.oreum.tamra.data.RegionEntity;
import com.kakao.oreum.tamra.spot.Area;
import com.kakao.oreum.tamra.spot.Proximity;
import com.kakao.oreum.tamra.spot.Spot;

import java.util.Collection;

import javax.annotation.Nullable;

/**
 * function for {@link Beacon} to {@link Spot}
 */
public class BeaconToSpotGenerator implements SpotGenerator<Beacon> {
    /**
     * Searched by UUID only, so every beacon sharing a UUID gets the same Area.
     */
    private final Collection<RegionEntity> regionEntities;
    /**
     * Searched by UUID, major and minor; null elements are skipped by the lookup predicate.
     */
    private final Collection<BeaconEntity> beaconEntities;
    /**
     * Called once per generated Spot, with the matched beacon entity's id.
     */
    private final DataSupplierFactory dataSupplierFactory;

    public BeaconToSpotGenerator(Collection<RegionEntity> regionEntities, Collection<BeaconEntity> beaconEntities, DataSupplierFactory dataSupplierFactory) {
        this.regionEntities = regionEntities;
        this.beaconEntities = beaconEntities;
        this.dataSupplierFactory = dataSupplierFactory;
    }

    /**
     * Reads both collections from DataEntities once, here. Either may be null if no loader is
     * registered or loading failed. Because the references are kept, a loader registered later
     * does not change what this instance searches.
     */
    public BeaconToSpotGenerator(DataSupplierFactory dataSupplierFactory) {
        this(DataEntities.entities(RegionEntity.class), DataEntities.entities(BeaconEntity.class),
                dataSupplierFactory);
    }

    /**
     * Builds a {@link Spot} from the given beacon. Returns null when no matching area,
     * beacon entity or known proximity is found.
     *
     * @param input : {@link Beacon}
     * @return {@link Spot}
     */
    @Override
    public Spot generate(Beacon input) {
        // All three lookups run before the null check, so an unmatched beacon still costs both
        // collection scans.
        Proximity proximity = proximity(input);
        Area area = getAreaFor(input);
        BeaconEntity beaconEntity = getBeaconEntity(input);

        // For example, a beacon whose UUID matches a region but whose minor matches no beacon
        // entity gets an Area but a null entity, so the result is null.
        if (area == null || beaconEntity == null || proximity == null) {
            return null;
        }

        // The Spot id is the beacon entity id, not anything taken from the live beacon. Only
        // proximity and accuracy come from the scan itself.
        return new Spot.Builder(beaconEntity.id())
                .description(beaconEntity.description())
                .area(area)
                .proximity(proximity(input))
                .accuracy(input.accuracy())
                .indoor(beaconEntity.indoor())
                .movable(beaconEntity.movable())
                .latitude(beaconEntity.latitude())
                .longitude(beaconEntity.longitude())
                .dataSupplier(dataSupplierFactory.createFor(beaconEntity.id()))
                .build();
    }

        @Override
        public Function<Beacon, Spot> toFunction() {
            // Wraps generate so it can be passed to Dot pipelines; a null Spot is passed through
            // unchanged.
            return new Function<Beacon, Spot>() {
                @Nullable
                @Override
                public Spot apply(@Nullable Beacon input) {
                    return generate(input);
                }
            };
        }

        /**
         * Maps the beacon library's proximity onto the Spot proximity, one case at a time.
         */
        private Proximity proximity (Beacon input){
            switch (input.proximity()) {
                case Immediate:
                    return Proximity.Immediate;
                case Near:
                    return Proximity.Near;
                case Far:
                    return Proximity.Far;
            }
            // Any value other than the three mapped ones lands here, and generate then returns
            // null.
            return null;
        }

    private BeaconEntity getBeaconEntity(final Beacon beacon) {
        return Dot.iterable(beaconEntities).find(new Predicate<BeaconEntity>() {
            @Override
            public boolean test(BeaconEntity beaconEntity) {
                // The UUID is compared as the string form of proximityUUID, so the entity's stored
                // uuid must use that same text format.
                return beaconEntity != null
                        && beaconEntity.uuid().equals(beacon.proximityUUID().toString())
                        && beaconEntity.major() == beacon.major()
                        && beaconEntity.minor() == beacon.minor();
            }
        }).orElse(null);
    }

    private Area getAreaFor(final Beacon beacon) {
        RegionEntity regionEntity = Dot.iterable(regionEntities).find(new Predicate<RegionEntity>() {
            @Override
            public boolean test(RegionEntity regionEntity) {
                return regionEntity.uuid().equals(beacon.proximityUUID().toString());
            }
        }).orElse(null);

        if (regionEntity == null) {
            return null;
        }

        // A fresh Area is built on each call from the region entity's id, name and description.
        return new Area(regionEntity.id(), regionEntity.name(), regionEntity.description());
    }
}

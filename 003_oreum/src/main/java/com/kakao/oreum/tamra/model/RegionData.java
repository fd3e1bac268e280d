/*
 * Holds one region's id, name, UUID, centre coordinates, radius, geohash, description and type as
 * an immutable value built through the nested builder. Unlike BeaconData, every field is required:
 * setUuid parses the UUID eagerly, then build checks all nine values before the private
 * constructor runs. Equality and hashing depend on the id alone. toRegion reduces a record to the
 * id and name pair that RegionBeacons also encodes.
 */
package com.kakao.oreum.tamra.model;

import com.kakao.oreum.tamra.base.Region;

import java.util.UUID;

import static com.kakao.oreum.check.Preconditions.checkNotNull;

public class RegionData {

    private final long id;
    private final String name;
    private final UUID uuid;
    private final double latitude;
    private final double longitude;
    private final int radius;
    private final String geohash;
    private final String description;
    private final String regionType;

    private RegionData(long id, String name, UUID uuid, double latitude, double longitude, int radius, String geohash, String description, String regionType) {
        this.id = id;
        this.name = name;
        this.uuid = uuid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.geohash = geohash;
        this.description = description;
        this.regionType = regionType;
    }

    public static RegionDataBuilder builder() {
        return new RegionDataBuilder();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UUID getUuid() {
        return uuid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public String getGeohash() {
        return geohash;
    }

    public String getDescription() {
        return description;
    }

    public String getRegionType() {
        return regionType;
    }

    public Region toRegion() {
        return Region.of(id, name);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegionData)) return false;

        RegionData other = (RegionData) o;
        // Compared by id only, so a record refetched with a changed name or radius still equals
        // the old one.
        return this.id == other.getId();
    }

    @Override public int hashCode() {
        // Uses the same 64-bit fold as Long.hashCode; id 7 has a zero high word and hashes to 7.
        return (int)(id ^ (id >>> 32));
    }

    @Override public String toString() {
        return "RegionData{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", uuid=" + uuid +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", radius=" + radius +
            ", geohash='" + geohash + '\'' +
            ", description='" + description + '\'' +
            ", regionType='" + regionType + '\'' +
            '}';
    }

    /**
     * Fields start null and hold boxed values so that build can tell which ones were never set.
     */
    public static class RegionDataBuilder {

        private Long id;
        private String name;
        private UUID uuid;
        private Double latitude;
        private Double longitude;
        private Integer radius;
        private String geohash;
        private String description;
        private String regionType;

        public RegionDataBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public RegionDataBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public RegionDataBuilder setUuid(String uuid) {
            // Parsing happens here, so a string not in UUID form throws IllegalArgumentException
            // from this setter rather than from build, and a null argument throws
            // NullPointerException.
            this.uuid = UUID.fromString(uuid);
            return this;
        }

        public RegionDataBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public RegionDataBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public RegionDataBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public RegionDataBuilder setGeohash(String geohash) {
            this.geohash = geohash;
            return this;
        }

        public RegionDataBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public RegionDataBuilder setRegionType(String regionType) {
            this.regionType = regionType;
            return this;
        }

        public RegionData build () {
            // Every field is checked here, including the text fields that BeaconData's builder
            // leaves optional. id, latitude, longitude and radius are also unboxed by the
            // constructor call below.
            checkNotNull(id);
            checkNotNull(name);
            checkNotNull(uuid);
            checkNotNull(latitude);
            checkNotNull(longitude);
            checkNotNull(radius);
            checkNotNull(geohash);
            checkNotNull(description);
            checkNotNull(regionType);

            return new RegionData(id, name, uuid, latitude, longitude, radius, geohash, description, regionType);
        }
    }
}

/*
 * Holds one beacon's identity (id, owning region id, UUID, major and minor), placement flags,
 * transmit power, coordinates and descriptive text as an immutable value. Instances come only from
 * the nested builder, which collects boxed values and fills defaults for the optional ones. Its
 * build step checks the identity fields, parses the UUID string and passes everything to the
 * private constructor. Equality and hashing use the id alone.
 */
package com.kakao.oreum.tamra.model;

import java.util.UUID;

import static com.kakao.oreum.check.Preconditions.checkNotNull;

public class BeaconData {

    private final long id;
    private final long regionId;
    private final UUID uuid;
    private final int major;
    private final int minor;
    private final boolean indoor;
    private final boolean movable;
    private final int txPower;
    private final double latitude;
    private final double longitude;
    private final String description;
    private final String beaconType;
    private final String geohash;

    private BeaconData(long id, long regionId, UUID uuid, int major, int minor, boolean indoor, boolean movable, int txPower, double latitude, double longitude, String description, String beaconType, String geohash) {
        this.id = id;
        this.regionId = regionId;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.indoor = indoor;
        this.movable = movable;
        this.txPower = txPower;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.beaconType = beaconType;
        this.geohash = geohash;
    }

    public static BeaconDataBuilder builder() {
        return new BeaconDataBuilder();
    }

    public long getId() {
        return id;
    }

    public long getRegionId() {
        return regionId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public boolean isIndoor() {
        return indoor;
    }

    public boolean isMovable() {
        return movable;
    }

    public int getTxPower() {
        return txPower;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDescription() {
        return description;
    }

    public String getBeaconType() {
        return beaconType;
    }

    public String getGeohash() {
        return geohash;
    }

    /**
     * Two beacons with the same id are equal even when every other field differs, so sets and maps
     * keep one entry per id.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconData)) return false;

        BeaconData other = (BeaconData) o;
        return this.id == other.id;
    }

    /**
     * Folds the 64-bit id into 32 bits as Long.hashCode does: for id 0x1_0000_0001 the high word 1
     * is XORed into the low word 1, giving 0x1_0000_0000, and the int cast truncates that to 0.
     */
    @Override public int hashCode() {
        return (int)(id ^ (id >>> 32));
    }

    @Override public String toString() {
        return "BeaconData{" +
            "id=" + id +
            ", regionId=" + regionId +
            ", uuid='" + uuid + '\'' +
            ", major=" + major +
            ", minor=" + minor +
            ", indoor=" + indoor +
            ", movable=" + movable +
            ", txPower=" + txPower +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", description='" + description + '\'' +
            ", beaconType='" + beaconType + '\'' +
            ", geohash='" + geohash + '\'' +
            '}';
    }

    /**
     * Fields are boxed so that a required value that was never set stays null and can be checked
     * in build; the optional flags and numbers start from defaults instead.
     */
    public static class BeaconDataBuilder {

        private Long id;
        private Long regionId;
        private String uuid;
        private Integer major;
        private Integer minor;
        /**
         * These defaults must stay non-null, because build passes them to the constructor's
         * primitive parameters. Unboxing a null, for example after setIndoor(null), throws
         * NullPointerException.
         */
        private Boolean indoor = true;
        private Boolean movable = false;
        private Integer txPower = 0;
        private Double latitude = 0.0;
        private Double longitude = 0.0;
        /**
         * description, beaconType and geohash have no default and build does not check them, so
         * they can reach the instance as null, and toString then prints null.
         */
        private String description;
        private String beaconType;
        private String geohash;

        private BeaconDataBuilder() {}

        /**
         * setId takes a primitive, so an id can only be missing, never explicitly null; the other
         * setters accept boxed values, including null.
         */
        public BeaconDataBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public BeaconDataBuilder setRegionId(Long regionId) {
            this.regionId = regionId;
            return this;
        }

        public BeaconDataBuilder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public BeaconDataBuilder setMajor(Integer major) {
            this.major = major;
            return this;
        }

        public BeaconDataBuilder setMinor(Integer minor) {
            this.minor = minor;
            return this;
        }

        public BeaconDataBuilder setIndoor(Boolean indoor) {
            this.indoor = indoor;
            return this;
        }

        public BeaconDataBuilder setMovable(Boolean movable) {
            this.movable = movable;
            return this;
        }

        public BeaconDataBuilder setTxPower(Integer txPower) {
            this.txPower = txPower;
            return this;
        }

        public BeaconDataBuilder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public BeaconDataBuilder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public BeaconDataBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public BeaconDataBuilder setBeaconType(String beaconType) {
            this.beaconType = beaconType;
            return this;
        }

        public BeaconDataBuilder setGeohash(String geohash) {
            this.geohash = geohash;
            return this;
        }

        public BeaconData build() {
            // The identity fields are checked before the uuid string is parsed. A string not in
            // UUID form makes UUID.fromString throw IllegalArgumentException, so bad input fails
            // here and not in setUuid.
            checkNotNull(id);
            checkNotNull(regionId);
            checkNotNull(uuid);
            checkNotNull(major);
            checkNotNull(minor);

            return new BeaconData(id, regionId, UUID.fromString(uuid), major, minor, indoor, movable, txPower, latitude, longitude, description, beaconType, geohash);
        }
    }
}

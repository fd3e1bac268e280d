/*
 * Records one observation of a spot: its id, a description, the proximity reading, optional
 * accuracy and coordinates, and the time it was issued. The nested builder checks the four
 * required fields before calling the private constructor. Equality pairs the spot id with the
 * issue time, so repeated sightings of one spot stay distinct. Hashing uses the spot id alone,
 * which stays consistent with equality because equal records always share a spot id.
 */
package com.kakao.oreum.tamra.model;

import com.kakao.oreum.tamra.base.Proximity;

import java.util.Date;

import static com.kakao.oreum.check.Preconditions.checkNotNull;

public class HistoryData {

    private final long spotId;
    private final String description;
    private final Proximity proximity;
    /**
     * accuracy, latitude and longitude are boxed and never checked, so they stay null when their
     * setters are not called. Only toString reads them, and it prints null in that case.
     */
    private final Double accuracy;
    private final Double latitude;
    private final Double longitude;
    private final Date issuedAt;

    private HistoryData(long spotId, String description, Proximity proximity, Double accuracy, Double latitude, Double longitude, Date issuedAt) {
        this.spotId = spotId;
        this.description = description;
        this.proximity = proximity;
        this.accuracy = accuracy;
        this.latitude = latitude;
        this.longitude = longitude;
        this.issuedAt = issuedAt;
    }

    public long getSpotId() {
        return spotId;
    }

    public String getDescription() {
        return description;
    }

    public Proximity getProximity() {
        return proximity;
    }

    public Date getIssuedAt() {
        return issuedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HistoryData)) return false;

        HistoryData data = (HistoryData) o;
        // Two records match only when both the spot id and the exact issue instant agree;
        // Date.equals compares millisecond values.
        return this.spotId == data.spotId &&
                this.issuedAt.equals(data.getIssuedAt());
    }

    @Override
    public int hashCode() {
        // The unsigned shift binds tighter than the XOR, so this is spotId ^ (spotId >>> 32), the
        // same fold that BeaconData and RegionData use.
        return (int) (spotId ^ spotId >>> 32);
    }

    @Override
    public String toString() {
        return "HistoryData{" +
                "spotId=" + spotId +
                ", description='" + description + '\'' +
                ", proximity=" + proximity.name() +
                ", accuracy=" + accuracy +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", issuedAt='" + issuedAt + '\'' +
                "}";
    }

    public static HistoryDataBuilder builder() {
        return new HistoryDataBuilder();
    }

    public static class HistoryDataBuilder {

        private Long spotId;
        private String description;
        private Proximity proximity;
        private Double accuracy;
        private Double latitude;
        private Double longitude;
        private Date issuedAt;

        private HistoryDataBuilder() {
        }

        /**
         * This setter and the numeric setters take primitives, so those values can be left unset
         * but never set to null.
         */
        public HistoryDataBuilder setSpotId(long spotId) {
            this.spotId = spotId;
            return this;
        }

        public HistoryDataBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public HistoryDataBuilder setProximity(Proximity proximity) {
            this.proximity = proximity;
            return this;
        }

        public HistoryDataBuilder setAccuracy(double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public HistoryDataBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public HistoryDataBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public HistoryDataBuilder setIssuedAt(Date issuedAt) {
            this.issuedAt = issuedAt;
            return this;
        }

        /**
         * Only spot id, proximity, description and issue time are required; the accuracy and
         * coordinate values pass through as they are.
         */
        public HistoryData build() {
            checkNotNull(spotId);
            checkNotNull(proximity);
            checkNotNull(description);
            checkNotNull(issuedAt);

            return new HistoryData(spotId, description, proximity, accuracy, latitude, longitude, issuedAt);
        }
    }
}

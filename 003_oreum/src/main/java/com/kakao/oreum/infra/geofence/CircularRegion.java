/*
 * Immutable circular area with an id, centre coordinates and an integer radius, created only
 * through its Builder. Equality and hashing use the id alone, so two regions with the same id but
 * different coordinates are equal and collide as map keys. GeofenceRegionManager keys its
 * region-to-geofence map on that identity.
 */
package com.kakao.oreum.infra.geofence;

import com.kakao.oreum.check.Preconditions;

public class CircularRegion {
    private long id;
    private double latitude;
    private double longitude;
    private int radius;

    private CircularRegion(long id, double latitude, double longitude, int radius) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public long getId() {
        return id;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CircularRegion)) return false;

        CircularRegion region = (CircularRegion) o;

        return id == region.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int: for id 0x1_00000005, the shift gives 0x1, the XOR gives
        // 0x1_00000004, and the cast keeps the low 32 bits, 4.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "CircularRegion{" +
                "id=" + id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                '}';
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The boxed fields stay null until their setter runs, and that null is what the
         * checkNotNull calls in build test.
         */
        private Long id;
        private Double latitude;
        private Double longitude;
        private Integer radius;

        private Builder() {
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * All four values must have been set; there is no range check, so any latitude, longitude
         * or radius passes, including negative ones.
         */
        public CircularRegion build() {
            Preconditions.checkNotNull(id);
            Preconditions.checkNotNull(latitude);
            Preconditions.checkNotNull(longitude);
            Preconditions.checkNotNull(radius);

            return new CircularRegion(id, latitude, longitude, radius);
        }
    }
}

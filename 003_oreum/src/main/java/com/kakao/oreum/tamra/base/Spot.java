/*
 * Immutable value describing one spot, built only through its Builder, which refuses to build
 * until each required field is set. Equality and hashing rest on the id alone, and the four public
 * comparators sort by id, region id, accuracy or proximity. The spot does not hold extra data
 * itself: data(consumer) pulls it through an optional AsyncFetcher and reports the result through
 * the callback.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Immutable;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.XComparator;
import com.kakao.oreum.common.function.XComparators;
import com.kakao.oreum.check.Preconditions;

@Accessibility.Public
@Immutable
public final class Spot {
    /**
     * Each comparator wraps one of the package-level compare methods below through
     * XComparators.of.
     */
    public static final XComparator<Spot> ID_ORDER = XComparators.of(Spot::compareId);
    /**
     * Compares region ids only, so spots in the same region compare equal here.
     */
    public static final XComparator<Spot> REGION_ORDER = XComparators.of(Spot::compareRegion);
    public static final XComparator<Spot> ACCURACY_ORDER = XComparators.of(Spot::compareAccuracy);
    public static final XComparator<Spot> PROXIMITY_ORDER = XComparators.of(Spot::compareProximity);

    private final long id;
    private final String description;
    private final Proximity proximity;
    private final double accuracy;
    private final Region region;
    private final boolean indoor;
    private final boolean movable;
    private final double latitude;
    private final double longitude;
    private final String geohash;
    /**
     * May be null because the builder does not require it; data(consumer) then answers with an
     * empty Optional.
     */
    private final AsyncFetcher<Optional<String>> dataFetcher;

    private Spot(long id,
                 String description,
                 Proximity proximity,
                 double accuracy,
                 Region region,
                 boolean indoor,
                 boolean movable,
                 double latitude,
                 double longitude,
                 String geohash,
                 AsyncFetcher<Optional<String>> dataFetcher) {
        this.id = id;
        this.description = description;
        this.proximity = proximity;
        this.accuracy = accuracy;
        this.region = region;
        this.indoor = indoor;
        this.movable = movable;
        this.latitude = latitude;
        this.longitude = longitude;
        this.geohash = geohash;
        this.dataFetcher = dataFetcher;
    }

    @Accessibility.Private
    public static Builder of(long id) {
        return new Builder(id);
    }

    public long id() {
        return id;
    }

    public String description() {
        return description;
    }

    public Proximity proximity() {
        return proximity;
    }

    public double accuracy() {
        return accuracy;
    }

    public Region region() {
        return region;
    }

    public boolean indoor() {
        return indoor;
    }

    public boolean movable() {
        return movable;
    }

    public double latitude() {
        return latitude;
    }

    public double longitude() {
        return longitude;
    }

    public String geohash() {
        return geohash;
    }

    @Deprecated
    public Optional<String> data() {
        // Always empty, whatever fetcher is set; only the callback form data(consumer) reaches the
        // fetcher.
        return Optional.empty();
    }

    public void data(Consumer<Optional<String>> consumer) {
        // Without a fetcher, the consumer is called at once on the calling thread with an empty
        // Optional. With a fetcher, the fetcher decides when and on which thread it is called.
        if (dataFetcher != null) {
            dataFetcher.fetch(consumer);
        } else {
            consumer.accept(Optional.empty());
        }
    }

    @Override
    public String toString() {
        return "Spot{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", proximity=" + proximity +
                ", accuracy=" + accuracy +
                ", region=" + region +
                ", indoor=" + indoor +
                ", movable=" + movable +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", geohash='" + geohash + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison rejects null and any other class. Only the id is compared, so
        // two spots with the same id but a different proximity are equal.
        if (o == null || getClass() != o.getClass()) return false;

        Spot spot = (Spot) o;
        return id == spot.id;

    }

    @Override
    public int hashCode() {
        // Same id fold as Region: XOR of the id's upper and lower 32 bits.
        return (int) (id ^ (id >>> 32));
    }

    static int compareProximity(Spot a, Spot b) {
        // Enum compareTo uses declaration order, so Immediate sorts before Near, Far and Unknown.
        return a.proximity.compareTo(b.proximity());
    }

    static int compareAccuracy(Spot a, Spot b) {
        // Double.compare gives a total order, placing NaN above every other value and -0.0 below
        // 0.0.
        return Double.compare(a.accuracy, b.accuracy);
    }

    static int compareRegion(Spot a, Spot b) {
        return Region.ID_ORDER.compare(a.region(), b.region());
    }

    static int compareId(Spot a, Spot b) {
        return Long.compare(a.id(), b.id());
    }

    @Accessibility.Private
    public static class Builder {
        private final long id;
        private String description = null;
        private Proximity proximity = null;
        /**
         * Accuracy, latitude and longitude are boxed so that null means never set, even though
         * their setters take primitives; build rejects them while null.
         */
        private Double accuracy = null;
        private Region region = null;
        /**
         * When not set, a spot counts as indoor and not movable.
         */
        private boolean indoor = true;
        private boolean movable = false;
        private Double latitude = null;
        private Double longitude = null;
        private String geohash = null;
        private AsyncFetcher<Optional<String>> dataFetcher = null;

        private Builder(long id) {
            this.id = id;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder proximity(Proximity proximity) {
            this.proximity = proximity;
            return this;
        }

        public Builder accuracy(double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder region(Region region) {
            this.region = region;
            return this;
        }

        public Builder indoor(boolean indoor) {
            this.indoor = indoor;
            return this;
        }

        public Builder movable(boolean movable) {
            this.movable = movable;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder geohash(String geohash) {
            this.geohash = geohash;
            return this;
        }

        public Builder dataFetcher(AsyncFetcher<Optional<String>> dataFetcher) {
            this.dataFetcher = dataFetcher;
            return this;
        }

        /**
         * Checks every required field before constructing the Spot; a missing one is rejected
         * through Preconditions.checkNotNull.
         */
        public Spot build() {
            Preconditions.checkNotNull(description);
            Preconditions.checkNotNull(proximity);
            Preconditions.checkNotNull(accuracy);
            Preconditions.checkNotNull(region);
            Preconditions.checkNotNull(latitude);
            Preconditions.checkNotNull(longitude);
            Preconditions.checkNotNull(geohash);

            // indoor, movable and dataFetcher pass through unchecked, so a Spot built without them
            // keeps the builder defaults.
            return new Spot(id, description, proximity, accuracy, region, indoor, movable,
                    latitude, longitude, geohash, dataFetcher);
        }
    }
}

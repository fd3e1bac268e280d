/*
 * Immutable value for one region, holding its id, type, name, description and the beacon and
 * circular regions built for it. Identity is the numeric identifier alone: equals and hashCode
 * ignore every other field, so two instances with the same id but different names or regions are
 * equal and collapse into one element of a hash set.
 */
package com.kakao.oreum.tamra.beacon;

import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.infra.location.beacon.BeaconRegion;
import com.kakao.oreum.infra.location.geographic.CircularRegion;

public final class OreumRegion {

    private final long identifier;
    private final Type type;
    private final String name;
    private final String description;
    private final BeaconRegion beaconRegion;
    private final CircularRegion circularRegion;

    public enum Type {
        NORMAL, META
    }

    public OreumRegion(long identifier,
                       Type type,
                       String name,
                       String description,
                       BeaconRegion beaconRegion,
                       CircularRegion circularRegion) {
        Asserts.notNull(identifier);
        // Type is checked because hasGeofence and asCircularRegion branch on it; name, description
        // and both regions are stored as given, null included.
        Asserts.notNull(type);
        this.identifier = identifier;
        this.type = type;
        this.name = name;
        this.description = description;
        this.beaconRegion = beaconRegion;
        this.circularRegion = circularRegion;
    }

    public long identifier() {
        return identifier;
    }

    public Type type() {
        return type;
    }

    // META 타입이 아닌 영역만 지오펜스를 가진다
    public boolean hasGeofence() {
        return type != Type.META;
    }

    public String name() {
        return name;
    }

    public String description() {
        return description;
    }

    public BeaconRegion asBeaconRegion() {
        return beaconRegion;
    }

    public CircularRegion asCircularRegion() {
        // A META region yields null here even when a circular region was passed to the
        // constructor, so callers check hasGeofence first, as startMonitor and stopMonitor do.
        return hasGeofence() ? circularRegion : null;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OreumRegion that = (OreumRegion) o;

        return identifier == that.identifier;
    }

    @Override
    public int hashCode() {
        // This agrees with equals, which compares only the identifier; for id 5 every instance
        // hashes to 5 whatever its other fields.
        return Long.valueOf(identifier).hashCode();
    }

    @Override
    public String toString() {
        // The beacon and circular regions are left out of this text.
        final StringBuilder sb = new StringBuilder("OreumRegion{");
        sb.append("identifier='").append(identifier).append('\'');
        sb.append(", type=").append(type);
        sb.append(", name='").append(name).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

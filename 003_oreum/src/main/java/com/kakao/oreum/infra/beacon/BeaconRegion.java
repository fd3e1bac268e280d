/*
 * Immutable description of a beacon region: an identifier, a proximity UUID, and an optional major
 * and minor that narrow the region to fewer beacons.
 */
package com.kakao.oreum.infra.beacon;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.annotation.Nullable;
import com.kakao.oreum.check.Preconditions;

import java.util.UUID;

@Accessibility.Private
public final class BeaconRegion {
    private final String identifier;
    private final UUID proximityUuid;
    private final Integer major;
    private final Integer minor;

    /**
     * Identifier and UUID are checked to be non-null; a null major or minor leaves that part of
     * the region unset.
     */
    public BeaconRegion(@Nonnull String identifier, @Nonnull UUID uuid, @Nullable Integer major, @Nullable Integer minor) {
        Preconditions.checkNotNull(identifier);
        Preconditions.checkNotNull(uuid);

        this.identifier = identifier;
        this.proximityUuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    /**
     * Builds a region that matches every major and minor of the given UUID.
     */
    public static BeaconRegion of(String identifier, UUID proximityUuid) {
        return new BeaconRegion(identifier, proximityUuid, null, null);
    }

    public @Nonnull String getIdentifier() {
        return identifier;
    }

    public @Nonnull UUID getProximityUuid() {
        return proximityUuid;
    }

    public @Nullable Integer getMajor() {
        return major;
    }

    public @Nullable Integer getMinor() {
        return minor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BeaconRegion that = (BeaconRegion) o;
        // Equality and hash use the identifier only, so two regions with the same name but
        // different UUIDs are equal. AltBeaconMonitor relies on this to find a region rebuilt from
        // a library callback in its sets.
        return identifier.equals(that.identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        // An unset major or minor prints as null.
        final StringBuilder sb = new StringBuilder("BeaconRegion{");
        sb.append("identifier='").append(identifier).append('\'');
        sb.append(", proximityUUID=").append(proximityUuid);
        sb.append(", major=").append(major);
        sb.append(", minor=").append(minor);
        sb.append('}');
        return sb.toString();
    }
}

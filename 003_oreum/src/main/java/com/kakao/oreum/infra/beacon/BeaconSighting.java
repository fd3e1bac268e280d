/*
 * Immutable record of one beacon seen in a ranging pass. It holds the beacon's UUID, major and
 * minor, the raw signal readings, and the distance and Proximity that ProximityCalculator derived
 * from those readings.
 */
package com.kakao.oreum.infra.beacon;

import com.kakao.oreum.common.annotation.Accessibility;

import java.util.UUID;

@Accessibility.Private
public final class BeaconSighting {
    private final UUID uuid;
    private final int major;
    private final int minor;
    private final Proximity proximity;
    /**
     * Estimated distance from the DistanceEstimator; with PathLossEstimator it is -1.0 when rssi
     * was 0.
     */
    private final double accuracy;
    private final int rssi;
    private final int txPower;

    @Accessibility.Private
    public BeaconSighting(UUID uuid, int major, int minor, Proximity proximity, double accuracy, int rssi, int txPower) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.proximity = proximity;
        this.accuracy = accuracy;
        this.rssi = rssi;
        this.txPower = txPower;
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

    public Proximity getProximity() {
        return proximity;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public int getRssi() {
        return rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BeaconSighting that = (BeaconSighting) o;

        // Identity is UUID, major and minor only. Two sightings of the same beacon with different
        // rssi, accuracy or proximity are equal, so a set keeps only one of them.
        if (major != that.major) return false;
        if (minor != that.minor) return false;
        return uuid.equals(that.uuid);

    }

    @Override
    public int hashCode() {
        // Combines the fields as 31*(31*uuidHash+major)+minor, matching the fields equals
        // compares. For example, uuidHash 1, major 2 and minor 3 give 31*33+3 = 1026.
        int result = uuid.hashCode();
        result = 31 * result + major;
        result = 31 * result + minor;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Beacon{");
        sb.append("proximityUUID='").append(uuid).append('\'');
        sb.append(", major=").append(major);
        sb.append(", minor=").append(minor);
        sb.append(", proximity=").append(proximity);
        sb.append(", accuracy=").append(accuracy);
        sb.append(", rssi=").append(rssi);
        sb.append(", txPower=").append(txPower);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds one simulated beacon signal: an id, a distance accuracy and an identity that arrives
 * encrypted. SimulatorBeaconDataBuilder Base64-decodes the identity string and decrypts it with
 * Crypto, using a key string assembled once from CharSignal and DigitSignal pieces in the static
 * defaultUuid. It then parses the UTF-8 text with BeaconIdentityParser. Both builders check that
 * every field was set, so a failed decode, which leaves the identity null, ends in the
 * Preconditions check inside build. The getters expose the identity fields that the scanner
 * matches and ranges on.
 */
package com.kakao.oreum.infra.beacon.simulator;

import android.util.Base64;

import com.kakao.oreum.tamra.core.data.json.JsonListParser;
import com.kakao.oreum.check.Preconditions;
import com.kakao.oreum.util.base.Crypto;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

public class SimulatorBeaconData {
    private static final Logger logger = LoggerFactory.getLogger(SimulatorBeaconData.class);

    /**
     * Sole basis of equals and hashCode, so two signals with the same id are equal whatever their
     * accuracy or identity.
     */
    private long beaconId;
    private double accuracy;
    private BeaconIdentity identity;

    /**
     * Built during class initialization and read by each new SimulatorBeaconDataBuilder as the
     * decryption key string.
     */
    private static SignalBuilder defaultUuid = buildDefaultUuid();

    private SimulatorBeaconData(long beaconId, double accuracy, BeaconIdentity identity) {
        this.beaconId = beaconId;
        this.accuracy = accuracy;
        this.identity = identity;
    }

    public static SimulatorBeaconDataBuilder builder() {
        return new SimulatorBeaconDataBuilder();
    }

    public double getAccuracy() {
        return accuracy;
    }

    /**
     * build rejects a null identity, so these getters can dereference it directly.
     */
    public String getUuid() {
        return identity.uuid;
    }

    public int getMajor() {
        return identity.major;
    }

    public int getMinor() {
        return identity.minor;
    }

    public int getTxPower() {
        return identity.txPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimulatorBeaconData)) {
            return false;
        }

        SimulatorBeaconData that = (SimulatorBeaconData) o;

        if (beaconId != that.beaconId) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, which keeps it
        // consistent with equals comparing only beaconId.
        return (int) (beaconId ^ (beaconId >>> 32));
    }

    @Override
    public String toString() {
        // The identity is left out of the text.
        return "SimulatorBeaconData{" +
                "id=" + beaconId +
                ", accuracy=" + accuracy +
                '}';
    }

    // Assembles the decryption key for the identity payload from character offsets.
    private static SignalBuilder buildDefaultUuid() {
        final int START_NUMBER = 23;
        final int BASE_NUMBER = 3;
        // Each append adds one character, and the running offset is changed between appends, so
        // the statement order alone fixes the resulting string and must not be rearranged.
        SignalBuilder defaultUuidBuilder = new SignalBuilder();
        // square and lowered are passed as the charCode argument of CharSignal, which squares that
        // value again and adds 16 before the offset is applied.
        int square = BASE_NUMBER * BASE_NUMBER;
        int lowered = square - 2;
        int offset = START_NUMBER;
        defaultUuidBuilder.append(new CharSignal(lowered, offset));
        offset -= 10;
        defaultUuidBuilder.append(new CharSignal(lowered, offset));
        offset -= 9;
        defaultUuidBuilder.append(new DigitSignal(offset));
        offset = offset * 3 - 1;
        defaultUuidBuilder.append(new CharSignal(square, offset));
        offset = offset + offset + 2;
        defaultUuidBuilder.append(new CharSignal(square, offset));
        offset -= 14;
        defaultUuidBuilder.append(new CharSignal(square, offset));
        offset *= 2;
        defaultUuidBuilder.append(new CharSignal(square, offset));
        offset -= 12;
        defaultUuidBuilder.append(new DigitSignal(offset));
        offset /= 4;
        defaultUuidBuilder.append(new DigitSignal(offset));
        offset *= 3;
        defaultUuidBuilder.append(new CharSignal(lowered, offset));
        offset -= 5;
        defaultUuidBuilder.append(new CharSignal(square, offset));
        offset *= 18;
        defaultUuidBuilder.append(new CharSignal(lowered, offset));
        offset -= 5;
        defaultUuidBuilder.append(new CharSignal(square, offset));
        offset -= 8;
        defaultUuidBuilder.append(new DigitSignal(offset));
        offset *= 4;
        defaultUuidBuilder.append(new CharSignal(lowered, offset));
        defaultUuidBuilder.append(new CharSignal(lowered, offset - 11));
        return defaultUuidBuilder;
    }

    /**
     * Value holder for the decrypted identity; its private fields are reachable from the enclosing
     * class, whose getters read them directly.
     */
    static class BeaconIdentity {
        private String uuid;
        private int major;
        private int minor;
        private int txPower;

        private BeaconIdentity(String uuid, int major, int minor, int txPower) {
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;
            this.txPower = txPower;
        }

        public static BeaconIdentityBuilder builder() {
            return new BeaconIdentityBuilder();
        }

        public static class BeaconIdentityBuilder {
            private String uuid;
            /**
             * Boxed so that a value never set stays null and fails the checks in build.
             */
            private Integer major;
            private Integer minor;
            private Integer txPower;

            public BeaconIdentityBuilder setUuid(String uuid) {
                this.uuid = uuid;
                return this;
            }

            public BeaconIdentityBuilder setMajor(int major) {
                this.major = major;
                return this;
            }

            public BeaconIdentityBuilder setMinor(int minor) {
                this.minor = minor;
                return this;
            }

            public BeaconIdentityBuilder setTxPower(int txPower) {
                this.txPower = txPower;
                return this;
            }


            /**
             * Every field must have been set; Preconditions.checkNotNull rejects the first one
             * that is still null.
             */
            public BeaconIdentity build() {
                Preconditions.checkNotNull(uuid);
                Preconditions.checkNotNull(major);
                Preconditions.checkNotNull(minor);
                Preconditions.checkNotNull(txPower);
                return new BeaconIdentity(uuid, major, minor, txPower);
            }
        }


    }

    /**
     * Collects one signal; setIdentity decrypts and parses immediately, so the identity is already
     * resolved when build runs.
     */
    public static class SimulatorBeaconDataBuilder {

        private Long beaconId;
        private Double accuracy;
        private BeaconIdentity identity;

        /**
         * Each builder takes its own copy of the key text from the shared static SignalBuilder.
         */
        private String defaultUuid = SimulatorBeaconData.defaultUuid.toString();
        /**
         * A fresh parser for each builder, so builders share no parser state.
         */
        private final JsonListParser<BeaconIdentity> parser = new BeaconIdentityParser();

        private SimulatorBeaconDataBuilder() {
        }

        public SimulatorBeaconDataBuilder setBeaconId(long beaconId) {
            this.beaconId = beaconId;
            return this;
        }

        public SimulatorBeaconDataBuilder setAccuracy(double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        /**
         * The argument is the Base64 ciphertext of the identity JSON; if decoding fails, identity
         * becomes null and build throws.
         */
        public SimulatorBeaconDataBuilder setIdentity(String encryptKey) {
            identity = decodeIdentity(encryptKey, defaultUuid);
            return this;
        }

        public SimulatorBeaconData build() {
            Preconditions.checkNotNull(beaconId);
            Preconditions.checkNotNull(accuracy);
            Preconditions.checkNotNull(identity);
            return new SimulatorBeaconData(beaconId, accuracy, identity);
        }

        /**
         * Flag 0 is android.util.Base64.DEFAULT. Any exception from decoding, decrypting, charset
         * conversion or parsing is logged and swallowed, and null is returned.
         */
        private BeaconIdentity decodeIdentity(String encodedUuid, String defaultUuid) {
            try {
                String ret = new String(Crypto.decrypt(Base64.decode(encodedUuid, 0), defaultUuid), "UTF-8");
                return parser.parse(ret);
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
                return null;
            }
        }

    }

    /**
     * Renders one decimal digit by adding the value to the character '0'; it expects a value from
     * 0 to 9.
     */
    private static final class DigitSignal {
        private String digit;

        private DigitSignal(int digit0To9) {
            digit = Character.toString((char) ('0' + digit0To9));
        }

        @Override
        public String toString() {
            return digit;
        }
    }

    private static final class CharSignal {
        private int charCode;
        private int offset;

        private CharSignal(int charCode, int offset) {
            // Stores 16 plus the square of the argument; toString adds the offset to it and casts
            // the sum to a char.
            this.charCode = 16 + charCode * charCode;
            this.offset = offset;
        }

        @Override
        public String toString() {
            return Character.toString((char) (charCode + offset));
        }
    }

    /**
     * Accumulates the signals' strings in append order; toString returns the assembled text.
     */
    private static final class SignalBuilder {
        private StringBuilder buffer = new StringBuilder();

        private void append(CharSignal charSignal) {
            buffer.append(charSignal);
        }

        private void append(DigitSignal digitSignal) {
            buffer.append(digitSignal);
        }

        @Override
        public String toString() {
            return buffer.toString();
        }
    }

}

/*
 * Immutable record tying a spot id to a description and an issue time. It is created only through
 * its Builder, which rejects unset fields. Two records are equal when their spot id and issue time
 * match; the description plays no part in equality or hashing.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Immutable;
import com.kakao.oreum.check.Preconditions;

import java.util.Date;

@Accessibility.Public
@Immutable
public final class History {
    private final long spotId;
    private final String description;
    /**
     * The Date passed to the builder is stored and returned as is, with no copy.
     */
    private final Date issuedAt;

    private History(long spotId, String description, Date issuedAt) {
        this.spotId = spotId;
        this.description = description;
        this.issuedAt = issuedAt;
    }

    public static Builder build() {
        return new Builder();
    }

    public long spotId() {
        return spotId;
    }

    public String description() {
        return description;
    }

    public Date issuedAt() {
        return issuedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof History)) return false;

        History history = (History) o;

        // The description is left out, so two records for the same spot at the same instant count
        // as duplicates in a set even when their texts differ.
        return (spotId == history.spotId) && issuedAt.equals(history.issuedAt());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, then mixes in the
        // issue time's hash with the usual 31 multiplier.
        int result = (int) (spotId ^ (spotId >>> 32));
        return 31 * result + issuedAt.hashCode();
    }

    @Override
    public String toString() {
        return "History{" +
                "spotId=" + spotId +
                ", description='" + description + '\'' +
                ", issuedAt='" + issuedAt + '\'' +
                '}';
    }

    @Accessibility.Private
    public static class Builder {
        /**
         * Boxed so that null marks a spot id that was never set.
         */
        private Long spotId;
        private String description;
        private Date issuedAt;

        private Builder() {
        }

        public Builder spodId(long spotId) {
            this.spotId = spotId;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder issuedAt(Date issuedAt) {
            this.issuedAt = issuedAt;
            return this;
        }

        /**
         * Rejects through Preconditions.checkNotNull any field that was never set. The builder
         * keeps its values, so it can build again.
         */
        public History build() {
            Preconditions.checkNotNull(spotId);
            Preconditions.checkNotNull(description);
            Preconditions.checkNotNull(issuedAt);

            return new History(spotId, description, issuedAt);
        }
    }
}

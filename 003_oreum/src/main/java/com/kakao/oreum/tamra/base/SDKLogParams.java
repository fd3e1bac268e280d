/*
 * Collects key/value pairs for an SDK log call and renders them as key=value text joined by "&".
 * Entries form a set keyed on the key alone, so each key appears at most once.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.check.Preconditions;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.collect.Sets;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SDKLogParams {
    private final Set<Param> entries;

    private SDKLogParams() {
        entries = Sets.newHashSet();
    }

    private SDKLogParams(Set<Param> entries) {
        // Copies the given set, so later changes to that set do not reach this object.
        this.entries = new HashSet<Param>(entries);
    }

    public static SDKLogParams emptyParams() {
        return new SDKLogParams();
    }

    public static SDKLogParams of(String key, String value) {
        SDKLogParams params = new SDKLogParams();
        params.add(key, value);
        return params;
    }

    public static SDKLogParams of(Set<Param> entries) {
        return new SDKLogParams(entries);
    }

    public SDKLogParams add(String key, String value) {
        // A key already present keeps its first value because HashSet.add ignores an equal
        // element, so add("a","1").add("a","2") prints "a=1".
        entries.add(new Param(key, value));
        return this;
    }

    public SDKLogParams add(Set<Param> entries) {
        this.entries.addAll(entries);
        return this;
    }

    public Set<Param> params() {
        // Read-only view that still reflects later add calls on this object.
        return Collections.unmodifiableSet(entries);
    }

    @Override
    public String toString() {
        // Pair order follows HashSet iteration, so it is not defined.
        return FluentIterable.from(this.entries).join("&");
    }

    private static final class Param {
        private String key;
        private String value;

        private Param(String key, String value) {
            Preconditions.checkNotNull(key);
            Preconditions.checkNotNull(value);

            this.key = key;
            this.value = value;
        }

        @Override
        public int hashCode() {
            // Hashing and equality use only the key, which enforces the one-value-per-key rule.
            return key.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Param)) return false;

            Param param = (Param) obj;
            return key.equals(param.key);
        }

        @Override
        public String toString() {
            return key() + "=" + value();
        }

        public String key() {
            return key;
        }

        public String value() {
            return value;
        }
    }
}

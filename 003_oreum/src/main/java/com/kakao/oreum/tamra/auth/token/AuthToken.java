/*
 * Holds a server-issued token string with its expiry and the Clock used to judge it, so validity
 * is checked again on every call rather than fixed at construction. getToken returns null once the
 * token is invalid. Equality and hashing use only the token and the expiry, never the clock.
 */
package com.kakao.oreum.tamra.auth.token;

import com.kakao.oreum.check.Preconditions;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.annotation.Nullable;
import com.kakao.oreum.infra.time.Clock;

import java.util.Date;

public class AuthToken {

    private final String token;
    private final Date expireAt;
    private final Clock clock;

    /* default */ AuthToken(@Nullable String token, @Nullable Date expireAt, @Nonnull Clock clock) {
        Preconditions.checkNotNull(clock);
        this.token = token;
        this.clock = clock;
        // A missing expiry defaults to the clock's current time. That makes isValid false from the
        // start, because after() needs a strictly later instant.
        this.expireAt = expireAt != null ? expireAt : clock.now();
    }

    public String getToken() {
        return isValid() ? token : null;
    }

    public boolean isValid() {
        // A null token, or an expiry equal to or before now, counts as invalid; expireAt is never
        // null here because the constructor substitutes clock.now().
        return (token != null) && expireAt.after(clock.now());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        AuthToken authToken = (AuthToken) o;

        if (token != null ? !token.equals(authToken.token) : authToken.token != null) { return false; }
        return expireAt != null ? expireAt.equals(authToken.expireAt) : authToken.expireAt == null;

    }

    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (expireAt != null ? expireAt.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Authentication{");
        sb.append("authToken='").append(token).append('\'');
        sb.append(", expireAt=").append(expireAt);
        sb.append('}');
        return sb.toString();
    }
}

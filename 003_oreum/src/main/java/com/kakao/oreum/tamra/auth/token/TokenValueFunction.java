/*
 * Stateless singleton Function that extracts an AuthToken's value for TokenSupplier's
 * Optional.map; through getToken it yields null once the token is invalid.
 */
package com.kakao.oreum.tamra.auth.token;

import com.kakao.oreum.common.function.Function;

final class TokenValueFunction implements Function<AuthToken, String> {

    private static final TokenValueFunction instance = new TokenValueFunction();

    private TokenValueFunction() {
        // cannot instantiate
    }

    @Override
    public String apply(AuthToken entry) {
        return entry.getToken();
    }

    public static Function<AuthToken, String> getInstance() {
        return instance;
    }

}

/*
 * Stateless singleton Function that maps an AuthToken to its isValid result; TokenSupplier uses it
 * to decide whether the cached token needs refreshing.
 */
package com.kakao.oreum.tamra.auth.token;

import com.kakao.oreum.common.function.Function;

final class ValidityFunction implements Function<AuthToken, Boolean> {

    private static final ValidityFunction instance = new ValidityFunction();

    private ValidityFunction() {
        // cannot instantiate
    }

    @Override
    public Boolean apply(AuthToken entry) {
        return entry.isValid();
    }

    public static Function<AuthToken, Boolean> getInstance() {
        return instance;
    }

}

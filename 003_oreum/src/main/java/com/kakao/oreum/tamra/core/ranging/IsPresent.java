/*
 * Shared stateless predicate that tests whether an Optional holds a value. It can be paired with
 * OptionalGet, so a pipeline drops empty values before unwrapping the rest.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Predicate;

final class IsPresent implements Predicate<Optional> {

    private static final IsPresent INSTANCE = new IsPresent();

    private IsPresent() {
    }

    @Override
    public boolean test(final Optional value) {
        return value.isPresent();
    }

    public static Predicate<Optional> instance() {
        return INSTANCE;
    }

}

/*
 * Shared stateless function that unwraps an Optional through get. It returns Object because the
 * raw Optional carries no element type, and it is meant to run after IsPresent so it sees only
 * filled values.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Function;

final class OptionalGet implements Function<Optional, Object> {

    private static final OptionalGet INSTANCE = new OptionalGet();

    private OptionalGet() {
    }

    @Override
    public Object apply(final Optional input) {
        return input.get();
    }

    public static Function<Optional, Object> instance() {
        return INSTANCE;
    }

}

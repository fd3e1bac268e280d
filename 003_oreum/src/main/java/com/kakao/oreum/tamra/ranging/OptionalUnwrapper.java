/*
 * Stateless shared Function that unwraps a raw Optional by calling get.
 */
package com.kakao.oreum.tamra.ranging;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Function;

final class OptionalUnwrapper implements Function {

    private static final OptionalUnwrapper INSTANCE = new OptionalUnwrapper();

    private OptionalUnwrapper() {
    }

    @Override
    public Object apply(final Object o) {
        // The argument must be an Optional, or the cast fails.
        return ((Optional) o).get();
    }

    public static Function getInstance() {
        return INSTANCE;
    }

}

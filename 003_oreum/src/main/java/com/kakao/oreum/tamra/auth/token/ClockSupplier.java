/*
 * Singleton Supplier that hands TokenParser's shared static SystemClock to TokenParser's
 * no-argument constructor, so the parsed tokens are judged against that one clock.
 */
package com.kakao.oreum.tamra.auth.token;

import com.kakao.oreum.common.function.Supplier;
import com.kakao.oreum.infra.time.Clock;

final class ClockSupplier implements Supplier<Clock> {

    private static final ClockSupplier instance = new ClockSupplier();

    private ClockSupplier() {
        // cannot instantiate
    }

    @Override
    public Clock get() {
        return TokenParser.getClock();
    }

    public static Supplier<Clock> getInstance() {
        return instance;
    }

}

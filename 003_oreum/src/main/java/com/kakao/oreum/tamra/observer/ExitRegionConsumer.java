/*
 * Consumer that carries one Region and, when applied to an observer, routes it through
 * DelegatingObserver.notifyDidExit; DelegatingObserver.didExit creates a fresh one per event for
 * Optional.ifPresent.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserver;

final class ExitRegionConsumer implements Consumer<TamraObserver> {

    private final Region region;

    private ExitRegionConsumer(Region region) {
        this.region = region;
    }

    @Override
    public void accept(TamraObserver tamraObserver) {
        DelegatingObserver.notifyDidExit(region, tamraObserver);
    }

    public static Consumer<TamraObserver> forRegion(Region region) {
        return new ExitRegionConsumer(region);
    }

}

/*
 * Callback contract: fetch hands a T to the given consumer instead of returning it.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.function.Consumer;

@Accessibility.Public
@com.kakao.oreum.common.annotation.FunctionalInterface
public interface AsyncFetcher<T> {
    void fetch(Consumer<? super T> consumer);
}

/*
 * Converts an input of type T into a Spot, directly or as a Function.
 */
package com.kakao.oreum.tamra.converter;

import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.tamra.spot.Spot;

public interface SpotGenerator<T> {
    Spot generate(T input);
    Function<T, Spot> toFunction();
}

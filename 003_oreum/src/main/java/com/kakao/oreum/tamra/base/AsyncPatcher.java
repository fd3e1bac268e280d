/*
 * Defines a single-method contract that passes a T to a caller-supplied consumer.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.function.Consumer;

@com.kakao.oreum.common.annotation.FunctionalInterface
@Accessibility.Public
public interface AsyncPatcher<T> {

	/**
	 * The result is delivered only through success, since the method returns nothing.
	 */
	void patch(final Consumer<? super T> success);
}

/*
 * Unchecked Tamra exception with no message or cause.
 */
package com.kakao.oreum.tamra.error;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Public
public class TamraNotInitializedException extends TamraException {
}

/*
 * Three observer sensitivity levels for Config; Config defaults to Balanced.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Public
public enum ObserverSensitivity {
    Responsive,
    Balanced,
    Accurate
}

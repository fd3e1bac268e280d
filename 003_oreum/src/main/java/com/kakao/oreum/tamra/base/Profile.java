/*
 * Deployment profile a Config carries; forRelease selects PRODUCTION, forTesting selects TEST.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Private
public enum Profile {
    PRODUCTION,
    TEST,
    @Accessibility.InternalTesting DEVELOP,
    @Accessibility.InternalTesting LOCAL
}

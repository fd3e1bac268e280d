/*
 * Categories attached to each ServiceError; the default builder picks ServiceError unless
 * overridden.
 */
package com.kakao.oreum.common.errors;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.annotation.Stability;

@Accessibility.Public
@Stability.Evolving
public enum ErrorType {
    SystemError,
    ServiceError,
    InitializeError,
    WrongRequest,
    MissConfiguration,
}

package com.kakao.oreum.check;

import com.kakao.oreum.common.annotation.Accessibility;

/**
 * Preconditions for validating arguments.
 */
@Accessibility.Private
public final class Preconditions {

    /**
     * Checks 'not null'.
     * 
     * @throws NullPointerException
     *             if object is null
     */
    public static <T> void checkNotNull(T object) {
        // Throws with no message; only the stack trace shows which argument failed.
        if (object == null) {
            throw new NullPointerException();
        }
    }
}

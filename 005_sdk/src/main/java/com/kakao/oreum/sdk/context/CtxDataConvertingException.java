package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

/**
 * Thrown to indicate that the application has failed to convert a {@link CtxDataRef} to a {@link CtxData}.
 */
@Accessibility.Public
@Stability.Evolving
public class CtxDataConvertingException extends RuntimeException {

    /**
     * Unchecked, so callers of CtxDataRef.data need not catch it. Thrown for an incompatible
     * class, a missing converter, or a wrapped converter failure.
     */
    public CtxDataConvertingException() {
    }

    public CtxDataConvertingException(String detailMessage) {
        super(detailMessage);
    }

    public CtxDataConvertingException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CtxDataConvertingException(Throwable throwable) {
        super(throwable);
    }

}

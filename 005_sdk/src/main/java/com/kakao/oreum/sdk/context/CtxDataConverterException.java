/*
 * Checked exception that CtxDataConverter.convert declares. CtxDataRef.data catches it and
 * rethrows it inside the unchecked CtxDataConvertingException.
 */
package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

/**
 * Thrown to indicate that the converter should give up for some reason.
 */
@Accessibility.Public
@Stability.Evolving
public class CtxDataConverterException extends Exception {

    /**
     * Each constructor only passes its message and cause on to Exception.
     */
    public CtxDataConverterException() {
    }

    public CtxDataConverterException(String detailMessage) {
        super(detailMessage);
    }

    public CtxDataConverterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CtxDataConverterException(Throwable throwable) {
        super(throwable);
    }

}

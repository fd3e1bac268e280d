package com.kakao.oreum.tamra.data;

/**
 * Exception when data entity is not loaded properly by {@link DataEntityLoader}
 */
public class DataEntityLoadingException extends Exception {
    public DataEntityLoadingException() {
    }

    public DataEntityLoadingException(String detailMessage) {
        super(detailMessage);
    }

    public DataEntityLoadingException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * The JSON loaders use this to wrap OreumApiException and IOException, so the cause is kept
     * for logging.
     */
    public DataEntityLoadingException(Throwable throwable) {
        super(throwable);
    }
}

package com.kakao.oreum.log;

/**
 * Log levels, from the most verbose to the most severe.
 */
public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR;

    /**
     * Whether a message of the given level passes this threshold.
     */
    public boolean allows(LogLevel level) {
        return level.compareTo(this) >= 0;
    }
}

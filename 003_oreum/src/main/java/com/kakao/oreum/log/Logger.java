/*
 * Logging interface with debug, info, warn and error levels; the Object overloads take message
 * arguments, and the Throwable overloads take an exception to report.
 */
package com.kakao.oreum.log;

/**
 * This is a simple logger interface.
 */

public interface Logger {
    void debug(String message, Object arg);
    void debug(String message, Object... args);
    void info(String message, Object arg);
    void info(String message, Object... args);
    void warn(String message, Throwable throwable);

    void error(String message, Object arg);
    void error(String message, Object... args);
    void error(String message, Throwable throwable);
}

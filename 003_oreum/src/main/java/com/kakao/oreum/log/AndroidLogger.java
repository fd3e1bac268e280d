/*
 * Sends log messages to the Android log under a fixed tag, each prefixed with the simple name of
 * the class that asked for the logger. Each method checks its level against the threshold before
 * formatting, so a suppressed message costs only that check.
 */
package com.kakao.oreum.log;

import android.util.Log;

import com.kakao.oreum.format.MessageFormatter;

final class AndroidLogger implements Logger {
    private final String tag;
    private final String prefix;
    private final LogLevel threshold;

    AndroidLogger(String tag, Class<?> callerClass, LogLevel threshold) {
        this.tag = tag;
        this.threshold = threshold;
        // Built once here so each message only concatenates it; for example, a caller class Foo
        // gives the prefix "Foo - ".
        this.prefix = callerClass.getSimpleName() + " - ";
    }

    /**
     * Arguments fill the message through MessageFormatter before the prefix is put in front.
     */
    private String formatMessage(String message, Object... args) {
        return prefix + MessageFormatter.format(message, args);
    }

    @Override
    public void debug(String message, Object arg) {
        // The level is checked before formatting, so MessageFormatter.format never runs for suppressed
        // messages.
        if (threshold.allows(LogLevel.DEBUG))
            Log.d(tag, formatMessage(message, arg));
    }

    @Override
    public void debug(String message, Object... args) {
        if (threshold.allows(LogLevel.DEBUG))
            Log.d(tag, formatMessage(message, args));
    }

    @Override
    public void info(String message, Object arg) {
        if (threshold.allows(LogLevel.INFO))
            Log.i(tag, formatMessage(message, arg));
    }

    @Override
    public void info(String message, Object... args) {
        if (threshold.allows(LogLevel.INFO))
            Log.i(tag, formatMessage(message, args));
    }

    /**
     * No arguments are given to formatMessage here; the throwable is passed separately so Log.w
     * appends its stack trace.
     */
    @Override
    public void warn(String message, Throwable throwable) {
        if (threshold.allows(LogLevel.WARN))
            Log.w(tag, formatMessage(message), throwable);
    }

    @Override
    public void error(String message, Object arg) {
        if (threshold.allows(LogLevel.ERROR))
            Log.e(tag, formatMessage(message, arg));
    }

    @Override
    public void error(String message, Object... args) {
        if (threshold.allows(LogLevel.ERROR))
            Log.e(tag, formatMessage(message, args));
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (threshold.allows(LogLevel.ERROR))
            Log.e(tag, formatMessage(message), throwable);
    }
}

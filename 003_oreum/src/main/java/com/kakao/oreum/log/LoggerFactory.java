/*
 * Makes a new logger on each call: a console logger at TRACE when traceEnabled is set, otherwise
 * an Android logger tagged OREUM and filtered at defaultLevel.
 */
package com.kakao.oreum.log;

public final class LoggerFactory {

    /**
     * Read once at class load; each Android logger keeps the level it was created with.
     */
    private static LogLevel defaultLevel = createDefaultLevel();
    private static boolean traceEnabled = false;

    public static Logger getLogger(Class<?> cls) {
        if (traceEnabled) {
            return createTraceLogger(cls);
        }
        return createAndroidLogger(cls);
    }

    private static Logger createTraceLogger(Class<?> cls) {
        return new ConsoleLogger(cls, LogLevel.TRACE);
    }

    private static Logger createAndroidLogger(Class<?> cls) {
        return new AndroidLogger("OREUM", cls, defaultLevel);
    }

    private static LogLevel createDefaultLevel() {
        return LogLevel.ERROR;
    }
}

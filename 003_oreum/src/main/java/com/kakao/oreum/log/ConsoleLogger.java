/*
 * Writes log lines to one print stream and throwable traces to a second, flushing after each
 * write; the short constructor binds them to the process's standard output and error. Every line
 * carries a timestamp, the thread name, the level and the calling method's location, found by
 * walking the current thread's stack past this class's own frames. Level methods check the
 * threshold first, then format arguments and print.
 */
package com.kakao.oreum.log;

import com.kakao.oreum.format.MessageFormatter;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This is a logger class for printing to standard output and standard error.
 */
final class ConsoleLogger implements Logger {

    /**
     * Compared with stack-frame class names to skip this logger's own frames when locating the
     * caller.
     */
    private static final String className = ConsoleLogger.class.getName();

    private final Class<?> callerClass;
    private final LogLevel threshold;
    private final PrintStream outStream;
    private final PrintStream errStream;

    ConsoleLogger(Class<?> callerClass, LogLevel threshold, PrintStream outStream, PrintStream errStream) {
        this.callerClass = callerClass;
        this.threshold = threshold;
        this.outStream = outStream;
        this.errStream = errStream;
    }

    /**
     * Opens new streams directly on the process's standard output and error descriptors rather
     * than using System.out and System.err.
     */
    ConsoleLogger(Class<?> callerClass, LogLevel level) {
        this(callerClass,
                level,
                new PrintStream(new FileOutputStream(FileDescriptor.out)),
                new PrintStream(new FileOutputStream(FileDescriptor.err)));
    }

    /**
     * The message line goes to outStream and the trace goes to errStream, so with separate streams
     * the two parts can appear apart.
     */
    private void logWithThrowable(LogLevel level, String message, Throwable throwable) {
        printLine(level, message);
        printThrowable(throwable);
    }

    private void printLine(LogLevel level, String message) {
        outStream.println(formatLine(level, message));
        outStream.flush();
    }

    private void printThrowable(Throwable throwable) {
        errStream.println(formatThrowable(throwable));
        errStream.flush();
    }

    /**
     * Lists the class name, the message and each stack frame, then recurses into the cause, so
     * every cause in the chain adds its own Caused by section.
     */
    private String formatThrowable(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(throwable.getClass().getName()).append(": ").append(throwable.getMessage()).append("\n");

        for (StackTraceElement element : throwable.getStackTrace()) {
            sb.append("   at ").append(element).append("\n");
        }

        if (throwable.getCause() != null) {
            sb.append("Caused by: ").append(formatThrowable(throwable.getCause()));
        }
        return sb.toString();
    }

    /**
     * Continuation lines of a multi-line message are indented with five tabs; for example, "a\nb"
     * prints "a" and then a line "\t\t\t\t\tb".
     */
    private String formatLine(LogLevel level, String message) {
        return timestamp() + " [" + Thread.currentThread().getName() + "] "
                + level + " " + callerName(callerClass) + " - " + message.replaceAll("\n", "\n\t\t\t\t\t");
    }

    private String timestamp() {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // logging threads; the pattern leaves out the year.
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }

    /**
     * Falls back to the abbreviated name of the logger's owner class when no frame lies beyond
     * this class; otherwise gives the caller's class, method, file and line.
     */
    private String callerName(Class<?> callerClass) {
        StackTraceElement element = findCallerElement();
        if (element == null) {
            return abbreviatePackage(callerClass.getName());
        } else {
            return abbreviatePackage(element.getClassName()) + "." + element.getMethodName() + "("
                    + element.getFileName() + ":" + element.getLineNumber() + ")";
        }
    }

    /**
     * Keeps the last dot-separated token whole and cuts every earlier token to its first letter,
     * so com.kakao.oreum.log.Foo becomes c.k.o.l.Foo.
     */
    private String abbreviatePackage(String name) {
        String[] tokens = name.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            if (i == tokens.length - 1) {
                sb.append(tokens[i]);
            } else {
                sb.append(tokens[i].charAt(0)).append(".");
            }
        }
        return sb.toString();
    }

    // Returns the first stack frame after the frames of this logger class.
    private StackTraceElement findCallerElement() {
        // Frames before this class's first frame, such as those of Thread.getStackTrace, are
        // skipped because seen is still false there.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        boolean seen = false;
        boolean found = false;
        for (StackTraceElement element : stackTrace) {
            if (className.equals(element.getClassName())) {
                seen = true;
            } else if (seen) {
                found = true;
            }
            if (found) {
                return element;
            }
        }
        return null;
    }

    @Override
    public void debug(String message, Object arg) {
        if (threshold.allows(LogLevel.DEBUG))
            printLine(LogLevel.DEBUG, MessageFormatter.format(message, arg));
    }

    @Override
    public void debug(String message, Object... args) {
        if (threshold.allows(LogLevel.DEBUG))
            printLine(LogLevel.DEBUG, MessageFormatter.format(message, args));
    }

    @Override
    public void info(String message, Object arg) {
        if (threshold.allows(LogLevel.INFO))
            printLine(LogLevel.INFO, MessageFormatter.format(message, arg));
    }

    @Override
    public void info(String message, Object... args) {
        if (threshold.allows(LogLevel.INFO))
            printLine(LogLevel.INFO, MessageFormatter.format(message, args));
    }

    @Override
    public void warn(String message, Throwable throwable) {
        // The message is printed as given, not passed through MessageFormatter.format, so placeholders
        // stay literal.
        if (threshold.allows(LogLevel.WARN))
            logWithThrowable(LogLevel.WARN, message, throwable);
    }

    @Override
    public void error(String message, Object arg) {
        if (threshold.allows(LogLevel.ERROR))
            printLine(LogLevel.ERROR, MessageFormatter.format(message, arg));
    }

    @Override
    public void error(String message, Object... args) {
        if (threshold.allows(LogLevel.ERROR))
            printLine(LogLevel.ERROR, MessageFormatter.format(message, args));
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (threshold.allows(LogLevel.ERROR))
            logWithThrowable(LogLevel.ERROR, message, throwable);
    }

}

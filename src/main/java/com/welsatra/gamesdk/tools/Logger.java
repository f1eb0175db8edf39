/*
 * Writes tagged Android log lines only while the static enabled flag is true. Each level method
 * routes through log, which lazily creates one shared Logger instance. That instance prefixes the
 * message with the caller's thread, file, line and method, found by walking the current stack
 * trace.
 */
package com.welsatra.gamesdk.tools;

import android.util.Log;

public class Logger {
    private String prefix;

    private Logger(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Off by default, so nothing is logged until a caller sets it to true.
     */
    public static boolean enabled = false;

    private static Logger instance;
    private static String tag = "***RaymondSDK***";

    private String getCallerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null) {
            return null;
        }
        // Frames are skipped while they are native or belong to Thread (getStackTrace itself) or
        // Logger, so the first remaining frame is the code that called error, info, warn or debug.
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (stackTraceElement.isNativeMethod()) {
                continue;
            }
            if (stackTraceElement.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (stackTraceElement.getClassName().equals(Logger.class.getName())) {
                continue;
            }
            return prefix + "[ " + Thread.currentThread().getName() + ": "
                    + stackTraceElement.getFileName() + ":"
                    + stackTraceElement.getLineNumber() + " "
                    + stackTraceElement.getMethodName() + " ]";
        }
        // Null means no frame qualified, and log then writes the message without a location.
        return null;
    }


    public static void error(Object message) {
        log(Log.ERROR, message);
    }

    public static void info(Object message) {
        log(Log.INFO, message);
    }

    public static void warn(Object message) {
        log(Log.WARN, message);
    }

    public static void debug(Object message) {
        log(Log.DEBUG, message);
    }

    private static void log(int logType, Object message) {
        if (!enabled) {
            return;
        }
        if (null == instance) {
            instance = new Logger("@RaymondSDK@");
        }
        String callerLocation = instance.getCallerLocation();
        if (callerLocation != null) {
            message = callerLocation + " - " + message;
        }

        // Levels other than the five listed cases produce no output.
        switch (logType) {
            case Log.DEBUG:
                Log.d(tag, message.toString());
                break;
            case Log.INFO:
                Log.i(tag, message.toString());
                break;
            case Log.VERBOSE:
                Log.v(tag, message.toString());
                break;
            case Log.WARN:
                Log.w(tag, message.toString());
                break;
            case Log.ERROR:
                Log.e(tag, message.toString());
                break;
        }
    }
}

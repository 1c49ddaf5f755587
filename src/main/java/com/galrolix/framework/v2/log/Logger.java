/*
 * Writes messages to the Android log under one tag, filtered by a minimum level and an on/off
 * switch kept in static fields shared by the whole process. setLogLevel sets the threshold and
 * stopLog silences all output. log then calls the android.util.Log method that matches the message
 * level and writes each message as its own entry, optionally framed by separator lines.
 */
package com.galrolix.framework.v2.log;

import android.util.Log;

public class Logger {

    /**
     * Declaration order matters: a message passes when its level is declared at or after the
     * threshold level.
     */
    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR, ASSERT
    }

    private final static String TAG = Logger.class.getSimpleName();
    /**
     * Defaults to VERBOSE, the lowest level, so every message is written until the threshold is
     * raised.
     */
    private static LogLevel LOG_LEVEL = LogLevel.VERBOSE;
    /**
     * When true, nothing is written at any level.
     */
    private static Boolean STOP_LOGGING = false;

    public static void setLogLevel(LogLevel level) {
        Logger.LOG_LEVEL = level;
    }

    public static LogLevel getLogLevel() {
        return Logger.LOG_LEVEL;
    }

    public static void stopLog(boolean stop) {
        STOP_LOGGING = stop;
    }

    /**
     * Each string in messages becomes a separate entry, in order. With decoredMessage, a dashed
     * line is written before and after them at the same level. An empty array writes only the two
     * separators, or nothing when undecorated. A null messageLevel throws NullPointerException at
     * the ordinal check.
     */
    public static void log(LogLevel messageLevel, boolean decoredMessage, String... messages) {

        // Example: with the threshold at WARNING (ordinal 3), an INFO message (ordinal 2) is
        // dropped and an ERROR message (ordinal 4) is written.
        if (messageLevel.ordinal() >= LOG_LEVEL.ordinal() && !STOP_LOGGING) {

            switch (messageLevel) {
                case VERBOSE:
                    if (decoredMessage)
                        Log.v(TAG, "-----------------------------------------------------------");
                    for (int i = 0; i < messages.length; i++) {
                        Log.v(TAG, messages[i]);
                    }
                    if (decoredMessage)
                        Log.v(TAG, "-----------------------------------------------------------");
                    break;
                case DEBUG:
                    if (decoredMessage)
                        Log.d(TAG, "-----------------------------------------------------------");
                    for (int i = 0; i < messages.length; i++) {
                        Log.d(TAG, messages[i]);
                    }
                    if (decoredMessage)
                        Log.d(TAG, "-----------------------------------------------------------");
                    break;
                case INFO:
                    if (decoredMessage)
                        Log.i(TAG, "-----------------------------------------------------------");
                    for (int i = 0; i < messages.length; i++) {
                        Log.i(TAG, messages[i]);
                    }
                    if (decoredMessage)
                        Log.i(TAG, "-----------------------------------------------------------");
                    break;
                case WARNING:
                    if (decoredMessage)
                        Log.w(TAG, "-----------------------------------------------------------");
                    for (int i = 0; i < messages.length; i++) {
                        Log.w(TAG, messages[i]);
                    }
                    if (decoredMessage)
                        Log.w(TAG, "-----------------------------------------------------------");
                    break;
                case ERROR:
                    if (decoredMessage)
                        Log.e(TAG, "-----------------------------------------------------------");
                    for (int i = 0; i < messages.length; i++) {
                        Log.e(TAG, messages[i]);
                    }
                    if (decoredMessage)
                        Log.e(TAG, "-----------------------------------------------------------");
                    break;
                // ASSERT messages go to Log.wtf.
                case ASSERT:
                    if (decoredMessage)
                        Log.wtf(TAG, "-----------------------------------------------------------");
                    for (int i = 0; i < messages.length; i++) {
                        Log.wtf(TAG, messages[i]);
                    }
                    if (decoredMessage)
                        Log.wtf(TAG, "-----------------------------------------------------------");
                    break;
                default:
                    Log.wtf(TAG, "No such LogLevel!!!");
            }
        }
    }
}

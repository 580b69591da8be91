// Stand-in for the ru.noties.debug logging library (not served by any registry here), written for
// this project: d and e with String.format arguments, and e(Throwable), written through
// android.util.Log with the calling class's simple name as the tag.
package ru.noties.debug;

import android.util.Log;

public final class Debug {

    private Debug() {
    }

    public static void d(String message, Object... args) {
        Log.d(tag(), format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(tag(), format(message, args));
    }

    public static void e(Throwable throwable) {
        Log.e(tag(), String.valueOf(throwable.getMessage()), throwable);
    }

    private static String format(String message, Object[] args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    // [0] is this method, [1] the d or e call, [2] its caller.
    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "Debug";
        }
        String className = trace[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}

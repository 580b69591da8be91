// Stand-in for the Crashlytics crash-reporting kit (not served here), written for this project:
// once started it logs every uncaught exception before the previous handler runs; log(priority,
// tag, message) writes the line to the log. Nothing leaves the device.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static boolean started;

    @Override
    protected void onStart(Context context) {
        synchronized (Crashlytics.class) {
            if (started) {
                return;
            }
            started = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}

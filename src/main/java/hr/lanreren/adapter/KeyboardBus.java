package hr.lanreren.adapter;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus. Events may be posted from any thread; they always reach the subscribers on
 * the main thread.
 */
public class KeyboardBus extends Bus {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public KeyboardBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardBus.super.post(event);
                }
            });
        }
    }
}

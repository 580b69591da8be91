/*
 * Wraps an existing Glide GifDrawable so that a listener hears each time playback reaches the last
 * frame and each time the drawable is stopped. The constructor builds a new drawable from the
 * source's first frame and frame transformation. Both overrides call the superclass first and then
 * notify the listener if one was given.
 */
package hr.lanreren.view;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableWrapper extends GifDrawable {

    public static interface OnCompletionListener {
        void onGifLoopedOnce();
        void onGifFinished();
    }

    /**
     * No-op implementation, so a caller can override just the one callback it needs.
     */
    public static class OnCompletionListenerAdapter implements OnCompletionListener {
        @Override public void onGifLoopedOnce() { }
        @Override public void onGifFinished() { }
    }

    private final OnCompletionListener mListener;

    public GifDrawableWrapper(final GifDrawable resource,
                              final OnCompletionListener listener) {
        super(resource, resource.getFirstFrame(), resource.getFrameTransformation());
        mListener = listener;
    }

    @Override
    public void onFrameReady(int index) {
        super.onFrameReady(index);
        // Runs on every pass through the last frame, so a looping GIF reports each loop, not only
        // the first.
        if (index == getFrameCount() - 1) {
            dispatchGifPlayedOnce();
        }
    }

    private void dispatchGifPlayedOnce() {
        if (mListener != null) {
            mListener.onGifLoopedOnce();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Every stop call reports finished, after the superclass has stopped.
        dispatchCompletionListener();
    }

    private void dispatchCompletionListener() {
        if (mListener != null) {
            mListener.onGifFinished();
        }
    }
}

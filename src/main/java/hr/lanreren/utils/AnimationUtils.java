/*
 * Static helpers that animate keyboard views with Android property animators: a press bounce that
 * scales a key up and back, hint images that fade in, hold and fade out, and fades that also
 * change a view's visibility. Each method builds its animator right away but starts it from a
 * Runnable posted to the view, so it runs later on the UI thread rather than inside the caller.
 * The bounce takes its peak scale from the global keyboard theme and from whether SymbolUtils
 * finds a non-character symbol for the key, and it reports completion through an optional
 * listener. Only constants are kept between calls.
 */
package hr.lanreren.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.enums.NonCharSymbol;
import hr.lanreren.enums.SymbolKeyActionType;
import hr.lanreren.listener.OnAnimationEndListener;
import hr.lanreren.model.KeyboardSymbol;

import ru.noties.debug.Debug;

public class AnimationUtils {

    /**
     * Peak scales for the bounce, relative to RESET_SCALE_FACTOR (1 = normal size). SMALL is used
     * for non-character symbols and NORMAL for all other keys.
     */
    public static final float SCALE_FACTOR_SMALL = 1.25f;
    public static final float SCALE_FACTOR_NORMAL = 1.5f;
    public static final float RESET_SCALE_FACTOR = 1f;
    /**
     * Delay in milliseconds before defaultSymbolAnimation applies its scale.
     */
    public static final long REFRESH_RATE = 20;    //cca 50fps

    /**
     * Counterparts of the two peaks above, chosen instead when the theme id is 10.
     */
    public static final float SCALE_FACTOR_SMALL_CLASSIC_THEME = 1.12f;
    public static final float SCALE_FACTOR_NORMAL_CLASSIC_THEME = 1.25f;

    /**
     * Sets the scale on both axes 20 ms after the call, with no animation. Passing
     * RESET_SCALE_FACTOR restores normal size. A null view is logged and ignored.
     */
    public static void defaultSymbolAnimation(final View view, final float scale){
        if(view == null){
            Debug.e("View is null! Cannot start animation.");
            return;
        }

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }, REFRESH_RATE);
    }

    //bouncy scale animation on a single key
    public static void bounceScale(final View view, KeyboardSymbol keyboardSymbol, final OnAnimationEndListener onAnimationEndListener){

        // Even with no view, the end listener still fires, so callers that continue their work in
        // it still proceed.
        if(view == null){
            Debug.e("View is null! Cannot start animation.");

            if(onAnimationEndListener != null)
                onAnimationEndListener.onAnimationEnd();

            return;
        }

        // For example, a character key on a non-classic theme gets 1.5. A non-character key on
        // theme 10 goes from 1.25 to 1.12.
        float scaleFactor;

        //classic theme (id 10) uses smaller scale factors
        if(KeyboardGlobalState.keyboardTheme.id == 10){
            scaleFactor = SCALE_FACTOR_NORMAL_CLASSIC_THEME;
        }else
            scaleFactor = SCALE_FACTOR_NORMAL;

        // A null symbol keeps the theme-based normal factor chosen above.
        if(keyboardSymbol == null){
            Debug.d("Keyboard symbol is null! Switching to normal scale factor.");
        }else {

            NonCharSymbol nonCharSymbol = SymbolUtils.findNonCharSymbol(keyboardSymbol);

            if(nonCharSymbol != null){ //special symbols get the small scale factor
                if(KeyboardGlobalState.keyboardTheme.id == 10) {
                    scaleFactor = SCALE_FACTOR_SMALL_CLASSIC_THEME;
                }else{
                    scaleFactor = SCALE_FACTOR_SMALL;
                }
            }

        }

        // The 60 ms set on the whole set applies to each child. The scale-up runs for 60 ms, then
        // both reset animators start together, because each before() is relative to the first
        // play() animator. The bounce lasts about 120 ms in total.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(60);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(
                ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFactor)
        ).with(
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleFactor)
        ).before(
                ObjectAnimator.ofFloat(view, View.SCALE_X, RESET_SCALE_FACTOR)
        ).before(
                ObjectAnimator.ofFloat(view, View.SCALE_Y, RESET_SCALE_FACTOR)
        );
        // Only the end callback is forwarded to the caller's listener.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override public void onAnimationEnd(Animator animation) {
                if(onAnimationEndListener != null)
                    onAnimationEndListener.onAnimationEnd();
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });

        /* we need View height and width but they have not been computed until
         * the view is layed out, so we are waiting to receive the "layout
         * pass event" to grab these values and start our animation
         */
        view.post(new Runnable() {
            @Override
            public void run() {
                // The pivot sits at 80% of the height and at the horizontal centre, so the key
                // grows mostly upward. For a 100 px tall key at 1.5, the pivot is at 80: the top
                // moves to 80 − 80·1.5 = −40 and the bottom to 80 + 20·1.5 = 110.
                view.setPivotY(view.getHeight() * 0.8F);
                view.setPivotX(view.getWidth() / 2F);
                animatorSet.start();
            }
        });

    }

    /**
     * Order is fade-in 0→1, then a hold at 1, then fade-out 1→0. The play(X).after(Y).before(Z)
     * chain runs Y, then X, then Z. Each step takes the set's 500 ms, so the hint lasts 1.5 s. The
     * image is shown at 3.5× scale while it runs.
     */
    public static void showFadeHint(ImageView view, SymbolKeyActionType symbolKeyActionType){
        final ImageView imageView = view;
        final SymbolKeyActionType actionType = symbolKeyActionType;
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(
                ObjectAnimator.ofFloat(view, "alpha", 1.0f,1.0f)
        ).after(
                ObjectAnimator.ofFloat(view, "alpha", 0,1.0f)
        ).before(
                ObjectAnimator.ofFloat(view, "alpha", 1.0f,0.0f)

        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The scale and image are applied only when the set actually starts, which happens
                // after the posted Runnable runs.
                imageView.setScaleX(3.5f);
                imageView.setScaleY(3.5f);

                imageView.setImageResource(actionType.getHintRes());
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale is restored and the drawable cleared at the end, so the view is back at
                // normal size and empty before the next hint.
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
                imageView.setImageResource(0);
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });

        view.post(new Runnable() {
            @Override
            public void run() {
                // A centred pivot makes the 3.5× scale grow evenly in every direction.
                imageView.setPivotY(imageView.getHeight() / 2F);
                imageView.setPivotX(imageView.getWidth() / 2F);
                animatorSet.start();
            }
        });

    }


    /**
     * Same fade-in, hold and fade-out as above, but each step has its own duration: 250 ms in, 750
     * ms hold, 500 ms out, 1.5 s in total. The image is resolved by name through ViewUtils when
     * the set starts. Scale, pivot and image are left unchanged at the end, so the last image
     * stays set at alpha 0.
     */
    public static void showFadeHint(final ImageView view, final String glyphImage){

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(
                ObjectAnimator.ofFloat(view, "alpha", 1.0f,1.0f)
                .setDuration(750)
        ).after(
                ObjectAnimator.ofFloat(view, "alpha", 0,1.0f)
                .setDuration(250)
        ).before(
                ObjectAnimator.ofFloat(view, "alpha", 1.0f,0.0f)
                .setDuration(500)
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setImageResource(ViewUtils.imgResIdFromName(view.getContext(), glyphImage));
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });

        view.post(new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        });

    }

    /**
     * Same timing as the name-based variant, but the drawable is given directly as a resource id.
     */
    public static void showFadeHint(final ImageView view, final int glyphImageRes){

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(
                ObjectAnimator.ofFloat(view, "alpha", 1.0f,1.0f)
                        .setDuration(750)
        ).after(
                ObjectAnimator.ofFloat(view, "alpha", 0,1.0f)
                        .setDuration(250)
        ).before(
                ObjectAnimator.ofFloat(view, "alpha", 1.0f,0.0f)
                        .setDuration(500)
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setImageResource(glyphImageRes);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });

        view.post(new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        });

    }

    /*Transparency animation*/

    public static void fadeOutView(final View view){
        // Animates alpha from 1 to 0 over 300 ms on a decelerating curve. It always starts from
        // full opacity, whatever the view's current alpha.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f,0.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.setInterpolator(new DecelerateInterpolator(1.0f));

        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, not just alpha 0, takes the faded view out of layout so it no longer takes
                // up space.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        view.post(new Runnable() {
            @Override
            public void run() {
                alphaAnimator.start();
            }
        });
    }

    public static void fadeInView(final View view){
        // Alpha always starts at 0, so a view that is already visible first jumps to transparent.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f,1.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.setInterpolator(new DecelerateInterpolator(1.0f));

        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on only when the animator starts, so the view appears at
                // alpha 0 and then fades in.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        view.post(new Runnable() {
            @Override
            public void run() {
                alphaAnimator.start();
            }
        });
    }


}

/*
 * Wraps a keyboard's content in a frame that watches touches before its children do, turning a
 * drag that moves far enough into a drawn gesture trail and, on release, a gesture callback, while
 * short touches still reach the keys. A down event and each later move are buffered as copies in
 * one list; once the first pointer passes the slop, the buffer is replayed into the trail and
 * effects views and the rest of the stream comes to onTouchEvent. A gesture ends on lift, or
 * earlier when the finger holds still long enough for the long-press timer to fire. The same frame
 * also hosts overlays: a sprite-sheet animation, a two-stage unlock GIF, a one-time symbols tip
 * and a rate prompt. init must run after the children are inflated, since every child view is
 * looked up there.
 */
package hr.lanreren.touchtrace;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

import hr.lanreren.FlavorConfig;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.listener.OnGestureListener;
import hr.lanreren.listener.OnLongPressListener;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.SoundUtils;
import hr.lanreren.utils.TimerUtils;
import hr.lanreren.utils.TouchUtils;
import hr.lanreren.utils.ViewUtils;
import hr.lanreren.view.GifDrawableWrapper;

import java.util.ArrayList;
import java.util.List;

public class TouchLayout extends FrameLayout {

	/**
	 * Fed with the same motion events as touchEffectsView; the effects view is only started and
	 * fed while visual effects are enabled.
	 */
	private TouchTrailView touchTrailView;
	private TouchEffectsView touchEffectsView;
	/**
	 * True from the move that passes the slop until lift, cancel or a fired long press; while
	 * true, moves are stolen from the children and onTouchEvent drives the timer and dispatch.
	 */
	private boolean isDrawingGesture;

	/**
	 * Copy of the down event; movement distance for starting a gesture is measured from its
	 * coordinates.
	 */
	private MotionEvent downEvent;
	/**
	 * Three times the system touch slop, in pixels, so a gesture starts only after a clearly
	 * larger move than an ordinary key tap.
	 */
	private int touchSlop;
	/**
	 * Only this pointer is tracked for slop and hold checks, so extra fingers don't start or stop
	 * a gesture.
	 */
	private int firstPointerId;

	/**
	 * Buffered copies of the current touch stream, handed as-is to the gesture listener and
	 * cleared at the next down, up or cancel seen by the intercept.
	 */
	private List<MotionEvent> motionEventList = new ArrayList<>();
	private OnGestureListener gestureListener;

	private int mKeyboardHeight;
	private boolean mEditorVisibilityFullscreen;
	private SpriteSheetView mSpecialAnimationView;

	private RelativeLayout mUnlockingAnimationLayout;
	private ImageView mUnlockingAnimationImageView;
	private TextView mUnlockingCongratsText, mUnlockingUnlockText;

	private TextView mSymbolsEduText;
	private Button mSymbolsEduBtn;

	private Button mRateButton;
	private Button mRateLaterButton;
	private Button mRateNoThanksButton;
	private FrameLayout mRateLayout;

	public TouchLayout(Context context) {
		super(context);
	}

	public TouchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Looks up children by id, so it fails with a null dereference if called before the layout's
	 * children exist.
	 */
	public void init() {
		setMotionEventSplittingEnabled(false); // don't split multi-touch events across child views
		ViewConfiguration vc = ViewConfiguration.get(getContext());
        // For example, a scaled slop of 8 pixels gives 24, so a move of 25 pixels on either axis
        // starts a gesture.
        touchSlop = 3 * vc.getScaledTouchSlop();
        firstPointerId = 0;
        isDrawingGesture = false;

		touchTrailView = (TouchTrailView) findViewById(R.id.touchTrailView);
		touchEffectsView = (TouchEffectsView) findViewById(R.id.touchEffectsView);

		mSpecialAnimationView = (SpriteSheetView) findViewById(R.id.specialAnimationView);

		mUnlockingAnimationLayout = (RelativeLayout) findViewById(R.id.unlocking_animation_layout);
		mUnlockingAnimationImageView = (ImageView) findViewById(R.id.unlocking_animation_imageview);
		mUnlockingAnimationImageView.bringToFront();
		mUnlockingCongratsText = (TextView) findViewById(R.id.unlocking_animation_congrats_text);
		mUnlockingUnlockText = (TextView) findViewById(R.id.unlocking_animation_unlock_text);

		mSymbolsEduText = (TextView) findViewById(R.id.symbols_edu_text);
		mSymbolsEduBtn = (Button) findViewById(R.id.symbols_edu_btn);

		mRateButton = (Button) findViewById(R.id.revew_rate_button);
		mRateLaterButton = (Button) findViewById(R.id.review_later_button);
		mRateNoThanksButton = (Button) findViewById(R.id.review_no_button);
		mRateLayout = (FrameLayout) findViewById(R.id.rate_keyboard_layout);

		// Rating and "no thanks" both save the disabled flag before hiding; "later" only hides, so
		// the prompt may be shown again.
		mRateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				launchRateOnMarket();
				PrefService.instance().setRateKeyboardDisabled();
				dismissRateLayout();
			}
		});

		mRateLaterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissRateLayout();
			}
		});

		mRateNoThanksButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				PrefService.instance().setRateKeyboardDisabled();
				dismissRateLayout();
			}
		});
	}

	/**
	 * Effects rendering starts only if visual effects are enabled at this moment; stop halts both
	 * renderers regardless.
	 */
	public void start() {
		touchTrailView.startRendering();
		if (KeyboardGlobalState.isVisualEffectEnabled) {
			touchEffectsView.startRendering();
		}
	}

	/**
	 * Clears the buffered events so a stale stream can't be dispatched after a restart.
	 */
	public void stop() {
		motionEventList.clear();
		touchTrailView.stopRendering();
		touchEffectsView.stopRendering();
		mSpecialAnimationView.stop();
	}

	/**
	 * The effect is placed at the centre of the view, computed from its on-screen position plus
	 * half its width and height.
	 */
	public void animateViewClick(View view) {
		Point viewPosition = ViewUtils.findViewPosition(view);

		if (KeyboardGlobalState.isVisualEffectEnabled) {
			touchEffectsView.addClickEvent(viewPosition.x + (view.getWidth() / 2f),
					viewPosition.y + (view.getHeight() / 2f));
		}
	}

	/**
	 * One LayoutParams instance is shared by this frame and the three overlay views, so they all
	 * take the same height.
	 */
	public void resize(int newHeight) {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, newHeight);
		setLayoutParams(layoutParams);
		touchTrailView.setLayoutParams(layoutParams);
		touchEffectsView.setLayoutParams(layoutParams);
		mSpecialAnimationView.setLayoutParams(layoutParams);
	}

	/**
	 * Rendering threads and the sprite animation are halted when the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		boolean superInterceptionResult = false;

		int eventAction = motionEvent.getActionMasked();

        // End of stream: sound, long-press state and the buffer are reset so the next down begins
        // from scratch.
        if(eventAction == MotionEvent.ACTION_CANCEL || eventAction == MotionEvent.ACTION_UP) {
			SoundUtils.instance(getContext()).stopTouchTrailSound();

			touchTrailView.setBeingTouched(false);
			TimerUtils.stopLongPressTimer();
			TimerUtils.resetLongPress();
			isDrawingGesture = false;
			motionEventList.clear();
        } else if (eventAction == MotionEvent.ACTION_DOWN) {
			touchTrailView.setBeingTouched(true);
			firstPointerId = motionEvent.getPointerId(0);
			downEvent = MotionEvent.obtain(motionEvent);
			motionEventList.clear();
			motionEventList.add(downEvent);
		} else {
			if (eventAction == MotionEvent.ACTION_MOVE) {
				touchTrailView.setBeingTouched(true);

				// Normally unreached once the stream is taken over, since the framework stops
				// calling the intercept for the rest of that stream.
				if(isDrawingGesture) {
					// consume the touch event if we are already drawing a gesture
					return true;
				}

				motionEventList.add(MotionEvent.obtain(motionEvent));
				// Returns -1 when the first pointer is no longer in the event, in which case no
				// gesture can start on this move.
				int pointerIndex = motionEvent.findPointerIndex(firstPointerId);
				if (pointerIndex > -1) {
					boolean moveStarted = Math.abs(motionEvent.getX(pointerIndex) - downEvent.getX()) > touchSlop ||
							Math.abs(motionEvent.getY(pointerIndex) - downEvent.getY()) > touchSlop;

					if (moveStarted) {
						touchTrailView.startPath(firstPointerId);
						if (KeyboardGlobalState.isVisualEffectEnabled) {
							touchEffectsView.startPath(firstPointerId);
						}
						isDrawingGesture = true;

						// Replays the down and buffered moves so the trail starts at the touch
						// origin rather than at the point where the slop was crossed.
						for (MotionEvent event : motionEventList) {
							touchTrailView.addMotionEvent(event);
							if (KeyboardGlobalState.isVisualEffectEnabled) {
								touchEffectsView.addMotionEvent(event);
							}
						}

						playTouchSound();

						// consume the touch event
						return true;
					}
				}
			} else if (eventAction == MotionEvent.ACTION_POINTER_UP) {
				// Lifting a secondary finger ends the trail sound and clears the trail before any
				// gesture has started.
				SoundUtils.instance(getContext()).stopTouchTrailSound();
				touchTrailView.cleanUp();
			}
			// Reached by every move that hasn't passed the slop and by every other non-down,
			// non-up action, so each leaves the trail marked as not touched.
			touchTrailView.setBeingTouched(false);
		}

		return superInterceptionResult;
	}

	private void playTouchSound() {
		if (PrefService.instance().isSoundOn()) {
			if (FlavorConfig.instance().isTouchSoundLooped()) {
                SoundUtils.instance(getContext()).playTouchTrailSoundWithRepeat();
			} else {
                SoundUtils.instance(getContext()).playTouchTrailSound();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		MotionEvent motionEventCopy = MotionEvent.obtain(motionEvent);
		touchTrailView.addMotionEvent(motionEventCopy);
		if (KeyboardGlobalState.isVisualEffectEnabled) {
			touchEffectsView.addMotionEvent(motionEventCopy);
		}
		motionEventList.add(motionEventCopy);

		boolean consumeResult;
		// Without an active gesture, the event just goes to normal frame handling with the trail
		// sound silenced.
		if (!isDrawingGesture) {
			SoundUtils.instance(getContext()).stopTouchTrailSound();

			consumeResult = super.onTouchEvent(motionEvent);
        } else {
			// The listener ends the gesture and dispatches the buffer early when the hold lasts
			// long enough.
			TimerUtils.startGestureLongPressTimer(motionEvent, new OnLongPressListener() {
				@Override
				public void afterLongPress(int symbolCount) {
					isDrawingGesture = false;
					dispatchGestureListener();
				}
			});

			// Any movement of the first pointer beyond half the slop (12 pixels with a slop of 24)
			// from where the hold began stops the timer, so only a still finger counts as a hold.
			if (!TouchUtils.isMotionInHold(
					TimerUtils.getGestureHoldStartEvent(), motionEventCopy, firstPointerId, touchSlop / 2)) {
				TimerUtils.stopGestureLongPressTimer();
			}

			// On lift the trail is cleared and the gesture is dispatched unless a long press
			// already took effect.
			if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
				touchTrailView.cleanUp();
				touchTrailView.setBeingTouched(false);
				isDrawingGesture = false;
				SoundUtils.instance(getContext()).stopTouchTrailSound();
				clearLongPressAndDispatchGestureListener();
			} else if (motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL ||
					motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				SoundUtils.instance(getContext()).stopTouchTrailSound();
				// A cancelled stream ends the gesture being drawn, so the next touch starts afresh.
				if (motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
					isDrawingGesture = false;
				}
			}

			consumeResult = super.onTouchEvent(motionEvent);
		}

		return consumeResult;
	}

	/**
	 * When the timer reports a long press as active, the buffer is discarded instead of sent, and
	 * the long-press state is reset for the next touch.
	 */
	private void clearLongPressAndDispatchGestureListener() {
		TimerUtils.stopGestureLongPressTimer();
		if (TimerUtils.isLongPressActive()) {
			TimerUtils.resetLongPress();
            motionEventList.clear();
		} else {
			dispatchGestureListener();
		}
	}

	/**
	 * The listener gets the shared buffer itself along with the tracked pointer id; with no
	 * listener set the gesture is dropped.
	 */
	private void dispatchGestureListener() {
		if (gestureListener != null) {
			gestureListener.onGesture(motionEventList, firstPointerId);
		}
	}

	public void setOnGestureListener(OnGestureListener gestureListener) {
		this.gestureListener = gestureListener;
	}

	/**
	 * Sprite sheet is sized to this frame's current dimensions; any Throwable while loading or
	 * starting leaves the animation stopped instead of propagating.
	 */
	public void handleSpecialAnimation(int animationSpriteSheetId, int scaleType) {
		try {
			mSpecialAnimationView.setSpriteSheet(animationSpriteSheetId, this.getWidth(), this.getHeight(), scaleType);
			mSpecialAnimationView.start();
		} catch (Throwable trouble) {
			mSpecialAnimationView.stop();
		}
	}

	/**
	 * Shows the congrats GIF once, then swaps in the GIF for the given swipe action; the overlay
	 * only becomes tappable after that second GIF has looped once. Both loaded resources are cast
	 * to GifDrawable, so each must decode as a GIF.
	 */
	public void handleUnlockerAnimationGif(final SwipeActionType swipeActionType) {
		mUnlockingAnimationLayout.setVisibility(View.VISIBLE);
		mUnlockingAnimationImageView.setVisibility(View.VISIBLE);
		mUnlockingCongratsText.setVisibility(View.VISIBLE);
		mUnlockingUnlockText.setVisibility(View.VISIBLE);

		mSymbolsEduText.setVisibility(GONE);
		mSymbolsEduBtn.setVisibility(GONE);

		this.setClickable(false);
		this.setEnabled(false);
		mUnlockingAnimationLayout.setClickable(false);

		Glide.with(getContext()).load(R.raw.unlocking_congrats).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ImageViewTarget<GlideDrawable>(mUnlockingAnimationImageView) {
			@Override
			protected void setResource(GlideDrawable resource) {
				GifDrawableWrapper gifDrawable = new GifDrawableWrapper((GifDrawable) resource, new GifDrawableWrapper.OnCompletionListenerAdapter() {
					@Override
					public void onGifFinished() {
						// Before the second GIF, the image is resized to wrap its content and
						// placed centred below the unlock text.
						mUnlockingAnimationImageView.setImageDrawable(null);

						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						layoutParams.addRule(RelativeLayout.BELOW, R.id.unlocking_animation_unlock_text);
						mUnlockingAnimationImageView.setLayoutParams(layoutParams);

						loadUnlockingGif(swipeActionType.getUnlockingGifId());
					}
				});

				gifDrawable.setLoopCount(1);
				mUnlockingAnimationImageView.setImageDrawable(gifDrawable);

				gifDrawable.start();
			}
		});
	}

	private void loadUnlockingGif(final int unlockingGifId) {
		Glide.with(getContext()).load(unlockingGifId).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(new ImageViewTarget<GlideDrawable>(mUnlockingAnimationImageView) {
			@Override
			protected void setResource(GlideDrawable resource) {
				GifDrawableWrapper gifDrawable = new GifDrawableWrapper((GifDrawable) resource, new GifDrawableWrapper.OnCompletionListenerAdapter() {

					@Override
					public void onGifLoopedOnce() {
						mUnlockingAnimationLayout.setClickable(true);
						mUnlockingAnimationLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								((GifDrawable) mUnlockingAnimationImageView.getDrawable()).stop();
								mUnlockingAnimationImageView.setImageDrawable(null);

								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								mUnlockingAnimationImageView.setLayoutParams(layoutParams);
								mUnlockingAnimationLayout.setVisibility(INVISIBLE);
							}
						});
					}
				});

				mUnlockingAnimationImageView.setImageDrawable(gifDrawable);
				gifDrawable.start();
			}
		});
	}

	/**
	 * Reuses the unlock overlay to show the tip. Only the button saves the shown flag and restores
	 * the overlay's children; a tap on the overlay just hides it, so the tip can appear again on
	 * the next call.
	 */
	public void showSymbolsEduText() {
		if(!PrefService.instance().isSymbolsEduShown()) {
			mUnlockingAnimationLayout.setVisibility(View.VISIBLE);
			mUnlockingAnimationImageView.setVisibility(View.GONE);
			mUnlockingCongratsText.setVisibility(View.GONE);
			mUnlockingUnlockText.setVisibility(View.GONE);
			mSymbolsEduText.setVisibility(View.VISIBLE);
			mSymbolsEduBtn.setVisibility(View.VISIBLE);

			mSymbolsEduBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					PrefService.instance().setSymbolsEduShown(true);
					mUnlockingAnimationLayout.setVisibility(INVISIBLE);
					mUnlockingAnimationImageView.setVisibility(View.VISIBLE);
					mUnlockingCongratsText.setVisibility(View.VISIBLE);
					mUnlockingUnlockText.setVisibility(View.VISIBLE);
					mSymbolsEduText.setVisibility(View.GONE);
					mSymbolsEduBtn.setVisibility(View.GONE);
				}
			});

			mUnlockingAnimationLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mUnlockingAnimationLayout.setVisibility(INVISIBLE);
				}
			});
		}
	}

	public void showRateLayout() {
		mRateLayout.setVisibility(VISIBLE);
	}

	public void dismissRateLayout() {
		mRateLayout.setVisibility(GONE);
	}

	private void launchRateOnMarket() {
		// The market scheme is tried first; if no app handles it, the web store address is opened
		// instead.
		Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		// NEW_TASK is needed because the context here may not be an Activity.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			getContext().startActivity(goToMarket);
		} catch(ActivityNotFoundException activityNotFoundException) {
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName()))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * Stored here and forwarded to the effects view, which uses it for its own drawing.
	 */
	public void setEditorVisibilityFullscreen(boolean editorVisibilityFullscreen) {
		mEditorVisibilityFullscreen = editorVisibilityFullscreen;
		touchEffectsView.setEditorVisibilityFullscreen(mEditorVisibilityFullscreen);
	}

	public boolean isEditorVisibilityFullscreen() {
		return mEditorVisibilityFullscreen;
	}

	/**
	 * Only forwarded to the effects view; nothing is stored in this frame.
	 */
	public void setKeyboardHeight(int height) {
		touchEffectsView.setKeyboardHeight(height);
	}
}

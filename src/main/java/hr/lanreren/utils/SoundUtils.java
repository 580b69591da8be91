/*
 * Plays keyboard key sounds and a looping swipe "touch trail" sound through a SoundPool. The
 * constructor starts a background thread that loads the sounds and fills the static key sound ID
 * list, and play calls run on a fixed pool of 30 threads. Until that list has entries, key presses
 * play nothing. The trail loop starts muted and TimerUtils' increase timer ramps it up; on stop,
 * the fade-out timer lowers it, and at volume 0 the stream is stopped and touchTrailStreamId is
 * reset. instance() hands out one shared object, and destroy() releases the pool and clears that
 * shared reference.
 */
package hr.lanreren.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import hr.lanreren.FlavorConfig;
import hr.lanreren.R;
import hr.lanreren.enums.NonCharSymbol;
import hr.lanreren.listener.OnSoundVolumeChangeListener;
import hr.lanreren.model.KeyboardSymbol;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundUtils {
	
	private static int defaultKeySoundId;
	private static int defaultSpaceBarSoundId;
	private static int specialTouchTrailSoundId;
	/**
	 * Sound IDs for the flavor's key sounds, in FlavorConfig order; the last entry also serves
	 * backspace, shift, enter and space.
	 */
	private static List<Integer> specialKeySoundIdList;
	/**
	 * Stream ID of the running trail loop from SoundPool.play; 0 means no loop, which both the
	 * repeat and the fade paths test.
	 */
	private static int touchTrailStreamId;
	
	private SoundPool soundPool = new SoundPool(12, AudioManager.STREAM_NOTIFICATION, 0);
	/**
	 * True while the fade-out timer holds the volume below 1; stopTouchTrailSound queues no second
	 * fade while it is set, and both play runnables clear it.
	 */
	private boolean mVolumeFading = false;
	
	/**
	 * Calls TimerUtils.stopSoundTimer before starting the fade; at volume 0 the stream is stopped
	 * and its ID set to 0, so the next repeat call starts a fresh loop.
	 */
	private final Runnable mStopTouchTrailSound = new Runnable() {
		@Override
		public void run() {
			
			if (touchTrailStreamId > 0) {
				TimerUtils.stopSoundTimer();
				TimerUtils.startSoundFadeOutTimer(new OnSoundVolumeChangeListener() {
					@Override
					public void volumeChanged(float volume) {
						if (soundPool != null) {
							soundPool.setVolume(touchTrailStreamId, volume, volume);
							mVolumeFading = volume < 1;
							if (volume <= 0) {
								attemptToStopSound(touchTrailStreamId);
								touchTrailStreamId = 0;
							}
						}
					}
				});
			}
		}
	};

	/**
	 * One-shot play at full volume with no loop; its stream ID is not kept, so the fade runnable
	 * never touches it.
	 */
	private Runnable mPlayTouchTrailRunnable = new Runnable() {
			@Override
			public void run() {
				if (soundPool != null) {
					mVolumeFading = false;
					soundPool.play(specialTouchTrailSoundId, 1, 1, 1, 0, 1f);
				}
			}
		};

	private ExecutorService mThreadPoolExecutor = Executors.newFixedThreadPool(30);
	
	public SoundUtils(Context context) {
		
		// The application context outlives any caller's screen, so the load thread does not keep
		// that screen alive.
		init(context.getApplicationContext());
	}
	
	/**
	 * Plays typing sound on the executor
	 */
	public void playTypeSound(final KeyboardSymbol keyboardSymbol) {

		mThreadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				
				// Until the loading thread has filled the list there is nothing to play.
				if (specialKeySoundIdList == null || specialKeySoundIdList.isEmpty()) {
					return;
				}
				// 0 means silence, so a NonCharSymbol other than the four listed below plays
				// nothing.
				int soundId = 0;
				NonCharSymbol nonCharSymbol = SymbolUtils.findNonCharSymbol(keyboardSymbol);
				if (nonCharSymbol == null) {
					//Random key sound if symbol is not listed
					int randomIndex = (int) (Math.random() * specialKeySoundIdList.size());
					soundId = specialKeySoundIdList.get(randomIndex);
				} else {
					
					switch (nonCharSymbol) {
					case BACKSPACE:
					case SHIFT:
					case ENTER:
					case SPACE:
						soundId = specialKeySoundIdList.get(specialKeySoundIdList.size() - 1);
						break;
					default:
						break;
					}
				}
				
				if (soundPool != null && soundId > 0) {
					soundPool.play(soundId, 1, 1, 1, 0, 1f);
				}
			}
		});
	}

	/**
	 * Plays sound when finger it's swiping over the keys
	 */
	public void playTouchTrailSound() {
		
		mThreadPoolExecutor.execute(mPlayTouchTrailRunnable);
	}
	
	/**
	 * Plays sound on repeat
	 */
	public void playTouchTrailSoundWithRepeat() {
		
		mThreadPoolExecutor.execute(new Runnable() {
				@Override
				public void run() {
					mVolumeFading = false;
					// A new loop (-1) starts at volume 0 and the increase timer ramps it up. An
					// already running loop only restarts its ramp. The check and the start are
					// one step, so two calls at once start one loop.
					synchronized (SoundUtils.this) {
						if (touchTrailStreamId == 0) {
							touchTrailStreamId = soundPool.play(specialTouchTrailSoundId, 0, 0, 1, -1, 1f);
						} else {
							// To start timer again
							TimerUtils.stopSoundTimer();
						}
					}
					
					// Runs on every call, so a running loop's ramp starts over from the timer's
					// start.
					TimerUtils.startSoundIncreaseTimer(new OnSoundVolumeChangeListener() {
						@Override
						public void volumeChanged(float volume) {
							if (soundPool != null) {
								soundPool.setVolume(touchTrailStreamId, volume, volume);
							}
						}
					});
				}
			});
	}
	
	/**
	 * Fades out and stops the repeating touch trail sound
	 */
	public void stopTouchTrailSound() {
		
		if (!mVolumeFading) {
			mThreadPoolExecutor.execute(mStopTouchTrailSound);
		}
	}

	public void init(final Context context) {

		// SoundPool.load returns an ID at once and decodes in the background, so early plays can
		// hit sounds that are not yet ready.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				if (soundPool == null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						soundPool = new SoundPool.Builder().setMaxStreams(12).build();
					} else {
						soundPool = new SoundPool(12, AudioManager.STREAM_NOTIFICATION, 0);
					}
				}

				try {
					defaultKeySoundId = soundPool.load(context, R.raw.key, 1);
					defaultSpaceBarSoundId = soundPool.load(context, R.raw.spacebar, 1);
					// A resource of 0 means the flavor has no trail sound, and the ID then keeps
					// its old value.
					if (FlavorConfig.instance().touchTrailSoundRes() != 0) {
						specialTouchTrailSoundId = soundPool.load(context, FlavorConfig.instance()
								.touchTrailSoundRes(), 1);
					}

					// The new list is assigned before it is filled, so play calls during the loop
					// can see only part of it.
					specialKeySoundIdList = new ArrayList<>();
					for (Integer soundResId : FlavorConfig.instance().keySoundResList()) {
						specialKeySoundIdList.add(soundPool.load(context, soundResId, 1));
					}

				} catch (Exception e) { }
			}
		});
		t.start();
	}

	public void destroy() {

		if (soundPool != null) {

			attemptToStopAllSoundIds();
			soundPool.release();
			soundPool = null;
			touchTrailStreamId = 0;
			mThreadPoolExecutor.shutdown();
			// Clearing the shared reference makes the next instance() call build a new object with
			// a new pool and executor.
			soundUtils = null;
		}
	}

	private void attemptToStopAllSoundIds() {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (specialKeySoundIdList != null && !specialKeySoundIdList.isEmpty()) {
					for (int i = specialKeySoundIdList.size() - 1; i >= 0; i--) {
						int soundId = specialKeySoundIdList.get(i);
						attemptToStopSound(soundId);
					}
				}

				// Resets the loop ID so a later repeat call starts a new loop.
				attemptToStopSound(touchTrailStreamId);
				touchTrailStreamId = 0;
				attemptToStopSound(specialTouchTrailSoundId);
			}
		});
		t.start();
	}

	private void attemptToStopSound(int streamId) {

		try {
			if (soundPool != null) {
				soundPool.stop(streamId);
			}
			// Clearing the flag lets a later stop queue a fade again; if stop throws, this line is
			// skipped and the exception is dropped.
			mVolumeFading = false;
		} catch (Exception e) {
		}
	}

	private static SoundUtils soundUtils;

	public static SoundUtils instance(Context context) {
		// The context matters only on first creation or after destroy(); later calls ignore it.
		if (soundUtils == null) {
			soundUtils = new SoundUtils(context);
		}
		return soundUtils;
	}
}

/*
 * Gates animations on a three-day wait, keeping the last unlock time as epoch milliseconds in the
 * default SharedPreferences. canPerformAnimation compares the current time with the stored time
 * plus three days. saveLastTimeAnimationWasUnlocked, also reached through clearUnlockerData,
 * stores the current time and so restarts the wait.
 */
package hr.lanreren.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import hr.lanreren.enums.SwipeActionType;

import java.util.Calendar;
import java.util.Date;

public class TimeAnimationUnlocker implements ITimeAnimationUnlocker {

    private static final String LAST_TIME_ANIMATION_UNLOCK = "last_time_animation_unlocked";
    SharedPreferences mSharedPrefernces;
    private Date mLastUnlockTime;

    public TimeAnimationUnlocker(Context appContext) {
        this.mSharedPrefernces = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    @Override
    public boolean canPerformAnimation() {
        long lastTimestamp = this.mSharedPrefernces.getLong(LAST_TIME_ANIMATION_UNLOCK, 0L);
        // A stored 0, which is also the default for an absent key, means no unlock has been
        // recorded, so animation is allowed.
        if (lastTimestamp != 0L) {
            if (mLastUnlockTime == null) {
                mLastUnlockTime = new Date(lastTimestamp);
            } else {
                mLastUnlockTime.setTime(lastTimestamp);
            }
            Date unlockTimeAfter3Days = get3DaysAfter(mLastUnlockTime);
            // mLastUnlockTime is reused to hold the current time, so after this call it no longer
            // holds the stored unlock time.
            mLastUnlockTime.setTime(System.currentTimeMillis());
            Date today = mLastUnlockTime;
            // Strictly after: exactly three days on, the result is still false.
            return today.getTime() > unlockTimeAfter3Days.getTime();
        }
        return true;
    }

    private Date get3DaysAfter(Date lastUnlockDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastUnlockDate);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Calendar is lenient by default, so day 364 plus 3 rolls into the next year. The
        // wall-clock time is kept: an unlock at 10:00 on day 100 allows animation after 10:00 on
        // day 103.
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear + 3);
        return calendar.getTime();
    }

    @Override
    public boolean incrementGesturesPerformedCount() {
        return false;
    }

    @Override
    public SwipeActionType getNewUnlockedAnimation() {
        return null;
    }

    @Override
    public void setNewUnlockedAnimation() {

    }

    @Override
    public void clearUnlockerData() {
        saveLastTimeAnimationWasUnlocked();
    }

    @Override
    public boolean isStored(SwipeActionType unlockedAnimation) {
        return false;
    }

    @Override
    public void storeUnlockedAnimation(SwipeActionType unlockedAnimation) {

    }

    @Override
    public void saveLastTimeAnimationWasUnlocked() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next canPerformAnimation sees the new value.
        mSharedPrefernces.edit().putLong(LAST_TIME_ANIMATION_UNLOCK, System.currentTimeMillis()).apply();
    }
}

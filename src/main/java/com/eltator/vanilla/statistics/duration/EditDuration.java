/*
 * Tracks the timing of an editing session on top of StartTimer. saveStartPoint records the start
 * type and time in memory and in PreferenceStore. reportDuration turns a stop time into elapsed
 * seconds, reports it through VideoUtilsKt, and then clears the stored keys. ReSaveStartTime
 * closes a span that stayed open for ten seconds or more as "UNNORMAL" and restarts timing under
 * the same type. The start-type getter clears the pending flag as a side effect, so reading the
 * type also consumes it.
 */
package com.eltator.vanilla.statistics.duration;

import android.content.Context;

import app.monitor.lifecycle.StartTimer;
import app.util.store.PreferenceStore;
import app.video.util.VideoUtilsKt;

import java.io.Serializable;

public class EditDuration extends StartTimer implements Serializable {

    private boolean mIsFromBackGround;

    private boolean mReset;
    private boolean mResetStartTime;
    private boolean mIsStartTimeTypeexist;
    private long mStartTime;
    private String mStartTimeType;
    private long mStopTime;

    public boolean IsStartTimeTypeExist() {
        return mIsStartTimeTypeexist;
    }

    public void ReSaveStartTime(Context context) {
        setIsFromBackGround(false);
        Long stopTime = getStopTime();
        // The gap is in milliseconds. A stop at t followed by a resume at t+12000 passes, because
        // 12000 is at least 10000; a resume at t+5000 leaves the timer untouched.
        if (System.currentTimeMillis() - stopTime >= 10*1000) {
            boolean isRestart = false;
            // The reset request is consumed once: it is moved into mResetStartTime and then
            // cleared.
            if (isReset()) {
                setReset(false);
                isRestart = true;
            }
            setResetStartTime(isRestart);
            if (IsStartTimeTypeExist()) {
                // The type is captured first because the next getter call clears the exists flag;
                // the saved copy is then used to restart.
                String tempLast = getStartTimeType();
                reportDuration(context, getStartTimeType(), UNNORMAL, stopTime);
                // Setting the type again restores the exists flag that the getter calls cleared.
                setStartTimeType(tempLast);
                // Calls StartTimer directly, skipping this class's override, so mStartTime and the
                // EDITSTARTTYPE and OPENEDITPAGE keys are not rewritten on a restart.
                super.saveStartPoint(context, tempLast, mResetStartTime);
            }
        }
    }


    /**
     * Has a side effect: each call marks the start type as no longer present.
     */
    public String getStartTimeType() {
        setStartTimeTypeExist(false);
        return mStartTimeType;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public boolean isFromBackGround() {
        return mIsFromBackGround;
    }

    public boolean isReset() {
        return mReset;
    }

    public boolean isResetStartTime() {
        return mResetStartTime;
    }

    public void reportDuration(Context context, String startTimeType, String editStartType, long stopTime) {
        setStopTime(stopTime);
        super.getStartTimeType(context, startTimeType);
        // Reads the inherited mstartTime, not this class's mStartTime. A zero value means no start
        // was found, and no report is made.
        if (mstartTime != 0) {
            // Converts milliseconds to seconds; for example, a stop 4500 ms after the start gives
            // 4.5.
            double duration = (double) (stopTime - mstartTime) / 1000;
            if (System.currentTimeMillis() - mstartTime > 0) {
                // The event name joins the two types with "To", so a span closed by
                // ReSaveStartTime ends in "ToUNNORMAL".
                VideoUtilsKt.reportAutoEditTakeTime(startTimeType + "To" + editStartType, duration);
            }
        }
        // Keys are cleared whether or not a report was sent, so the same span is not reported
        // twice.
        PreferenceStore.getInstance(context).remove(startTimeType);
        PreferenceStore.getInstance(context).remove(editStartType);
        PreferenceStore.getInstance(context).remove(EDITSTARTTYPE);
        PreferenceStore.getInstance(context).remove("EDITSTOPTIME");
        PreferenceStore.getInstance(context).remove(OPENEDITPAGE);
    }

    @Override
    public void saveStartPoint(Context context, String startTimeType, boolean isExit) {
        // Memory is updated before the preferences and the superclass, so the in-memory type and
        // the exists flag are set even if a later step fails.
        setStartTimeType(startTimeType);
        setStartTime(System.currentTimeMillis());
        PreferenceStore.getInstance(context).putString(EDITSTARTTYPE, startTimeType);
        PreferenceStore.getInstance(context).putBoolean(OPENEDITPAGE, true);
        super.saveStartPoint(context, startTimeType, isExit);
    }

    /**
     * Persists the current time under "EDITSTOPTIME"; reportDuration removes this key again.
     */
    public void setEditStopPoint(Context context) {
        long stoptime = System.currentTimeMillis();
        PreferenceStore.getInstance(context).remove("EDITSTOPTIME");
        PreferenceStore.getInstance(context).putLong("EDITSTOPTIME", stoptime);
    }

    public void setIsFromBackGround(boolean isFromBackGround) {
        mIsFromBackGround = isFromBackGround;
    }

    public void setReset(boolean reset) {
        mReset = reset;
    }

    public void setResetStartTime(boolean resetStartTime) {
        // Changing the reset-start flag also clears the from-background flag.
        mIsFromBackGround = false;
        mResetStartTime = resetStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setStartTimeType(String startTimeType) {
        setStartTimeTypeExist(true);
        mStartTimeType = startTimeType;
    }

    public void setStartTimeTypeExist(boolean startTimeTypeExist) {
        mIsStartTimeTypeexist = startTimeTypeExist;
    }

    /**
     * A null argument throws NullPointerException when it is unboxed into the primitive field.
     */
    public void setStopTime(Long stopTime) {
        mStopTime = stopTime;
    }

    public static final String EDITSTARTTYPE = "EDITSTARTTYPE";
    /**
     * End type used when ReSaveStartTime closes a span that stayed open for too long.
     */
    private static final String UNNORMAL = "UNNORMAL";
    public static final String OPENEDITPAGE = "OPENEDITPAGE";
}

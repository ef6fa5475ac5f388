package com.eltator.library.video.widget.seek.module;

import android.view.MotionEvent;

/**
 *  触摸拦截
 */
public interface IToucher {

    /**
     * For each event, decides whether the touch is intercepted, force-intercepted, done or
     * ignored.
     */
    TYPE handleTouch(MotionEvent event);

    void reset();

    /**
     * Told when this toucher answered IGNORE and was dropped from the rest of the gesture.
     */
    default void onIgnore() {
    }

    /**
     * Told when another toucher took the gesture over; the touch state is dropped.
     */
    default void cancelTouch() {
        reset();
    }

    enum TYPE {
        FORCE_INTERCEPT,
        INTERCEPT,
        DONE,
        IGNORE
    }

}

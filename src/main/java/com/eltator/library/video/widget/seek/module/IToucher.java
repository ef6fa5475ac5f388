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

    enum TYPE {
        FORCE_INTERCEPT,
        INTERCEPT,
        DONE,
        IGNORE
    }

}

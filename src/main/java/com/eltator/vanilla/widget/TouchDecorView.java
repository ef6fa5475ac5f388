/*
 * A LinearLayout that can block input to its children. After setTouchable(false) it intercepts
 * every event, so the children get nothing until setTouchable(true) is called.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchDecorView extends LinearLayout {

    private boolean banTouch = false;
    public TouchDecorView(Context context) {
        super(context);
    }

    public TouchDecorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDecorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(banTouch){
            // Intercepting routes the rest of the stream to this view's own onTouchEvent instead
            // of the children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchable(boolean touchable){
        this.banTouch = !touchable;
    }

}

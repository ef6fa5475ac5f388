/*
 * A RecyclerView that calls a registered callback at the start of each gesture, before the list
 * sees the event. Dispatch then continues as usual, so scrolling and item clicks still work.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchRecyclerView extends RecyclerView {
    /**
     * Holds one callback only; registering again replaces it, and passing null turns it off.
     */
    private TouchCallback mCallback;

    public TouchRecyclerView(@NonNull Context context) {
        super(context);
    }

    public TouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerOnTouchCallback(TouchCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN fires the callback, once per gesture; moves, ups and extra-pointer
        // downs skip it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mCallback != null) {
                    mCallback.handleTouch();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchCallback {
        void handleTouch();
    }
}

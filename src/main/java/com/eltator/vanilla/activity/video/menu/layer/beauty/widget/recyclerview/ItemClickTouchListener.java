/*
 * Hooks a gesture detector into the RecyclerView's item-touch interception. Through
 * ItemClickGestureListener, taps on children become selection calls on SelectedRecyclerView.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Feeds the touch events of the RecyclerView to a gesture detector to detect item taps.
 */
public final class ItemClickTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public final RecyclerView recyclerView;
    public final SelectedRecyclerView owner;
    public GestureDetectorCompat gestureDetector;

    public ItemClickTouchListener(RecyclerView recyclerView, SelectedRecyclerView owner) {
        this.recyclerView = recyclerView;
        this.owner = owner;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemClickGestureListener(recyclerView, owner));
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }
}

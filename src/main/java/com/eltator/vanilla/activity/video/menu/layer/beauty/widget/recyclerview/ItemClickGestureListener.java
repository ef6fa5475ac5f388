/*
 * ItemClickTouchListener creates this listener and drives it with the RecyclerView's touch events
 * through a gesture detector. Each detected tap is turned into an adapter layout position for the
 * owner.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes single taps on an item to the owning {@link SelectedRecyclerView}.
 */
public final class ItemClickGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerView recyclerView;
    public final SelectedRecyclerView owner;

    public ItemClickGestureListener(RecyclerView recyclerView, SelectedRecyclerView owner) {
        this.recyclerView = recyclerView;
        this.owner = owner;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(@NonNull MotionEvent e) {
        final View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            final RecyclerView rv = recyclerView;
            int position = rv.getChildLayoutPosition(child);
            final RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            owner.notifyListener(position);
        }
        return super.onSingleTapUp(e);
    }
}

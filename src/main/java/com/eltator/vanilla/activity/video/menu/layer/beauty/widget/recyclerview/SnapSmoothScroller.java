/*
 * A smooth scroller that moves a found target onto its snap point, using the distances
 * AutoSelectedLinearSnapHelper computes and a fixed speed scaled by screen density.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class SnapSmoothScroller extends LinearSmoothScroller {
    public final RecyclerView recyclerView;
    public final AutoSelectedLinearSnapHelper snapHelper;

    public SnapSmoothScroller(RecyclerView recyclerView,
            AutoSelectedLinearSnapHelper snapHelper, Context context) {
        super(context);
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
    }

    @Override
    public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
        // Works out to 100 ms per inch of travel. At 480 dpi each pixel takes about 0.21 ms, so
        // 480 pixels take 100 ms.
        return 100.0F / (float) displayMetrics.densityDpi;
    }

    @Override
    public void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state, @NonNull Action action) {
        if (this.recyclerView == null) {
            return;
        } else {
            int[] snapDistances = this.snapHelper.calculateDistanceToFinalSnap(this.recyclerView.getLayoutManager(), targetView);
            int dx = snapDistances[0];
            int dy = snapDistances[1];
            // The longer axis sets the deceleration time; for example, dx 120 and dy 0 times a
            // 120-pixel move.
            int time = Math.max(Math.abs(dx), Math.abs(dy));
            int time2 = this.calculateTimeForDeceleration(time);
            // A zero time means the target already sits on its snap point, so the action is not
            // updated.
            if (time2 > 0) {
                action.update(dx, dy, time2, this.mDecelerateInterpolator);
            }

        }
    }
}

/*
 * Touch listener that watches a RecyclerView's move events without ever taking them over. It
 * remembers the previous move position. When a move is steep enough and near the left edge, it
 * stops scrolling and logs the utterance text under the finger.
 */
package com.eltator.vanilla.activity.ralmevel.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log.DebugLog;

import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class RalmeVelItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Coordinates of the last move event seen. They start at 0 and are updated only on
     * ACTION_MOVE.
     */
    public float lastX;
    public float lastY;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        if(e.getActionMasked()==MotionEvent.ACTION_MOVE){
            // 纵向位移与横向位移之比大于 3，且位于左侧边缘附近
            float rate = (e.getY() - lastY) / (e.getX() - lastX);
            // Example: dy = 40 and dx = 10 gives a rate of 4, so at x = 50 this triggers. Because
            // the signs cancel, dy = -40 and dx = -10 also gives 4.
            if(rate > 3 && e.getX() < 100){
                DebugLog.log("向下触摸");
                // Stops any fling or scroll already in progress before the child under the finger
                // is looked up.
                rv.stopScroll();
                DebugLog.log("x: " + e.getX() + " y: " + e.getY());
                View view = rv.findChildViewUnder(e.getX(), e.getY());
                if(view!=null){
                    RecyclerView.ViewHolder holder = rv.findContainingViewHolder(view);
                    if(holder instanceof RebuildUtteranceHolder){
                        DebugLog.log("选中的字幕: "  + ((RebuildUtteranceHolder) holder).clipText.getText());
                    }
                }
            }
            lastX = e.getX();
            lastY = e.getY();
        }
        // Returning false leaves every event with the RecyclerView and its children, so
        // onTouchEvent is never called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}

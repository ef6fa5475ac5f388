/*
 * Customizes nested pre-scroll for a SmartRefreshLayout. When a RecyclerView child can still
 * scroll in a negative vertical direction, it scrolls by the whole delta first. Any other
 * pre-scroll goes to the base class unchanged.
 */
package com.eltator.vanilla.activity.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class NestedRefreshLayout extends SmartRefreshLayout {
    public NestedRefreshLayout(Context context) {
        this(context, null);
    }

    public NestedRefreshLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onNestedPreScroll(View view, int dx, int dy, int[] consumed) {
        // An upward drag first scrolls the nested RecyclerView back before the refresh header takes it
        if (dy < 0 && (view instanceof RecyclerView) && view.canScrollVertically(dy)) {
            view.scrollBy(dx, dy);
            // Marking all of dy as consumed leaves nothing for the refresh layout to move its
            // header with on this pass, so the list scrolls alone until it reaches its limit.
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(view, dx, dy, consumed);
    }
}

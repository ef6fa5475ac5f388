/*
 * Flexbox layout manager built with row direction and wrapping (direction 0, wrap 1) that never
 * scrolls vertically.
 */
package com.eltator.vanilla.activity.album.view;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

public final class LockedFlexboxLayoutManager extends FlexboxLayoutManager {
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    public LockedFlexboxLayoutManager(Context context) {
        super(context, 0, 1);
    }
}

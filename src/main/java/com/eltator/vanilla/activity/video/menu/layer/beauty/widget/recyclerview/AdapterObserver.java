/*
 * Passes adapter-wide change notifications straight to the base RecyclerView data observer, adding
 * nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onChanged() {
        super.onChanged();
    }
}

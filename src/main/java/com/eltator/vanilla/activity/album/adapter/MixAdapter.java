/*
 * Material adapter for the mix layout that, unless full width is set, sizes every tile as a
 * square: the first tile uses the holder's big size and the rest use the small size.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import app.album.listener.AlbumMaterialListener;

import java.util.List;

public class MixAdapter extends BaseMaterialAdapter {

    public MixAdapter(FragmentActivity context, AlbumMaterialListener selectionHandler, boolean fullWidth) {
        super(context, selectionHandler, fullWidth);

    }

    @Override
    public void bindHolder(@NonNull BaseMaterialHolder holder, List items, int position) {
        LayoutVersatileHolder h = (LayoutVersatileHolder) holder;

        super.bindHolder(h, items, position);

        // In full-width mode the params stay as inflated; otherwise they are overwritten on every
        // bind, so a recycled tile moving to or from position 0 gets the right size.
        if (!fullWidth) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) h.itemView.getLayoutParams();

            // the first item is shown larger than the rest
            int size = position == 0 ? h.firstSize : h.otherSize;
            params.width = size;
            params.height = size;
        }
    }

    /**
     * Unlike the sibling adapters, no width rule is applied at creation; sizing happens at bind
     * time instead.
     */
    @Override public BaseMaterialHolder newHolder(View v) {
        return new LayoutVersatileHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_layout_mix;
    }

}

/*
 * Adapter for horizontally scrolled collection cards, using the svip library item layout and the
 * CollectionHorizontalHolder. When not full width, it makes each card almost as wide as the
 * screen. Clicks on the whole row go to CollectionHorizontalClick. Download and favor binding are
 * inherited unchanged from BaseMaterialAdapter.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.album.listener.AlbumMaterialListener;
import app.album.click.CollectionHorizontalClick;

public final class CollectionHorizontalAdapter extends BaseMaterialAdapter<CollectionHorizontalHolder> {


    public CollectionHorizontalAdapter(@NonNull FragmentActivity activity, AlbumMaterialListener actionHandler, Boolean fullWidth) {
        super(activity, actionHandler, fullWidth);
    }

    @Override
    public CollectionHorizontalHolder newHolder(@NonNull View view) {
        applyWidth(view);
        return new CollectionHorizontalHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_image_svip_library_item;
    }


    @Override
    public void bindItemClick(@NonNull CollectionHorizontalHolder holder, int position) {
        // Binds the click to the whole row rather than to the thumbnail used by CollectionAdapter.
        holder.itemView.setOnClickListener(new CollectionHorizontalClick(this, position, holder));
    }

    /**
     * In full-width mode the inflated layout width is left as it is. Otherwise each card is the
     * screen width minus the dp_21 dimension. For example, 1080 - 63 = 1017 pixels.
     */
    @Override
    public void applyWidth(@NonNull View view) {

        if (fullWidth) {
            return;
        }

        int size = VideoUtils.getScreenWidth(VideoUtils.sAppContext)
                - (int) VideoUtils.sAppContext.getResources().getDimension(R.dimen.act_dp_21);
        view.getLayoutParams().width = size;

    }

}

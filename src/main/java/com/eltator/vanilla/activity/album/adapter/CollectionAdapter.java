/*
 * Adapter for collection tiles, built on BaseMaterialAdapter with the
 * album_fragment_image_swipe_vertical layout. It changes three base behaviors. applyWidth sizes
 * inner views rather than the root when not full width. Item clicks attach to the thumbnail
 * through CollectionItemClick. bindActionClick attaches no download click and calls the
 * onBindExtra hook instead.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.album.listener.AlbumMaterialListener;
import app.album.click.CollectionItemClick;

public class CollectionAdapter extends BaseMaterialAdapter<CollectionHolder> {

    public CollectionAdapter(FragmentActivity activity, AlbumMaterialListener actionHandler, boolean fullWidth) {
        super(activity, actionHandler, fullWidth);
    }

    @Override
    public CollectionHolder newHolder(View itemView) {
        // Runs before the holder is built, so the sizes apply to the freshly inflated views.
        applyWidth(itemView);
        return new CollectionHolder(itemView);
    }

    /**
     * Full width stretches the root item. Otherwise the hint text and the empty view take one
     * third of the screen width minus padding, and the cover container takes that same size as its
     * height. For example, (1080 - 30) / 3 = 350 pixels.
     */
    @Override
    public void applyWidth(View view) {
        int size;
        if (fullWidth) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            size = (VideoUtils.getScreenWidth(VideoUtils.sAppContext)
                    - (int) VideoUtils.sAppContext.getResources().getDimension(R.dimen.act_edit_page_padding)) / 3;
            view.findViewById(R.id.fav_resource_hint_text).getLayoutParams().width = size;
            view.findViewById(R.id.res_cover_container).getLayoutParams().height = size;
            view.findViewById(R.id.empty_view).getLayoutParams().width = size;
        }
    }

    /**
     * Replaces the base download click on clickArea, so collection tiles get no download action
     * from that area.
     */
    @Override
    public void bindActionClick(@NonNull CollectionHolder holder, final int position) {
        onBindExtra();
    }

    /**
     * Empty hook that subclasses can override to bind more views.
     */
    public void onBindExtra() {}

    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_image_swipe_vertical;
    }

    @Override
    public void bindItemClick(@NonNull CollectionHolder holder, final int position) {
        holder.thumbnail.setOnClickListener(new CollectionItemClick(this, position, holder));
    }

}

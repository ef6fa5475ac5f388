/*
 * Material adapter for music rows. Each row is wide, either full width or the screen width minus
 * 50 dp, and is built with the music holder. Row and select-button clicks get preview and select
 * handlers only when no selection handler was given; otherwise no listener is set here.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.R;

import app.album.listener.AlbumMaterialListener;
import app.album.click.MusicPreviewClick;
import app.album.click.MusicSelectClick;
import app.core.VideoUtils;

public class MusicAdapter extends BaseMaterialAdapter {
    /**
     * Starts at -1, a value outside any valid position, so it means no row has been recorded yet.
     */
    public int lastPosition = -1;

    public MusicAdapter(FragmentActivity context, AlbumMaterialListener selectionHandler, boolean fullWidth) {
        super(context, selectionHandler, fullWidth);

    }

    @Override
    public void bindItemClick(@NonNull BaseMaterialHolder holder, int position) {
        MusicHolder h = (MusicHolder) holder;
        if (selectionHandler == null)
            h.itemView.setOnClickListener( new MusicPreviewClick(this, position, h));
    }

    @Override
    public void bindActionClick(@NonNull BaseMaterialHolder holder, int position) {
        BaseMaterialHolder h = (MusicHolder) holder;

        if (selectionHandler == null)
            h.selectButton.setOnClickListener( new MusicSelectClick(this, position));
    }

    @Override
    public void toggleSelect(int i) {

    }


    @Override
    public BaseMaterialHolder newHolder(View v) {
        // Width is written into the view's existing params, so the view must already carry layout
        // params from being inflated against its parent.
        if (fullWidth) {
            v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Example: on a 1080 px screen where dpToPx(50) gives 150, the row is 930 px wide.
            v.getLayoutParams().width =
                    VideoUtils.getScreenWidth(VideoUtils.appContext) - VideoUtils.dpToPx(50.0F);
        }

        return new MusicHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_layout_music;
    }

}

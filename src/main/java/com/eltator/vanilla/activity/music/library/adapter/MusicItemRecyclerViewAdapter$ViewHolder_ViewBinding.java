/*
 * Fills each music row holder's cover, play-state icon, title, singer, time, use label, state
 * icon, download progress bar and favourite button from the row view by resource id. Any lookup
 * throws, naming the field, when its view is absent or of another type.
 */
package com.eltator.vanilla.activity.music.library.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MusicItemRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * All fields are assigned during construction, so the holder's views are ready as soon as this
     * object exists.
     */
    @UiThread
    public MusicItemRecyclerViewAdapter$ViewHolder_ViewBinding(MusicItemRecyclerViewAdapter.ViewHolder ViewHolder, View view) {
        // Lookups search the passed row view and its children. Each id matches the @BindView id on
        // the same holder field, so the two must change together.
        ViewHolder.ivCover = Utils.castView(Utils.findRequiredView(view, 2131296815, "field 'ivCover'"), 2131296815, "field 'ivCover'", ImageView.class);
        ViewHolder.ivPlayState = Utils.castView(Utils.findRequiredView(view, 2131296834, "field 'ivPlayState'"), 2131296834, "field 'ivPlayState'", ImageView.class);
        ViewHolder.tvTitle = Utils.castView(Utils.findRequiredView(view, 2131297618, "field 'tvTitle'"), 2131297618, "field 'tvTitle'", TextView.class);
        ViewHolder.tvSinger = Utils.castView(Utils.findRequiredView(view, 2131297614, "field 'tvSinger'"), 2131297614, "field 'tvSinger'", TextView.class);
        ViewHolder.tvTime = Utils.castView(Utils.findRequiredView(view, 2131297617, "field 'tvTime'"), 2131297617, "field 'tvTime'", TextView.class);
        ViewHolder.tvUse = Utils.castView(Utils.findRequiredView(view, 2131297623, "field 'tvUse'"), 2131297623, "field 'tvUse'", TextView.class);
        ViewHolder.ivState = Utils.castView(Utils.findRequiredView(view, 2131296848, "field 'ivState'"), 2131296848, "field 'ivState'", ImageView.class);
        ViewHolder.downloadBar = Utils.castView(Utils.findRequiredView(view, 2131296578, "field 'downloadBar'"), 2131296578, "field 'downloadBar'", ProgressBar.class);
        FrameLayout flState = Utils.castView(Utils.findRequiredView(view, 2131296682, "field 'flState'"), 2131296682, "field 'flState'", FrameLayout.class);
        ViewHolder.btnFavorite = Utils.castView(Utils.findRequiredView(view, 2131296419, "field 'btnFavorite'"), 2131296419, "field 'btnFavorite'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Bound views are not cleared.
    }
}

/*
 * Looks up each view of a music list row by id and stores it in the matching MusicListHolder
 * field; ButterKnife calls this constructor from ButterKnife.bind. Every lookup is required. A row
 * layout that lacks one of these ids, or holds a view of another type, fails at bind time with an
 * IllegalStateException naming the field, instead of failing later with a null view.
 */
package com.eltator.vanilla.activity.music.favorite.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class MusicListHolder_ViewBinding implements Unbinder {
    @UiThread
    public MusicListHolder_ViewBinding(MusicListHolder target, View source) {
        // findRequiredView searches source for the id and castView checks the view type; the
        // description string appears only in the error message.
        target.ivCover = Utils.castView(Utils.findRequiredView(source, 2131296815, "field 'ivCover'"), 2131296815,
                "field 'ivCover'", ImageView.class);
        target.ivPlayState = Utils.castView(Utils.findRequiredView(source, 2131296834, "field 'ivPlayState'"),
                2131296834, "field 'ivPlayState'", ImageView.class);
        target.tvTitle = Utils.castView(Utils.findRequiredView(source, 2131297618, "field 'tvTitle'"), 2131297618,
                "field 'tvTitle'", TextView.class);
        target.tvSinger = Utils.castView(Utils.findRequiredView(source, 2131297614, "field 'tvSinger'"),
                2131297614, "field 'tvSinger'", TextView.class);
        target.tvTime = Utils.castView(Utils.findRequiredView(source, 2131297617, "field 'tvTime'"),
                2131297617, "field 'tvTime'", TextView.class);
        target.tvUse = Utils.castView(Utils.findRequiredView(source, 2131297623, "field 'tvUse'"),
                2131297623, "field 'tvUse'", TextView.class);
        target.ivState = Utils.castView(Utils.findRequiredView(source, 2131296848, "field 'ivState'"),
                2131296848, "field 'ivState'", ImageView.class);
        target.downloadBar = Utils.castView(Utils.findRequiredView(source, 2131296578, "field 'downloadBar'"),
                2131296578, "field 'downloadBar'", ProgressBar.class);
        // The state frame is looked up and type-checked, so the layout must contain it, but it is
        // not stored on the holder.
        FrameLayout flState = Utils.castView(Utils.findRequiredView(source, 2131296682, "field 'flState'"),
                2131296682, "field 'flState'", FrameLayout.class);
        target.btnFavorite = Utils.castView(Utils.findRequiredView(source, 2131296419, "field 'btnFavorite'"),
                2131296419, "field 'btnFavorite'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Bound views are not cleared.
    }
}

/*
 * Holds the views of one row in a music list. The constructor inflates the row layout without
 * attaching it to the parent, then ButterKnife fills the public view fields through
 * MusicListHolder_ViewBinding, which it finds by class name. The getters return those views and
 * fail fast with UninitializedPropertyAccessException while a field is still null, so they are
 * only usable after construction has bound it. The two title colours are resolved once, when the
 * holder is created.
 */
package com.eltator.vanilla.activity.music.favorite.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.jvm.internal.Intrinsics;

public final class MusicListHolder extends RecyclerView.ViewHolder {
    @BindView(2131296815) public ImageView ivCover;
    @BindView(2131296834) public ImageView ivPlayState;
    @BindView(2131297618) public TextView tvTitle;
    @BindView(2131297623) public TextView tvUse;
    @BindView(2131296848) public ImageView ivState;
    @BindView(2131296578) public ProgressBar downloadBar;
    @BindView(2131296419) public ImageView btnFavorite;
    @BindView(2131297614) public TextView tvSinger;
    @BindView(2131297617) public TextView tvTime;

    public int hiddenVisibility = View.GONE;
    /**
     * Resolved from colour resources when the holder is built, so each holder keeps the values
     * current at that moment.
     */
    public final int colorTitleNormal = VideoUtils.getColor(2131099818);
    public final int colorTitleActive = VideoUtils.getColor(2131099749);

    /**
     * Like the other getters, this returns the bound view or throws
     * UninitializedPropertyAccessException naming the field; it never returns null.
     */
    public final ImageView getIvPlayState() {
        ImageView view = this.ivPlayState;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ivPlayState");
            throw null;
        }
    }

    public final TextView getTvTitle() {
        TextView view = this.tvTitle;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            throw null;
        }
    }

    public final TextView getTvUse() {
        TextView view = this.tvUse;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvUse");
            throw null;
        }
    }

    public final ImageView getIvState() {
        ImageView view = this.ivState;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ivState");
            throw null;
        }
    }

    public final ProgressBar getDownloadBar() {
        ProgressBar view = this.downloadBar;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("downloadBar");
            throw null;
        }
    }

    public final ImageView getBtnFavorite() {
        ImageView view = this.btnFavorite;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnFavorite");
            throw null;
        }
    }

    public MusicListHolder(ViewGroup parent) {
        // Passing false keeps the inflated row detached. RecyclerView attaches it later and throws
        // if a new holder's view already has a parent.
        super(LayoutInflater.from(parent.getContext()).inflate(2131493050, parent, false));
        // Runs after super has set itemView, which is the view searched for the bound ids.
        ButterKnife.bind(this, this.itemView);
    }
}

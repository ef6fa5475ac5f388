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
    @BindView public ImageView ivCover;
    @BindView public ImageView ivPlayState;
    @BindView public TextView tvTitle;
    @BindView public TextView tvUse;
    @BindView public ImageView ivState;
    @BindView public ProgressBar downloadBar;
    @BindView public ImageView btnFavorite;
    @BindView public TextView tvSinger;
    @BindView public TextView tvTime;

    /**
     * Starts as GONE, which removes a view from layout instead of only making it invisible.
     */
    public int hiddenVisibility = View.GONE;
    /**
     * Both colours are resolved once, when the holder is created, not on every bind.
     */
    public final int colorTitleNormal = VideoUtils.getColor(2131099818);
    public final int colorTitleActive = VideoUtils.getColor(2131099749);

    /**
     * Reading a view field before binding throws an uninitialized-property exception instead of
     * returning null. The throw null after it is never reached, because the Intrinsics call always
     * throws.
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
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(2131493050, parent, false));
        // Must follow super(), which sets itemView.
        ButterKnife.bind(this, this.itemView);
    }
}

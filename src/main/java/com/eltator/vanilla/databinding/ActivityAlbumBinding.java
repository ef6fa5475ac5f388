/*
 * Holds the final view references of a data-binding layout, each set once in the constructor from
 * views that a concrete subclass resolves and passes in. The class declares no binding variables,
 * observable state or methods beyond the constructor. Callers reach the views only through these
 * public fields.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityAlbumBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout albumFrame;

    @NonNull
    public final FrameLayout folderFrame;

    @NonNull
    public final FrameLayout previewFrame;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ImageView ivImageArrow;

    @NonNull
    public final ImageView ivVideoArrow;

    @NonNull
    public final RecyclerView albumRecyclerView;

    @NonNull
    public final FrameLayout emptyContainer;

    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout toolbarLayout;

    /**
     * Views arrive by position and some are stored under other names: thumbnailView lands in
     * ivImageArrow and arrowView in ivVideoArrow. A caller must therefore keep the argument order
     * exactly as declared.
     */
    public ActivityAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, FrameLayout albumFrame, FrameLayout folderFrame, FrameLayout previewFrame, LinearLayout bottomBar, ImageView thumbnailView, ImageView arrowView, RecyclerView albumRecyclerView, FrameLayout emptyContainer, View dividerView, TextView titleText, LinearLayout toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumFrame = albumFrame;
        this.folderFrame = folderFrame;
        this.previewFrame = previewFrame;
        this.bottomBar = bottomBar;
        this.ivImageArrow = thumbnailView;
        this.ivVideoArrow = arrowView;
        this.albumRecyclerView = albumRecyclerView;
        this.emptyContainer = emptyContainer;
        this.dividerView = dividerView;
        this.toolbarLayout = toolbarLayout;
    }

}

package com.eltator.vanilla.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Plain view binding. Each field holds the view passed to the constructor and never changes.
 */
public final class ActivityCourseWebBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final LinearLayoutCompat infoLayout;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout webContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final WebView webView;

    /**
     * All nine views are required. container must be the inflated layout's top-level view because
     * getRoot returns it.
     */
    public ActivityCourseWebBinding(@NonNull FrameLayout container, @NonNull ImageView coverImage, @NonNull LinearLayoutCompat infoLayout, @NonNull ShapeableImageView avatarImage, @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout webContainer, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull WebView webView) {
        this.container = container;
        this.coverImage = coverImage;
        this.infoLayout = infoLayout;
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.webContainer = webContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return container;
    }

}

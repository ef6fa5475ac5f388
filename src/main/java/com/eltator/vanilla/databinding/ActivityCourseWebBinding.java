/*
 * Binds a layout whose root is a FrameLayout to eight typed child views, each resolved by id once
 * and kept in a final field. Control runs from either inflate overload to bind. The layout is
 * inflated without attaching, optionally added to the parent, and then passed to bind. bind looks
 * up each child in a fixed order and returns a new instance only if all eight are found. getRoot
 * returns container, which is the same object as the inflated root.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.eltator.vanilla.R;

public final class ActivityCourseWebBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final LinearLayoutCompat layoutCourseInfo;

    @NonNull
    public final ShapeableImageView avatarImage;

    /**
     * A ConstraintLayout found inside the root by R.id.root_layout; it is not the binding root,
     * which is container.
     */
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
     * Stores the views without checking them; bind reaches this call only after every lookup has
     * returned a non-null view.
     */
    public ActivityCourseWebBinding(@NonNull FrameLayout container, @NonNull ImageView coverImage, @NonNull LinearLayoutCompat infoLayout, @NonNull ShapeableImageView avatarImage, @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout webContainer, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull WebView webView) {
        this.container = container;
        this.coverImage = coverImage;
        this.layoutCourseInfo = infoLayout;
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
        // container is the cast rootView passed to bind, so this returns exactly the view that was
        // bound.
        return container;
    }

    @NonNull
    public static ActivityCourseWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach flag, so the inflated root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCourseWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's own root, which bind
        // needs, rather than the parent. Attaching is done by hand below instead.
        View root = inflater.inflate(R.layout.activity_course_web, parent, false);
        // When attachToParent is true the parent must be non-null; a null parent makes addView
        // throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view by id; the exception names the first one missing.
     */
    @NonNull
    public static ActivityCourseWebBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // failed.
        int id;
        // Each lookup breaks out of this labelled block on null, which skips every later lookup;
        // falling off the end of the block is impossible because its last statement returns.
        missingId: {
            id = R.id.cover_image;
            ImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.info_layout;
            LinearLayoutCompat infoLayout = rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            ShapeableImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.root_layout;
            ConstraintLayout rootLayout = rootView.findViewById(id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.web_container;
            FrameLayout webContainer = rootView.findViewById(id);
            if (webContainer == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a FrameLayout; any other root type throws
            // ClassCastException even when all eight children were found.
            return new ActivityCourseWebBinding((FrameLayout) rootView, coverImage, infoLayout, avatarImage, rootLayout, webContainer, titleText, subtitleText, webView);
        }
        // This line is reached only through a break. For example, if cover_image and info_layout
        // resolve but avatar_image does not, id still holds R.id.avatar_image. getResourceName
        // then turns that id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

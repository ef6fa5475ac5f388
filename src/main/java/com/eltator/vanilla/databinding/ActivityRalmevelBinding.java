/*
 * Binds a layout whose root is a RelativeLayout to typed child views, each resolved once by id and
 * kept in final fields. Either inflate overload inflates without attaching, optionally adds the
 * root to the parent, and then calls bind. bind looks up twenty-six children in a fixed order and
 * builds the binding only when every one is found. Otherwise it throws with the name of the first
 * missing id. Several fields receive their view through an argument with a different name, and a
 * few fields share one view.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.ralmevel.RalmeVelMenuLayout;
import com.eltator.vanilla.activity.ralmevel.RalmeVelTextureView;
import com.eltator.vanilla.widget.BanTouchFrameLayout;
import com.eltator.vanilla.widget.ListPlaceholder;
import com.eltator.vanilla.widget.TouchRecyclerView;
import com.eltator.vanilla.R;

public final class ActivityRalmevelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Passed in as toolbarLayout; bind finds it by R.id.bottom_bar.
     */
    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Passed in as exportText; bind finds it by R.id.tv_complete.
     */
    @NonNull
    public final TextView tvComplete;

    /**
     * Holds the view found by R.id.caption_recognize, which arrives as the playerContainer
     * argument.
     */
    @NonNull
    public final FrameLayout captionRecognize;

    @NonNull
    public final BanTouchFrameLayout flTouchGroup;

    @NonNull
    public final RalmeVelMenuLayout menuLayout;

    @NonNull
    public final ListPlaceholder loadingPlaceholder;

    @NonNull
    public final LinearLayout timelineLayout;

    /**
     * ivPlay and playButton hold the same view object, the one found by R.id.iv_play.
     */
    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView playButton;

    /**
     * Holds the view found by R.id.preview_container, passed as previewContainer2. The view found
     * by R.id.fl_back goes to flBack instead.
     */
    @NonNull
    public final FrameLayout previewContainer;

    /**
     * rvSentences and clipRecyclerView both hold the view found by R.id.rv_sentences.
     */
    @NonNull
    public final TouchRecyclerView rvSentences;

    @NonNull
    public final TouchRecyclerView clipRecyclerView;

    @NonNull
    public final VideoSeekView seekview;

    @NonNull
    public final RalmeVelTextureView textureView;

    /**
     * Filled from the timeText argument, which bind looks up by R.id.tv_delete_time; tvDuration
     * likewise comes from durationText and R.id.tv_duration.
     */
    @NonNull
    public final TextView tvDeleteTime;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final FrameLayout flBack;

    /**
     * Filled from the playIcon argument, which bind looks up by R.id.iv_guide.
     */
    @NonNull
    public final ImageView ivGuide;

    /**
     * Filled from titleOverlayText, which bind looks up by R.id.tv_fold.
     */
    @NonNull
    public final TextView tvFold;

    /**
     * Arguments are positional and several share a type, such as the six FrameLayout parameters,
     * so swapped arguments still compile. bind passes them in its lookup order.
     */
    public ActivityRalmevelBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText, @NonNull LinearLayout toolbarLayout, @NonNull TextView exportText, @NonNull FrameLayout playerContainer, @NonNull BanTouchFrameLayout viewportLayout, @NonNull FrameLayout previewContainer, @NonNull FrameLayout controlsContainer, @NonNull FrameLayout topContainer, @NonNull BanTouchFrameLayout touchLayout, @NonNull SimpleDraweeView iconView, @NonNull ImageView playIcon, @NonNull ImageView navigationIcon, @NonNull RalmeVelMenuLayout menuLayout, @NonNull ListPlaceholder placeholderView, @NonNull LinearLayout timelineLayout, @NonNull LinearLayout topLayout, @NonNull ImageView playButton, @NonNull FrameLayout previewContainer2, @NonNull TextView loadingText, @NonNull TouchRecyclerView clipRecyclerView, @NonNull VideoSeekView seekView, @NonNull RalmeVelTextureView textureView, @NonNull TextView titleOverlayText, @NonNull TextView timeText, @NonNull TextView durationText, @NonNull FrameLayout bottomContainer) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.bottomBar = toolbarLayout;
        this.tvComplete = exportText;
        this.captionRecognize = playerContainer;
        this.flTouchGroup = touchLayout;
        this.menuLayout = menuLayout;
        this.loadingPlaceholder = placeholderView;
        this.timelineLayout = timelineLayout;
        this.ivPlay = playButton;
        this.playButton = playButton;
        this.previewContainer = previewContainer2;
        this.rvSentences = clipRecyclerView;
        this.clipRecyclerView = clipRecyclerView;
        this.seekview = seekView;
        this.textureView = textureView;
        this.tvDeleteTime = timeText;
        this.tvDuration = durationText;
        this.bottomContainer = bottomContainer;
        this.flBack = previewContainer;
        this.ivGuide = playIcon;
        this.tvFold = titleOverlayText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the cast root view given to bind, so it is the same object that was bound.
        return rootLayout;
    }

    @NonNull
    public static ActivityRalmevelBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root is inflated without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRalmevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's own root, which bind must
        // receive; attaching happens below instead.
        View root = inflater.inflate(R.layout.activity_ralmevel, parent, false);
        // Requires a non-null parent when attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view by id; the exception names the first one missing.
     */
    @NonNull
    public static ActivityRalmevelBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so after a break it still names the view that failed.
        int id;
        // Each lookup sets id first and breaks out of this labelled block on null, so every later
        // lookup is skipped once one fails.
        missingId: {
            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.bottom_bar;
            LinearLayout toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.tv_complete;
            TextView exportText = rootView.findViewById(id);
            if (exportText == null) {
                break missingId;
            }

            id = R.id.caption_recognize;
            FrameLayout playerContainer = rootView.findViewById(id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.viewport_layout;
            BanTouchFrameLayout viewportLayout = rootView.findViewById(id);
            if (viewportLayout == null) {
                break missingId;
            }

            // This fl_back view is passed as the previewContainer argument but ends up in the
            // flBack field.
            id = R.id.fl_back;
            FrameLayout previewContainer = rootView.findViewById(id);
            if (previewContainer == null) {
                break missingId;
            }

            id = R.id.controls_container;
            FrameLayout controlsContainer = rootView.findViewById(id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = R.id.top_container;
            FrameLayout topContainer = rootView.findViewById(id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.id.fl_touch_group;
            BanTouchFrameLayout touchLayout = rootView.findViewById(id);
            if (touchLayout == null) {
                break missingId;
            }

            id = R.id.icon_view;
            SimpleDraweeView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.iv_guide;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.navigation_icon;
            ImageView navigationIcon = rootView.findViewById(id);
            if (navigationIcon == null) {
                break missingId;
            }

            id = R.id.menu_layout;
            RalmeVelMenuLayout menuLayout = rootView.findViewById(id);
            if (menuLayout == null) {
                break missingId;
            }

            id = R.id.loading_placeholder;
            ListPlaceholder placeholderView = rootView.findViewById(id);
            if (placeholderView == null) {
                break missingId;
            }

            id = R.id.timeline_layout;
            LinearLayout timelineLayout = rootView.findViewById(id);
            if (timelineLayout == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView playButton = rootView.findViewById(id);
            if (playButton == null) {
                break missingId;
            }

            // The preview_container view becomes the previewContainer field through the
            // previewContainer2 argument.
            id = R.id.preview_container;
            FrameLayout previewContainer2 = rootView.findViewById(id);
            if (previewContainer2 == null) {
                break missingId;
            }

            id = R.id.loading_text;
            TextView loadingText = rootView.findViewById(id);
            if (loadingText == null) {
                break missingId;
            }

            id = R.id.rv_sentences;
            TouchRecyclerView clipRecyclerView = rootView.findViewById(id);
            if (clipRecyclerView == null) {
                break missingId;
            }

            id = R.id.seekview;
            VideoSeekView seekView = rootView.findViewById(id);
            if (seekView == null) {
                break missingId;
            }

            id = R.id.texture_view;
            RalmeVelTextureView textureView = rootView.findViewById(id);
            if (textureView == null) {
                break missingId;
            }

            id = R.id.tv_fold;
            TextView titleOverlayText = rootView.findViewById(id);
            if (titleOverlayText == null) {
                break missingId;
            }

            id = R.id.tv_delete_time;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView durationText = rootView.findViewById(id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.bottom_container;
            FrameLayout bottomContainer = rootView.findViewById(id);
            if (bottomContainer == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a RelativeLayout. A different root type throws
            // ClassCastException even when all twenty-six children were found.
            return new ActivityRalmevelBinding((RelativeLayout) rootView, titleText, toolbarLayout, exportText, playerContainer, viewportLayout, previewContainer, controlsContainer, topContainer, touchLayout, iconView, playIcon, navigationIcon, menuLayout, placeholderView, timelineLayout, topLayout, playButton, previewContainer2, loadingText, clipRecyclerView, seekView, textureView, titleOverlayText, timeText, durationText, bottomContainer);
        }
        // Example: if every lookup up to R.id.menu_layout succeeds but R.id.loading_placeholder
        // returns null, id still holds the loading_placeholder id. The message then carries its
        // full resource name from getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

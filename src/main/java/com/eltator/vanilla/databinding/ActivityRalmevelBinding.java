package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.ralmevel.RalmeVelMenuLayout;
import com.eltator.vanilla.activity.ralmevel.RalmeVelTextureView;
import com.eltator.vanilla.widget.BanTouchFrameLayout;
import com.eltator.vanilla.widget.ListPlaceholder;
import com.eltator.vanilla.widget.TouchRecyclerView;

/**
 * Plain view binding built from 27 views, of which 17 are kept as fields.
 */
public final class ActivityRalmevelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout toolbarLayout;

    @NonNull
    public final TextView exportText;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final BanTouchFrameLayout touchLayout;

    @NonNull
    public final RalmeVelMenuLayout menuLayout;

    @NonNull
    public final ListPlaceholder placeholderView;

    @NonNull
    public final LinearLayout timelineLayout;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final FrameLayout previewContainer;

    @NonNull
    public final TouchRecyclerView clipRecyclerView;

    @NonNull
    public final VideoSeekView seekView;

    @NonNull
    public final RalmeVelTextureView textureView;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final FrameLayout bottomContainer;

    /**
     * rootLayout must be the layout's top-level view, since getRoot returns it.
     */
    public ActivityRalmevelBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText, @NonNull LinearLayout toolbarLayout, @NonNull TextView exportText, @NonNull FrameLayout playerContainer, @NonNull BanTouchFrameLayout viewportLayout, @NonNull FrameLayout previewContainer, @NonNull FrameLayout controlsContainer, @NonNull FrameLayout topContainer, @NonNull BanTouchFrameLayout touchLayout, @NonNull SimpleDraweeView iconView, @NonNull ImageView playIcon, @NonNull ImageView navigationIcon, @NonNull RalmeVelMenuLayout menuLayout, @NonNull ListPlaceholder placeholderView, @NonNull LinearLayout timelineLayout, @NonNull LinearLayout topLayout, @NonNull ImageView playButton, @NonNull FrameLayout previewContainer2, @NonNull TextView loadingText, @NonNull TouchRecyclerView clipRecyclerView, @NonNull VideoSeekView seekView, @NonNull RalmeVelTextureView textureView, @NonNull TextView titleOverlayText, @NonNull TextView timeText, @NonNull TextView durationText, @NonNull FrameLayout bottomContainer) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.toolbarLayout = toolbarLayout;
        this.exportText = exportText;
        this.playerContainer = playerContainer;
        this.touchLayout = touchLayout;
        this.menuLayout = menuLayout;
        this.placeholderView = placeholderView;
        this.timelineLayout = timelineLayout;
        this.playButton = playButton;
        // This field receives the previewContainer2 argument, not the earlier previewContainer
        // one.
        this.previewContainer = previewContainer2;
        this.clipRecyclerView = clipRecyclerView;
        this.seekView = seekView;
        this.textureView = textureView;
        this.timeText = timeText;
        this.durationText = durationText;
        this.bottomContainer = bottomContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}

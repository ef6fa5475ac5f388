/*
 * Holds direct references to twenty views of a video-editing layout, and getRoot returns the
 * FrameLayout root. The constructor receives a much longer list of views and LayoutMenuBinding
 * objects, in a fixed order. It copies a chosen subset of them into fields, sometimes under a
 * different name. Callers reach playback controls, the seek bar, the texture view, the keyframe
 * view, the touch area, the watermark views and several frame containers through these fields,
 * with no lookups.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView;
import com.eltator.vanilla.activity.video.widget.keyframe.KeyFrameView;
import com.eltator.vanilla.activity.video.widget.newbie.NewbieGuideView;
import com.eltator.vanilla.activity.video.widget.overlay.OverlayView;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;
import com.eltator.vanilla.widget.BanTouchFrameLayout;
import com.eltator.vanilla.widget.RenderFrameLayout;

public final class ActivityVideoEditBinding implements ViewBinding {
  /**
   * The root of the layout, and the value that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout editMask;

  @NonNull
  public final FrameLayout frameLayout6;

  @NonNull
  public final ImageView ivWatermarkMask;

  /**
   * Stores the constructor's keyframeView argument; only the field name capitalizes the F.
   */
  @NonNull
  public final KeyFrameView keyFrameView;

  @NonNull
  public final LinearLayout layoutDeleteSnapshotCancel;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final TextView playTime;

  /**
   * The field keeps the spelling selectMuisc from its parameter, so callers must use that exact
   * spelling.
   */
  @NonNull
  public final ImageView selectMuisc;

  @NonNull
  public final FrameLayout selectSpeedParam;

  @NonNull
  public final RenderFrameLayout srenderlayout;

  @NonNull
  public final LinearLayout trackingMat;

  @NonNull
  public final VideoTextureView videoTexture;

  /**
   * Stores the watermarkLayoutContent argument, which is a TouchContainer, not the watermarkLayout
   * LayoutMenuBinding that arrives just before it.
   */
  @NonNull
  public final TouchContainer touchArea;

  @NonNull
  public final TextView watermarkText;

  @NonNull
  public final TextView playTips;

  /**
   * Stores the videoSeekbar argument under the shorter name seekBar.
   */
  @NonNull
  public final VideoSeekView seekBar;

  @NonNull
  public final FrameLayout zoomLayout;

  /**
   * Arguments are bound by position and stored without checks. Many parameters share a type, for
   * example four LayoutMenuBinding arguments and many FrameLayout arguments. Swapping two of these
   * at a call site still compiles but attaches the wrong view to a field, so the argument order
   * must match the layout exactly.
   */
  public ActivityVideoEditBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout a3d,
      @NonNull LinearLayout bottomBar, @NonNull TextView btnBlack,
      @NonNull BanTouchFrameLayout btnColor, @NonNull FrameLayout btnExposure,
      @NonNull View dividerView, @NonNull LayoutMenuBinding edit3dLayout,
      @NonNull FrameLayout edit3dLayoutContent, @NonNull FrameLayout editMask,
      @NonNull BanTouchFrameLayout effectBar, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout frameLayout2, @NonNull BanTouchFrameLayout frameLayout3,
      @NonNull FrameLayout frameLayout4, @NonNull FrameLayout frameLayout5,
      @NonNull FrameLayout frameLayout6, @NonNull FrameLayout frameLayout7,
      @NonNull BanTouchFrameLayout frameLayout9, @NonNull LayoutMenuBinding frameLayout9Content,
      @NonNull FrameLayout frameLayout10, @NonNull ImageView ivMaterialDetailBack,
      @NonNull ImageView ivWatermarkMask, @NonNull ImageView ivWatermark,
      @NonNull ImageView ivWatermarkImage, @NonNull SimpleDraweeView keyframeLeftArrow,
      @NonNull SimpleDraweeView keyframeRightArrow, @NonNull KeyFrameView keyframeView,
      @NonNull LinearLayout layoutCloseDeleteSliver,
      @NonNull LinearLayout layoutDeleteSnapshotCancel,
      @NonNull LinearLayout layoutDeleteSnapshotSure, @NonNull AppCompatImageView playButton,
      @NonNull TextView playTime, @NonNull NewbieGuideView recyclerViewGuide,
      @NonNull OverlayView selectInsertRes, @NonNull ImageView selectMuisc,
      @NonNull FrameLayout selectSpeedParam, @NonNull FrameLayout selectVoice,
      @NonNull RenderFrameLayout srenderlayout,
      @NonNull LayoutMenuBinding srenderlayoutContent,
      @NonNull Tracking3DTouchContainer tracking3dTouchContainer, @NonNull LinearLayout trackingMat,
      @NonNull ImageView tvAddCaption, @NonNull TextView tvApply, @NonNull VideoTextureView videoTexture,
      @NonNull LayoutMenuBinding watermarkLayout, @NonNull TouchContainer watermarkLayoutContent,
      @NonNull TextView watermarkText, @NonNull TextView engineText, @NonNull TextView oppoText,
      @NonNull TextView pageMvp, @NonNull TextView playTips,
      @NonNull AppCompatTextView sampleEditText, @NonNull MaskCaptionView stretchCaptionView,
      @NonNull VideoSeekView videoSeekbar, @NonNull FrameLayout zoomLayout) {
    // Most fields copy the parameter of the same name. keyFrameView, touchArea and seekBar are the
    // exceptions, taking keyframeView, watermarkLayoutContent and videoSeekbar.
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.dividerView = dividerView;
    this.editMask = editMask;
    this.frameLayout6 = frameLayout6;
    this.ivWatermarkMask = ivWatermarkMask;
    this.keyFrameView = keyframeView;
    this.layoutDeleteSnapshotCancel = layoutDeleteSnapshotCancel;
    this.playButton = playButton;
    this.playTime = playTime;
    this.selectMuisc = selectMuisc;
    this.selectSpeedParam = selectSpeedParam;
    this.srenderlayout = srenderlayout;
    this.trackingMat = trackingMat;
    this.videoTexture = videoTexture;
    this.touchArea = watermarkLayoutContent;
    this.watermarkText = watermarkText;
    this.playTips = playTips;
    this.seekBar = videoSeekbar;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

/*
 * Shows one video clip in a preview that has its own timeline, so colours can be picked from its
 * frames and keyed out. `attach` must run first. It sizes the preview from the project, centres
 * the source rectangle in it, and builds a background track and a clip track. It then connects the
 * timeline to this view and adds a mosaic background renderer and an RGB-mode chroma keyer.
 * `setChromaSeg` and `setShrinkIntensity` tune that keyer on `mNvsClip`, and `removeFx` takes both
 * effects off. Each of these re-renders only when its flag is true.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.editlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.op.utils.FxManager;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;

import app.video.util.VideoUtils;
import app.video.effect.gl.MosaicFx;
import app.video.effect.gl.SolidColorFx;
import app.video.timeline.build.TimelineBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class PickerColorTextureView extends VideoMatrixTextureView {
  public final void removeFx(final boolean refresh) {
    // Both effect types added by `setFx` are removed, so a later `setFx` rebuilds them from
    // scratch.
    VideoUtils.removeFx(this.mNvsClip, FxManager.FX_TYPE.CHROMA_MASK);
    VideoUtils.removeFxOfType(this.mNvsClip, true, FxManager.FX_TYPE.MOSAIC_BG_FX);
    if (refresh) {
      this.refresh();
    }
  }

  public final void setFx(final boolean refresh) {
    VideoUtils.addCustomRendererFx(this.mNvsClip, true, FxManager.FX_TYPE.MOSAIC_BG_FX, new MosaicFx());
    FxManager.FX_TYPE type = FxManager.FX_TYPE.CHROMA_MASK;
    // The keyer is created only when no `CHROMA_MASK` effect is found, so calling `setFx` again
    // leaves the existing keyer and its colour and strength as they were.
    if (VideoUtils.getFxByType(this.mNvsClip, type) == null) {
      VideoUtils.getOrCreateVideoFx(this.mNvsClip, type, "Master Keyer").setMenuVal("Keyer Mode", "RGB Mode");
    }

    if (refresh) {
      this.refresh();
    }

  }

  public PickerColorTextureView(Context context, AttributeSet set) {
    super(context, set);
  }

  @Override
  public int[] attach(Video clip, int projectWidth, int projectHeight) {
    Intrinsics.checkNotNullParameter(clip, "clip");
    this.mClip = clip;
    int videoWidth = (int) clip.getAttachItem().getWidth();
    int videoHeight = (int) clip.getAttachItem().getHeight();
    this.initNvsLiveWindow();
    // This size becomes `mWidth`/`mHeight` and is also what `attach` returns to the caller.
    int[] newPreviewSize = TimelineBuilder.computeSize(projectWidth, projectHeight, false);
    this.mWidth = newPreviewSize[0];
    this.mHeight = newPreviewSize[1];
    this.mOriginVideoWidth = videoWidth;
    this.mOriginVideoHeight = videoHeight;
    this.mVideoRect.set(0.0F, 0.0F, (float) this.mOriginVideoWidth, (float) this.mOriginVideoHeight);
    RectF canvasRectF = new RectF(0.0F, 0.0F, (float) this.mWidth, (float) this.mHeight);
    this.mCenterMatrix = new Matrix();
    Matrix centerMatrix = this.mCenterMatrix;
    // With CENTER fitting, a 1920x1080 video on a 1080x1920 canvas scales by min(1080/1920,
    // 1920/1080)=0.5625. It becomes 1080x607.5, offset by (1920-607.5)/2=656.25, so `mVideoRect`
    // ends up (0, 656.25, 1080, 1263.75).
    centerMatrix.setRectToRect(this.mVideoRect, canvasRectF, Matrix.ScaleToFit.CENTER);
    this.mCenterMatrix.mapRect(this.mVideoRect);
    this.mTimeline = this.createTimeline(this.mWidth, this.mHeight);
    // The background track is created before the clip track is appended, so it sits at the lower
    // track index beneath the clip.
    this.createBgClip(clip);
    this.mTrack = this.mTimeline.appendVideoTrack();
    this.createNvsClip(clip);
    this.mStreamContext.connectTimelineWithLiveWindowExt(this.mTimeline, this);
    // Effects are added without refresh because `fitCenter` still has to position the clip.
    this.setFx(false);
    this.fitCenter(this.mNvsClip);
    return new int[]{this.mWidth, this.mHeight};
  }

  @Override
  public void createBgClip(Clip clip) {
    Intrinsics.checkNotNullParameter(clip, "clip");
    NvsVideoTrack blankTrack = null;
    NvsTrack mNvsBgTrack = this.mNvsBgTrack;
    // When a background track already exists, the new blank track is inserted at its index.
    // Otherwise, or if insertion yields null, one is appended.
    if (mNvsBgTrack != null) {
      blankTrack = this.mTimeline.insertVideoTrack(mNvsBgTrack.getIndex());
    }

    if (blankTrack == null) {
      blankTrack = this.mTimeline.appendVideoTrack();
    }

    this.mNvsBgTrack = blankTrack;
    if (this.mNvsBgTrack != null) {
      this.getContext();
      // The blank image runs from 0 to the clip's out point, so the background lasts as long as
      // the clip.
      NvsVideoClip bgClip = blankTrack.appendClip(TimelineBuilder.getBlankImageFile().getPath(), 0L, clip.getOutPoint());
      bgClip.setImageMotionMode(1);
      bgClip.setImageMotionAnimationEnabled(false);
      VideoUtils.addRendererFx(bgClip, FxManager.FX_TYPE.BOTTOM, new SolidColorFx(-1));
    }

  }

  @Override
  public void createNvsClip(Video clip) {
    Intrinsics.checkNotNullParameter(clip, "clip");
    // The source is placed at the clip's in point on the timeline and trimmed to the range from
    // its start to its end.
    this.mNvsClip = this.mTrack.addClip(clip.getAttachItem().getPath(), clip.getInPoint(), clip.getStart(), clip.getEnd());
    // The second argument is the opposite of `isSpeedToneModify`.
    this.mNvsClip.changeSpeed(clip.getSpeed(), !clip.isSpeedToneModify());
  }

  public final Bitmap getCurrentBitmap() {
    long currentPos = this.getCurrentPosition();
    Bitmap image = this.getImage(currentPos);
    // Throws NullPointerException if no frame image is returned for the current position.
    Intrinsics.checkNotNullExpressionValue(image, "getImage(currentPosition)");
    return image;
  }

  @Override
  public String getTimelineTag() {
    return "PICK";
  }

  @Override
  public void seekTo(long pos, boolean accurate) {
    Clip clip = this.mClip;
    // Keep the position inside the clip's range.
    if (clip != null) {
      // With in point 2000 and out point 5000, a seek to 7000 becomes 5000 and a seek to 1000
      // becomes 2000.
      pos = Math.max(clip.getInPoint(), Math.min(clip.getOutPoint(), pos));
    }

    super.seekTo(pos, accurate);
  }

  public final void setChromaSeg(@ColorInt final int color, final boolean refresh) {
    // Each channel is scaled from 0..255 to 0..1, so opaque pure green 0xFF00FF00 becomes (0, 1,
    // 0, 1).
    float red = (float) Color.red(color) / 255.0F;
    float green = (float) Color.green(color) / 255.0F;
    float blue = (float) Color.blue(color) / 255.0F;
    float alpha = (float) Color.alpha(color) / 255.0F;
    VideoUtils.setChromaKeyColor(this.mNvsClip, red, green, blue, alpha);
    if (refresh) {
      this.refresh();
    }

  }

  public final void setShrinkIntensity(float intensity, boolean refresh) {
    VideoUtils.setChromaStrength(this.mNvsClip, intensity);
    if (refresh) {
      this.refresh();
    }

  }
}

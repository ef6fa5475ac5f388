/*
 * A crop and rotate editor for a single video clip. The caller hands over a Video and an optional
 * MaskPresenter through static fields, and onCreate takes them once. It then works on a clone
 * whose points are reset. The pinch view drives the crop. Its matrix changes feed the texture
 * view's crop rate and matrix, the degree bar rotates it, and seven ratio buttons set its crop
 * rate with exactly one shown as selected. Sizing waits for the first pre-draw, because only then
 * are the views measured.
 */
package com.eltator.vanilla.activity.video;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.eltator.vanilla.R;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.matrix.ThumbnailSeekBar;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.widget.seekbar.DegreeSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import g.p.k.i.videoedit.MatrixSeekChangeListener;
import g.p.k.i.videoedit.MatrixSeekTouchListener;
import app.ui.misc.seekbar.SeekListener;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.reco.attach.callback.SegCallback;
import segment.result.SaveResult;

public class VideoMatrixActivity extends BaseActivity {
  // Handed over by the caller before the activity starts; taken once in onCreate.
  public static Video pendingVideo;

  /**
   * Handed over the same way as pendingVideo and cleared in onCreate. It may be null.
   */
  public static MaskPresenter pendingMaskPresenter;

  @BindView(R.id.degree_bar)
  public DegreeSeekBar mDegreeBar;

  @BindView(R.id.pinch)
  public PinchView mPinch;

  @BindView(R.id.thumbnail_seek_bar)
  public ThumbnailSeekBar mThumbnailSeekBar;

  @BindView(R.id.video)
  public VideoMatrixTextureView mVideo;

  /**
   * May be null, so onDestroy checks it before removing the recognition listener.
   */
  public MaskPresenter maskPresenter;

  /**
   * Ignores results unless the current video is a RecognizeTrack whose map is the very same
   * instance (a reference comparison). Results for other tracks or older maps are dropped.
   */
  public SegCallback recognitionListener = new SegCallback() {
    @Override
    public void onHide(RecognizedMap recognizedMap, SaveResult saveResult) {
      if (!(VideoMatrixActivity.this.video instanceof RecognizeTrack))
        return; 
      if (((RecognizeTrack)VideoMatrixActivity.this.video).getRecognizedMap() != recognizedMap)
        return; 
      // The mask is refreshed at the saved timestamp. The thumbnail bar is then told the frame,
      // for example 1,000,000 becomes frame 30 after integer division by 33333.
      VideoMatrixActivity.this.mVideo.refreshMask(recognizedMap, saveResult.timestamp);
      // timestamp in microseconds to a frame index at 30 fps
      VideoMatrixActivity.this.mThumbnailSeekBar.notifyRecognizeFinish(recognizedMap, (int)(saveResult.timestamp / 33333L));
    }
  };

  @BindView(R.id.tv_desc)
  public TextView tvDesc;

  @BindView(R.id.tv_reset)
  public View tvReset;

  @BindView(R.id.iv_crop_1_1)
  public View vCrop11;

  @BindView(R.id.iv_crop_16_9)
  public View vCrop169;

  @BindView(R.id.iv_crop_3_4)
  public View vCrop34;

  @BindView(R.id.iv_crop_4_3)
  public View vCrop43;

  @BindView(R.id.iv_crop_6_7)
  public View vCrop67;

  @BindView(R.id.iv_crop_9_16)
  public View vCrop916;

  @BindView(R.id.iv_crop_free)
  public View vCropFree;

  /**
   * Holds the result of clone(true) rather than the object that was handed in.
   */
  public Video video;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
    getWindow().addFlags(Integer.MIN_VALUE);
    setContentView(2131492929);
    getWindow().setNavigationBarColor(getResources().getColor(2131099694));
    ButterKnife.bind(this, getWindow().getDecorView());
    // Each static is read and then nulled, so a later start cannot pick up a stale hand-over and
    // the statics no longer keep these objects alive.
    this.video = pendingVideo;
    pendingVideo = null;
    this.maskPresenter = pendingMaskPresenter;
    pendingMaskPresenter = null;
    // Without a handed-over video there is nothing to edit, so the screen closes before any view
    // is set up.
    if (this.video == null) {
      finish();
      return;
    } 
    this.video = (Video)this.video.clone(true);
    this.video.resetPoints();
    final PinchResult pinchResult = this.video.getPinchResult();
    // Defaults to 0 when the extra is missing, which puts the seek bar at the start.
    final long timestamp = getIntent().getLongExtra("TIMESTAMP", 0L);
    this.tvDesc.setText(getString(this.video.getAttachItem().isTemplate() ? 2131821395 : 2131821115));
    this.mThumbnailSeekBar.setItem(this.video, new MatrixSeekChangeListener(this));
    this.mThumbnailSeekBar.setOnProgressChangedListener(new MatrixSeekTouchListener(this));
    // Measured sizes are not known until the first pre-draw. The listener removes itself, so it
    // runs only once. Returning false cancels that first frame's draw.
    this.mPinch.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            VideoMatrixActivity.this.mPinch.getViewTreeObserver().removeOnPreDrawListener(this);
            VideoAttachItem videoAttachItem = VideoMatrixActivity.this.video.getAttachItem();
            int[] displaySize = VideoMatrixActivity.this.mVideo.attach(VideoMatrixActivity.this.video, VideoMatrixActivity.this.mPinch.getMeasuredWidth(), VideoMatrixActivity.this.mPinch.getMeasuredHeight());
            VideoMatrixActivity.this.mVideo.seekTo(0L);
            VideoMatrixActivity.this.mPinch.setTargetSize((int)videoAttachItem.getWidth(), (int)videoAttachItem.getHeight(), displaySize[0], displaySize[1]);
            VideoMatrixActivity.this.mPinch.setSavedResult(pinchResult);
            // The result is a fraction of the play duration. For example, a timestamp of 2000 with
            // a duration of 8000 gives 0.25.
            VideoMatrixActivity.this.mThumbnailSeekBar.setProgress((float)timestamp * 1.0F / VideoMatrixActivity.this.video.getPlayDuration(), true, true);
            return false;
          }
        });
    this.mPinch.setOnMatrixChangedListener(new PinchView.OnMatrixChangedListener2() {
          @Override
          public void onMatrixChanged(Matrix matrix) {
            // The crop rate is width over height of the pinch rect. For example, a rect 160 wide
            // and 90 high gives 1.7777778.
            RectF rectF = VideoMatrixActivity.this.mPinch.getmPinchRect();
            float f1 = rectF.right;
            float f2 = rectF.left;
            float f3 = rectF.bottom;
            float f4 = rectF.top;
            VideoMatrixActivity.this.mVideo.setCropRate((f1 - f2) / (f3 - f4));
            VideoMatrixActivity.this.mVideo.changeMatrix(matrix);
          }
        });
    this.mDegreeBar.addOnSeekValueChangedListener(new SeekListener() {
          @Override
          public void onSeekChanged(float value, float oldValue, SeekSource source) {
            // The float value is truncated to whole degrees before rotating.
            VideoMatrixActivity.this.mPinch.rotate((int)value);
          }
        });
    // -1 marks free cropping. The other values are width over height, for example 16/9 ≈ 1.7777778
    // and 6/7 ≈ 0.85714287.
    this.vCropFree.setOnClickListener(new CropRatioClickListener(-1.0F));
    this.vCrop169.setOnClickListener(new CropRatioClickListener(1.7777778F));
    this.vCrop916.setOnClickListener(new CropRatioClickListener(0.5625F));
    this.vCrop11.setOnClickListener(new CropRatioClickListener(1.0F));
    this.vCrop34.setOnClickListener(new CropRatioClickListener(0.75F));
    this.vCrop43.setOnClickListener(new CropRatioClickListener(1.3333334F));
    this.vCrop67.setOnClickListener(new CropRatioClickListener(0.85714287F));
    // Free crop stays selected when there is no saved result.
    View view = this.vCropFree;
    if (pinchResult != null) {
      this.mDegreeBar.setDisplayValue(pinchResult.getSavedRotate(), false);
      // Exact float equality is used here. It matches only when the saved value is one of the same
      // constants, and any other value, including -1, falls through to free.
      float f = pinchResult.getSavedCropType();
      if (f == 1.7777778F) {
        view = this.vCrop169;
      } else if (f == 0.5625F) {
        view = this.vCrop916;
      } else if (f == 1.0F) {
        view = this.vCrop11;
      } else if (f == 0.75F) {
        view = this.vCrop34;
      } else if (f == 1.3333334F) {
        view = this.vCrop43;
      } else if (f == 0.85714287F) {
        view = this.vCrop67;
      } else {
        view = this.vCropFree;
      } 
    } 
    view.setSelected(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The texture view is released on every destroy. The recognition listener is removed only when
    // a presenter was handed over.
    this.mVideo.destroy();
    MaskPresenter maskPresenter = this.maskPresenter;
    if (maskPresenter != null)
      maskPresenter.removeSegCallback(this.recognitionListener); 
  }

  @Override
  public void onResume() {
    super.onResume();
    // The texture view is refreshed each time the screen comes back to the foreground.
    this.mVideo.refresh();
  }

  /**
   * Clears the selection on all seven ratio views, selects the clicked one, and passes its ratio
   * to the pinch view, so exactly one ratio shows as selected.
   */
  public class CropRatioClickListener implements View.OnClickListener {
    public float cropRate;

    public CropRatioClickListener(float cropRate) {
      this.cropRate = cropRate;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      VideoMatrixActivity.this.vCropFree.setSelected(false);
      VideoMatrixActivity.this.vCrop169.setSelected(false);
      VideoMatrixActivity.this.vCrop916.setSelected(false);
      VideoMatrixActivity.this.vCrop11.setSelected(false);
      VideoMatrixActivity.this.vCrop34.setSelected(false);
      VideoMatrixActivity.this.vCrop43.setSelected(false);
      VideoMatrixActivity.this.vCrop67.setSelected(false);
      v.setSelected(true);
      VideoMatrixActivity.this.mPinch.setCropRate(this.cropRate);
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
  }
}

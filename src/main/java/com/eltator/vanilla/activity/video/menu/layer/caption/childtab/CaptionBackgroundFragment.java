/*
 * Shows and edits a caption's background with a color picker, an opacity seek bar inside a layout
 * that is visible only while the background is on, and a "none" view. initViews runs at the end of
 * onCreateView, after the picker and seek bar listeners are installed. It and loadData both copy
 * the caption's background state into those widgets. Opacity drags rebuild the color from the
 * caption's current RGB and send it through the CaptionStyleLayer callback. selectNone turns the
 * background off for every presenter in the layer's instruction list and on the layer's caption
 * clone.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.activity.video.menu.layer.caption.DisableCaptionBackgroundAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleChildTabFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.video.edit.action.VideoEditPresenter;
import app.ui.misc.seekbar.SeekListener;
import app.caption.style.listeners.CaptionBackgroundColorListener;
import caption.style.layer.LayerMarker;
import caption.style.layer.CaptionStyleLayer;

import java.util.Iterator;

public class CaptionBackgroundFragment extends CaptionStyleChildTabFragment {

  public static final int ZERO_INDEX = 0;
  @BindView(2131296499)
  public ColorUncheckablePicker mColorPickerView;
  @BindView(2131297274)
  public BaseSeekBar mBgOpacitySeekBar;
  @BindView(2131297275)
  public View mSeekBarParentLayout;
  @BindView(2131297288)
  public View mNonSelectView;

  /**
   * Does nothing when the background is already off, so repeated taps on the none view queue no
   * actions. Otherwise it clears the picker's check and hides the opacity controls. It then marks
   * the layer edited, queues one DisableCaptionBackgroundAction per presenter, turns the
   * background off on the clone and finally calls resetCombinedStyle.
   */
  @OnClick(2131297288)
  public void selectNone() {
    if (caption.isBackgroundEnable()) {
      mNonSelectView.setSelected(true);
      mColorPickerView.setCurrentCheckColor(null);
      mSeekBarParentLayout.setVisibility(View.GONE);
      CaptionStyleLayer.Callback layerCallback = (CaptionStyleLayer.Callback) callback;
      CaptionStyleLayer layer = layerCallback.presenter;
      layer.edited = true;
      VideoEditPresenter instruction = layer.getInstruction();
      Caption tempCaption = layerCallback.presenter.caption;
      // Each presenter from asList() gets its own action, aimed at the caption chosen for that
      // presenter.
      Iterator iterator = instruction.asList().iterator();
      while (iterator.hasNext()) {
        VideoEditPresenter impl = (VideoEditPresenter) iterator.next();
        // Prefer the caption behind the tracked item, falling back to the temporary caption.
        Pair pair = impl.getTrackingPair();
        AbsTracking3DItem trackingItem;
        Clip originClip;
        if (pair != null && (trackingItem = (AbsTracking3DItem) pair.second) != null) {
          originClip = trackingItem.getOriginClip();
        } else {
          originClip = null;
        }
        Caption targetCaption;
        if (originClip instanceof Caption) {
          targetCaption = (Caption) originClip;
        } else {
          targetCaption = null;
        }
        if (targetCaption == null) {
          targetCaption = tempCaption;
        }
        impl.getSyncManager().runSynced(new DisableCaptionBackgroundAction(impl, targetCaption));
      }
      // The clone's flag changes only after every presenter has its action queued, and
      // resetCombinedStyle runs after that.
      layerCallback.presenter.captionClone.setBackgroundEnable(false);
      layerCallback.presenter.resetCombinedStyle();
    }
  }

  @MainThread
  public CaptionBackgroundFragment(Caption caption, LayerMarker callback) {
    super(caption, callback);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(2131493092, container, false);
    ButterKnife.bind(this, rootView);

    mColorPickerView.init(new CaptionBackgroundColorListener(this));

    mBgOpacitySeekBar.addOnSeekValueChangedListener(new SeekListener() {
      @Override
      public void onSeekChanged(float value, float oldValue, SeekSource source) {
        // The RGB is read from the caption on every event, so only the alpha follows the seek bar.
        // The cast applies to value before the multiply, so a value of 50.7 gives 50 * 255 / 100 =
        // 127 in integer arithmetic. The last argument is true only when the source is
        // UP_OR_CANCAL.
        int color = caption.getBackgroundColor();
        ((CaptionStyleLayer.Callback) callback).onBackgroundColorChanged(Color.argb((int) value * 255 / 100, Color.red(color), Color.green(color), Color.blue(color)), source == SeekSource.UP_OR_CANCAL);
      }
    });
    mBgOpacitySeekBar.setOnlyChangeValueAfterDisallowInterceptTouchEventRequested(true);

    initViews();
    return rootView;
  }


  @Override
  public void loadData() {
    boolean enable = caption.isBackgroundEnable();
    // The none view is selected exactly when the background is off.
    mNonSelectView.setSelected(!enable);
    if (enable) {
      mSeekBarParentLayout.setVisibility(View.VISIBLE);

      int backgroundColor = caption.getBackgroundColor();
      // OR-ing in 0xff000000 gives the picker the color fully opaque, while its opacity is shown
      // on the seek bar instead.
      mColorPickerView.setCurrentCheckColor(backgroundColor | 0xff000000);

      int alpha = Color.alpha(backgroundColor);
      // Alpha 0–255 maps to 0–100 with truncation. Alpha 128 gives 12800 / 255 = 50, and position
      // 50 sent back through the seek listener yields alpha 127, so one unit can be lost on a
      // round trip.
      mBgOpacitySeekBar.setDisplayValue(alpha * 100 / 255, false);
    } else {
      mSeekBarParentLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Same steps as loadData; onCreateView calls it once, after all listeners are attached.
   */
  @Override
  public void initViews() {
    boolean enable = caption.isBackgroundEnable();
    mNonSelectView.setSelected(!enable);
    if (enable) {
      mSeekBarParentLayout.setVisibility(View.VISIBLE);

      int backgroundColor = caption.getBackgroundColor();
      mColorPickerView.setCurrentCheckColor(backgroundColor | 0xff000000);

      int alpha = Color.alpha(backgroundColor);
      mBgOpacitySeekBar.setDisplayValue(alpha * 100 / 255, false);
    } else {
      mSeekBarParentLayout.setVisibility(View.GONE);
    }
  }

}

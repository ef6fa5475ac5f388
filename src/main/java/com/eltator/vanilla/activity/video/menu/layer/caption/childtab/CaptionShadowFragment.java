/*
 * Shows and edits a caption's shadow with a color picker, an opacity seek bar, a radio group with
 * two styles chosen by isShadowFeather, and a none view. The opacity bar and radio group are
 * visible only while the shadow is on. onCreateView installs the picker, seek bar and radio
 * listeners, then calls initViews. initViews copies the caption's state into the widgets and then
 * swaps in a different radio listener. Opacity changes go through the CaptionStyleLayer callback.
 * selectNone disables the shadow per presenter, on the global caption style and on the layer's
 * clone.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionShadowEnableAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleChildTabFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.ui.misc.seekbar.SeekListener;
import app.video.edit.action.VideoEditPresenter;
import app.caption.style.listeners.CaptionShadowColorListener;
import app.caption.style.listeners.CaptionShadowRadioListener;
import app.caption.style.listeners.CaptionShadowStyleListener;
import caption.style.layer.LayerMarker;
import caption.style.layer.CaptionStyleLayer;

import java.util.Iterator;

public class CaptionShadowFragment extends CaptionStyleChildTabFragment {

  public static final int ZERO_INDEX = 0;
  @BindView(2131296499)
  public ColorUncheckablePicker mColorPickerView;
  @BindView(2131297274)
  public BaseSeekBar mShadowOpacitySeekBar;
  @BindView(2131297334)
  public RadioGroup mShadowRadio;
  @BindView(2131297275)
  public View mSeekBarParentLayout;
  @BindView(2131297288)
  public View mNonSelectView;

  @OnClick(2131297288)
  public void selectNone() {
    // Only acts while the shadow is on. Besides the picker and seek bar layout, it also hides the
    // radio group. The flag is cleared on Caption.sGlobalCaptionStyle as well as on the clone.
    if (caption.isShadow()) {
      mNonSelectView.setSelected(true);
      mColorPickerView.setCurrentCheckColor(null);
      mSeekBarParentLayout.setVisibility(View.GONE);
      mShadowRadio.setVisibility(View.GONE);
      CaptionStyleLayer.Callback layerCallback = (CaptionStyleLayer.Callback) callback;
      CaptionStyleLayer layer = layerCallback.presenter;
      layer.edited = true;
      VideoEditPresenter instruction = layer.getInstruction();
      Caption tempCaption = layerCallback.presenter.caption;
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
        // The false argument is the shadow enable value each ConfigCaptionShadowEnableAction
        // carries.
        impl.getSyncManager().runSynced(new ConfigCaptionShadowEnableAction(impl, targetCaption, false));
      }
      // The global style and the clone change only after every presenter has its action queued;
      // resetCombinedStyle runs last.
      Caption.sGlobalCaptionStyle.setShadow(false);
      layerCallback.presenter.captionClone.setShadow(false);
      layerCallback.presenter.resetCombinedStyle();
    }
  }

  @MainThread
  public CaptionShadowFragment(Caption caption, LayerMarker callback) {
    super(caption, callback);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(2131493093, container, false);
    ButterKnife.bind(this, rootView);

    mColorPickerView.init(new CaptionShadowColorListener(this));

    mShadowOpacitySeekBar.addOnSeekValueChangedListener(new SeekListener() {
      @Override
      public void onSeekChanged(float value, float oldValue, SeekSource source) {
        // RGB comes from the caption's current shadow color and alpha from (int) value * 255 /
        // 100, so 100 gives 255 and 40 gives 102. The last argument is true only for the
        // UP_OR_CANCAL source.
        int color = caption.getShadowColor();
        ((CaptionStyleLayer.Callback) callback).onShadowColorChanged(Color.argb((int) value * 255 / 100, Color.red(color), Color.green(color), Color.blue(color)), source == SeekSource.UP_OR_CANCAL);
      }
    });
    mShadowOpacitySeekBar.setOnlyChangeValueAfterDisallowInterceptTouchEventRequested(true);
    // Installed before initViews, so the check call there reaches this listener whenever the
    // checked button changes, before initViews replaces it.
    mShadowRadio.setOnCheckedChangeListener(new CaptionShadowRadioListener(this));

    initViews();
    return rootView;
  }

  @Override
  public void loadData() {
    boolean shadow = caption.isShadow();
    mNonSelectView.setSelected(!shadow);
    if (shadow) {
      mSeekBarParentLayout.setVisibility(View.VISIBLE);
      mShadowRadio.setVisibility(View.VISIBLE);

      int shadowColor = caption.getShadowColor();
      // Forcing alpha to 0xff gives the picker the opaque color; opacity is shown on the seek bar
      // instead.
      mColorPickerView.setCurrentCheckColor(shadowColor | 0xff000000);

      int alpha = Color.alpha(shadowColor);
      // Alpha 255 shows as 100 and alpha 128 as 50, truncated.
      mShadowOpacitySeekBar.setDisplayValue(alpha * 100 / 255, false);

      // Picks one of two radio ids by isShadowFeather. check notifies the group's current listener
      // only if the checked id actually changes.
      mShadowRadio.check(caption.isShadowFeather() ? 2131297332 : 2131297333);
    } else {
      mSeekBarParentLayout.setVisibility(View.GONE);
      mShadowRadio.setVisibility(View.GONE);
    }
  }

  @Override
  public void initViews() {
    boolean shadow = caption.isShadow();
    mNonSelectView.setSelected(!shadow);
    if (shadow) {
      mSeekBarParentLayout.setVisibility(View.VISIBLE);
      mShadowRadio.setVisibility(View.VISIBLE);

      int shadowColor = caption.getShadowColor();
      mColorPickerView.setCurrentCheckColor(shadowColor | 0xff000000);

      int alpha = Color.alpha(shadowColor);
      mShadowOpacitySeekBar.setDisplayValue(alpha * 100 / 255, false);

      mShadowRadio.check(caption.isShadowFeather() ? 2131297332 : 2131297333);
    } else {
      mSeekBarParentLayout.setVisibility(View.GONE);
      mShadowRadio.setVisibility(View.GONE);
    }
    // Set after the check above, so restoring state in initViews never reaches this listener. From
    // here on, radio changes go to it, including those made by loadData.
    mShadowRadio.setOnCheckedChangeListener(new CaptionShadowStyleListener(this));
  }
}

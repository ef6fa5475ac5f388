/*
 * Edits a caption's letter and line spacing with two seek bars whose positions map quadratically
 * to spacing values, scaled by density helpers built in onCreateView. Every seek event sends one
 * config action per presenter in the layer's instruction list, aimed at the tracked caption when
 * there is one. It then writes the value into Caption.sGlobalCaptionStyle and resets the combined
 * style. initViews inverts the mapping with a square root to place the bars, so the helpers must
 * exist before it runs; loadData does nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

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

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionLetterSpacingAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionLineSpacingAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleChildTabFragment;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.log.AppLog;
import app.ui.density.PrimaryDensityScale;
import app.ui.density.SecondaryDensityScale;
import app.ui.misc.seekbar.SeekListener;
import app.video.edit.action.VideoEditPresenter;
import caption.style.layer.LayerMarker;
import caption.style.layer.CaptionStyleLayer;

import java.util.Iterator;

public class CaptionSpacingFragment extends CaptionStyleChildTabFragment {

  public static final int ZERO_INDEX = 0;
  @BindView(2131296949)
  public BaseSeekBar mLineSpacingSeekBar;
  @BindView(2131296945)
  public BaseSeekBar mLetterSpacingSeekBar;

  @MainThread
  public CaptionSpacingFragment(Caption caption, LayerMarker callback) {
    super(caption, callback);
  }

  /**
   * Created in onCreateView and read by both listeners and by initViews; they are null before
   * onCreateView runs.
   */
  public PrimaryDensityScale letterSpacingHelper;
  public SecondaryDensityScale lineSpacingHelper;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(2131493094, container, false);
    ButterKnife.bind(this, rootView);
    letterSpacingHelper = new PrimaryDensityScale(getResources());
    mLetterSpacingSeekBar.addOnSeekValueChangedListener(new SeekListener() {
      @Override
      public void onSeekChanged(float value, float oldValue, SeekSource source) {
        // The seek position maps quadratically onto the spacing value.
        double scaled = (int) value * letterSpacingHelper.size / 100;
        // Letter spacing starts at 90 for position 0. For example, with size 10 and value 50,
        // scaled is 50 * 10 / 100 = 5, giving 25 + 90 = 115. The cast truncates the square before
        // the offset is added.
        float letterSpacing = (int) (scaled * scaled) + 90.0F;
        AppLog.infoAll("letter_spacing", new String[]{"" + letterSpacing});
        // True only for the UP_OR_CANCAL source, so every action sent before the release carries
        // false.
        boolean finished = source == SeekSource.UP_OR_CANCAL;
        CaptionStyleLayer.Callback layerCallback = (CaptionStyleLayer.Callback) callback;
        CaptionStyleLayer layer = layerCallback.presenter;
        layer.edited = true;
        VideoEditPresenter instruction = layer.getInstruction();
        Caption tempCaption = layerCallback.presenter.caption;
        Iterator iterator = instruction.asList().iterator();
        while (iterator.hasNext()) {
          VideoEditPresenter impl = (VideoEditPresenter) iterator.next();
          Pair pair = impl.getTrackingPair();
          // Falls back to the layer's caption when the presenter has no tracking pair or the pair
          // holds no item. It also falls back when the item's origin clip is not a Caption.
          Caption targetCaption = null;
          AbsTracking3DItem trackingItem;
          Clip originClip;
          if (pair != null && (trackingItem = (AbsTracking3DItem) pair.second) != null) {
            originClip = trackingItem.getOriginClip();
          } else {
            originClip = null;
          }
          if (originClip instanceof Caption) {
            targetCaption = (Caption) originClip;
          }
          if (targetCaption == null) {
            targetCaption = tempCaption;
          }
          impl.getSyncManager().runSynced(new ConfigCaptionLetterSpacingAction(impl, targetCaption, letterSpacing, finished));
        }
        // The global style is written after all actions are queued and before resetCombinedStyle.
        Caption.sGlobalCaptionStyle.setLetterSpacing(letterSpacing);
        layerCallback.presenter.resetCombinedStyle();
      }
    });
    mLetterSpacingSeekBar.setOnlyChangeValueAfterDisallowInterceptTouchEventRequested(true);

    lineSpacingHelper = new SecondaryDensityScale(getResources());

    mLineSpacingSeekBar.addOnSeekValueChangedListener(new SeekListener() {
      @Override
      public void onSeekChanged(float value, float oldValue, SeekSource source) {
        double scaled = (int) value * lineSpacingHelper.size / 100;
        // Same curve as letter spacing but with no offset, so position 0 means spacing 0.
        float lineSpacing = (int) (scaled * scaled) + 0.0F;
        boolean finished = source == SeekSource.UP_OR_CANCAL;
        CaptionStyleLayer.Callback layerCallback = (CaptionStyleLayer.Callback) callback;
        CaptionStyleLayer layer = layerCallback.presenter;
        layer.edited = true;
        VideoEditPresenter instruction = layer.getInstruction();
        Caption tempCaption = layerCallback.presenter.caption;
        Iterator iterator = instruction.asList().iterator();
        while (iterator.hasNext()) {
          VideoEditPresenter impl = (VideoEditPresenter) iterator.next();
          Pair pair = impl.getTrackingPair();
          // Same caption choice as the letter spacing listener: the tracked item's Caption if
          // there is one, else the layer's caption.
          Caption targetCaption = null;
          AbsTracking3DItem trackingItem;
          Clip originClip;
          if (pair != null && (trackingItem = (AbsTracking3DItem) pair.second) != null) {
            originClip = trackingItem.getOriginClip();
          } else {
            originClip = null;
          }
          if (originClip instanceof Caption) {
            targetCaption = (Caption) originClip;
          }
          if (targetCaption == null) {
            targetCaption = tempCaption;
          }
          impl.getSyncManager().runSynced(new ConfigCaptionLineSpacingAction(impl, targetCaption, lineSpacing, finished));
        }
        // The global style gets the new line spacing once all presenters have their action.
        Caption.sGlobalCaptionStyle.setLineSpacing(lineSpacing);
        layerCallback.presenter.resetCombinedStyle();
      }
    });
    mLineSpacingSeekBar.setOnlyChangeValueAfterDisallowInterceptTouchEventRequested(true);
    initViews();
    return rootView;
  }

  /**
   * Empty; the bar positions are set only by initViews, which onCreateView runs once.
   */
  @Override
  public void loadData() {

  }

  @Override
  public void initViews() {
    // Inverse of the listeners' mapping: sqrt(115 - 90) * 100 / 10 = 50 restores the example's
    // position. A stored letter spacing below 90 makes sqrt return NaN, which the int cast turns
    // into 0.
    mLetterSpacingSeekBar.setDisplayValue((int) (Math.sqrt(caption.getLetterSpacing() - 90) * 100 / letterSpacingHelper.size), false);
    mLineSpacingSeekBar.setDisplayValue((int) (Math.sqrt(caption.getLineSpacing() - 0) * 100 / lineSpacingHelper.size), false);
  }
}

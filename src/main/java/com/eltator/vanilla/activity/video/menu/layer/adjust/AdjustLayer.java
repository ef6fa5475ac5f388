/*
 * Shows a confirm/cancel panel for colour adjustments of the selected video clip. A horizontal
 * list of adjustBeans picks the active bean. updateForBean reads that property from the clip at
 * the current playback position and shows it on the seek bar in the bean's range, and applyValue
 * converts seek bar progress back and writes it through VideoUtils. Clip selection and timeline
 * scrolling re-run updateForBean so the slider follows the playhead. createLeftToolsView must run
 * before createView, which uses leftTool; onConfirm applies and onCancel cancels the pending
 * adjustments, each logging the values, and onDismiss undoes what createView registered.
 */
package com.eltator.vanilla.activity.video.menu.layer.adjust;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.share.R;
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;
import com.eltator.vanilla.widget.CenterLayoutManager;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

import app.video.util.VideoUtils;
import app.timeline.selector.SelectorEventListener;
import editor.timeline.clip.ScrollListener;
import app.core.common.util.thread.MainThread;
import app.track.impl.TrackerHub;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.PopLayerManager;
import app.editor.menu.AdjustPreviewMenu;
import adjust.AdjustArgs;
import adjust.AdjustListener;
import adjust.CancelDialogListener;
import adjust.ConfirmDialogListener;
import adjust.EnableToolViewTask;
import adjust.ApplyAllClickListener;
import adjust.KeyFrameClickListener;
import adjust.ClearInstructionTask;
import adjust.SeekChangeListener;
import app.video.layer.download.ConfirmCancelLayer;
import app.video.util.VideoUtilsKt;

import java.util.Arrays;

public class AdjustLayer extends ConfirmCancelLayer implements AdjustListener {
  /**
   * The five beans in list order. Brightness, contrast and saturation use a -50 to 50 slider that
   * applyValue doubles into a signed value; dark angle and sharpness use 0 to 100 and are applied
   * unscaled.
   */
  public static final AdjustBean[] adjustBeans = {
      new AdjustBean(AdjustBean.Mode.BRIGHTNESS, R.drawable.selector_filter_brignatness,
          R.string.ve_advanced_brightness, 0, -50, 50),
      new AdjustBean(AdjustBean.Mode.CONTRAST, R.drawable.selector_filter_contrast,
          R.string.ve_advanced_contrast, 0, -50, 50),
      new AdjustBean(AdjustBean.Mode.DARKANGLE, R.drawable.selector_filter_darkangle,
          R.string.ve_advanced_darkangle, 0, 0, 100),
      new AdjustBean(AdjustBean.Mode.SATURATION, R.drawable.selector_filter_saturation,
          R.string.ve_advanced_saturation, 0, -50, 50),
      new AdjustBean(AdjustBean.Mode.SHARPNESS, R.drawable.selector_filter_sharpness,
          R.string.ve_advanced_sharpness, 0, 0, 100),
  };
  /**
   * currentMode and lastValue record the last mode and value that applyValue wrote, so an
   * identical programmatic update can be skipped.
   */
  public AdjustBean.Mode currentMode = null;
  /**
   * Starts far outside any value applyValue can produce from these ranges, so the first call is
   * never skipped.
   */
  public float lastValue = -100000F;
  public BaseSeekBar seekBar;
  public RecyclerView beanList;
  public AdjustBean selectedBean;
  public KeyFrameToolView leftTool;
  @Nullable public ToolView rightTool;
  public View emptyView;
  public TextView emptyText;
  /**
   * Set when the layer opens with no clip selected but with a current video present; onCancel then
   * posts ClearInstructionTask.
   */
  public boolean needsReset;

  @Override
  public View createLeftToolsView() {
    leftTool = new KeyFrameToolView(getContext(),
            R.drawable.selector_insert_keyframe_add,
            R.drawable.selector_insert_keyframe_del,
            R.string.keyframe);
    leftTool.setOnClickListener(new KeyFrameClickListener(this));

    return leftTool;
  }

  public void updateForBean(AdjustBean bean) {
    // With no current clip nothing is read, and the seek bar and selectedBean keep their previous
    // state.
    Video video = ((Video) mInstruction.getCurrentClip());
    if (video == null) {
      return;
    }

    selectedBean = bean;
    seekBar.setMaxAndMin(bean.maxValue, bean.minValue);
    // AdjustBean does not override equals, so indexOf matches by identity and the bean must be one
    // of the adjustBeans instances.
    beanList.scrollToPosition(Arrays.asList(adjustBeans).indexOf(selectedBean));

    // Values are read at the playback position, so keyframed values change as the playhead moves.
    long refer = mInstruction.getPlaybackPosition();

    // Compute current displaying seek bar progress
    float progress;
    // Signed properties pass through normalize, which maps -1..1 onto 0..1; dark angle, sharpness
    // and reddening are taken as stored, and black point is taken as its absolute value.
    switch (bean.mode) {
      case BRIGHTNESS:
        progress = normalize(video.getAdjustBrightness(refer));
        break;
      case CONTRAST:
        progress = normalize(video.getAdjustContrast(refer));
        break;
      case DARKANGLE:
        progress = video.getAdjustDarkAngle(refer);
        break;
      case SATURATION:
        progress = normalize(video.getAdjustSaturation(refer));
        break;
      case SHARPNESS:
        progress = video.getAdjustSharpness(refer);
        break;
      case TEMPERATURE:
        progress = normalize(video.getAdjustTemperature(refer));
        break;
      case HIGHLIGHT:
        progress = normalize(video.getAdjustHighlight(refer));
        break;
      case SHADOW:
        progress = normalize(video.getAdjustShadow(refer));
        break;
      case TINT:
        progress = normalize(video.getAdjustTint(refer));
        break;
      case BLACK_POINT:
        progress = Math.abs(video.getAdjustBlackPoint(refer));
        break;
      case REDDENING:
        progress = video.getAdjustReddening(refer);
        break;
      default:
        // Reached for EXPOSURE, the only mode without a case.
        throw new RuntimeException("Unknown adjust mode");
    }

    // Displaying progress may have different range setting with original progress range.
    progress = bean.minValue + (int) (progress * (bean.maxValue - bean.minValue));

    // The mapping just above turns 0..1 into the bean's range: for brightness, a stored 0.5
    // normalizes to 0.75, and -50 + (int)(0.75 * 100) shows 25. The cast truncates, so 0.257 on a
    // 0 to 100 bean shows as 25.
    seekBar.setDisplayValue((int) progress, false);
  }

  public final void applyValue(int progress, boolean fromUser) {
    Video video = ((Video) mInstruction.getCurrentClip());
    if (video == null) {
      return;
    }

    // Multiplying by 1F forces float division; plain int division would give 0 for any progress
    // from -99 to 99. A slider value of 25 becomes 0.25.
    float progress0 = (1F * progress / 100);
    // Programmatic updates are skipped when neither the mode nor the value has changed since the
    // last write; user drags are always applied.
    if (!fromUser && currentMode == selectedBean.mode && progress0 == lastValue) {
      // don't apply again
      return;
    }

    currentMode = selectedBean.mode;

    // Signed modes are doubled, so a brightness slider value of 25 writes 0.5, which updateForBean
    // shows again as 25. A dark angle value of 30 writes 0.3 unchanged.
    switch (currentMode) {
      case BRIGHTNESS:
        VideoUtils.applyBrightness(mInstruction, video, progress0 * 2, fromUser);
        break;
      case CONTRAST:
        VideoUtils.applyContrast(mInstruction, video, progress0 * 2, fromUser);
        break;
      case DARKANGLE:
        VideoUtils.applyDarkAngle(mInstruction, video, progress0, fromUser);
        break;
      case SATURATION:
        VideoUtils.applySaturation(mInstruction, video, progress0 * 2, fromUser);
        break;
      case SHARPNESS:
        VideoUtils.applySharpness(mInstruction, video, progress0, fromUser);
        break;
      case TEMPERATURE:
        VideoUtils.applyTemperature(mInstruction, video, progress0 * 2, fromUser);
        break;
      case HIGHLIGHT:
        VideoUtils.applyHighlight(mInstruction, video, progress0 * 2, fromUser);
        break;
      case SHADOW:
        VideoUtils.applyShadow(mInstruction, video, progress0 * 2, fromUser);
        break;
      case TINT:
        VideoUtils.applyTint(mInstruction, video, progress0 * 2, fromUser);
        break;
      case BLACK_POINT:
        VideoUtils.applyBlackPoint(mInstruction, video, progress0, fromUser);
        break;
      case REDDENING:
        VideoUtils.applyReddening(mInstruction, video, progress0, fromUser);
        break;
      default:
        break;
    }

    noteOptionByTarget(getContext().getString(selectedBean.titleRes), false);

    // Recorded only after a write, so the early returns leave this state untouched.
    lastValue = progress0;

    // rightTool stays null when createRightToolsView returned early.
    if (rightTool != null) {
      rightTool.setEnabled(true);
    }
  }

  @Override
  public View createView(AppCompatActivity activity) {
    View view = LayoutInflater.from(activity).inflate(
        R.layout.layout_adjust, mLayerRootView, false);
    seekBar = view.findViewById(R.id.seekBar);
    seekBar.addOnSeekValueChangedListener(new SeekChangeListener(this));
    beanList = view.findViewById(R.id.rv);
    beanList.setLayoutManager(new CenterLayoutManager(getContext(),
        RecyclerView.HORIZONTAL, false));
    // The adapter's constructor calls updateForBean with the first bean, so seekBar and beanList
    // must already be assigned above this line.
    beanList.setAdapter(new AdjustAdapter(adjustBeans, view.getContext(), this));
    view.findViewById(R.id.btn_reset).setOnClickListener(resetClickListener);

    emptyView = view.findViewById(R.id.ve_adjust_empty_layer);
    emptyText = view.findViewById(R.id.ve_adjust_empty_msg);

    VideoUtils.resetAdjustLayers(mInstruction);

    // leftTool must already have been built by createLeftToolsView, or this line throws
    // NullPointerException.
    leftTool.checkKeyFrameState(mInstruction);

    // With neither a clip nor a video, only the empty message is shown, and the method returns
    // before looping, listeners and the hint change are set up.
    if (mInstruction.getCurrentClip() == null) {
      if (mInstruction.getCurrentVideo() == null) {

        emptyView.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.ve_empty_layer_adjust_advanced);
        return view;
      } else {
        // displaying video
        updateForBean(adjustBeans[0]);
        needsReset = true;
      }
    }

    // Looping, the selector listener and the scroll listener stay on while the layer is open;
    // onDismiss turns each of them off.
    mInstruction.setLooping(true);
    mInstruction.addSelectorListener(selectListener);
    mInstruction.getSeekView().addOnScrollListener(scrollListener);

    // hide the hint view while this layer is shown
    ((VideoEditSubtitlePresenter) mActivityCtrl).hideHintView();

    ((MainThread) null).instance.handler.post(new EnableToolViewTask(this));
    return view;
  }

  @Override
  public void onCancel() {
    // Values are collected before cancelAllAdjusts, so the log records what was on screen before
    // reverting.
    AdjustArgs args = collectAdjustArgs();
    if (args != null) {
      TrackerHub.instance.trackValues("Adjust_Cancel",
          VideoUtilsKt.toFilterParamMap(args));
    }

    VideoUtils.cancelAllAdjusts(mInstruction);
    if (needsReset) {
      ((MainThread) null).instance.handler.post(new ClearInstructionTask(this));
    }
  }

  @Nullable
  public final AdjustArgs collectAdjustArgs() {
    // Returns null when the clip is not a Video, including when there is no clip; callers then
    // skip logging.
    Clip clip = mInstruction.getCurrentClip();
    long position = mInstruction.getPlaybackPosition();
    if (clip instanceof Video) {
      Video video = (Video) clip;
      // Every value is reported as normalize(v) * 100 - 50, so a stored 1 gives 50, 0 gives 0 and
      // -1 gives -50.
      float brightness = normalize(video.getAdjustBrightness(position)) * 100 - 50;
      float contrast = normalize(video.getAdjustContrast(position)) * 100 - 50;
      float darkAngle = normalize(video.getAdjustDarkAngle(position)) * 100 - 50;
      float saturation = normalize(video.getAdjustSaturation(position)) * 100 - 50;
      float sharpen = normalize(video.getAdjustSharpness(position)) * 100 - 50;
      float temperature = normalize(video.getAdjustTemperature(position)) * 100 - 50;
      float highlight = normalize(video.getAdjustHighlight(position)) * 100 - 50;
      float shadow = normalize(video.getAdjustShadow(position)) * 100 - 50;
      float blackPoint = normalize(video.getAdjustBlackPoint(position)) * 100 - 50;
      float tint = normalize(video.getAdjustTint(position)) * 100 - 50;
      float redding = normalize(video.getAdjustReddening(position)) * 100 - 50;

      return new AdjustArgs(
          brightness,
          contrast,
          darkAngle,
          saturation,
          sharpen,
          temperature,
          highlight,
          shadow,
          tint,
          blackPoint,
          redding
      );
    }

    return null;
  }

  @Override
  public void onConfirm() {

    // The layers are applied before the values are collected, so the logged values match what is
    // committed.
    VideoUtils.applyAdjustLayers(mInstruction);

    AdjustArgs args = collectAdjustArgs();
    if (args != null) {
      TrackerHub.instance.trackValues("Adjust_Tick",
          VideoUtilsKt.toFilterParamMap(args));
    }

  }

  @Keep
  public AdjustLayer(String tag, PopLayerManager layerManager, VideoEditPresenter instruction,
      EditorActionListener presenter) {
    super(tag, layerManager, instruction, presenter);
  }

  @Nullable
  @Override
  public View createRightToolsView() {
    // In an AdjustPreviewMenu no apply-all tool is built, and rightTool stays null.
    if (mLayer instanceof AdjustPreviewMenu) {
      return null;
    }

    rightTool = new ToolView(
        getContext(),
        R.drawable.toolview_done_all_selector,
        R.string.ve_tooltext_advanced_applyall);
    rightTool.setOnClickListener(new ApplyAllClickListener(this));
    return rightTool;
  }

  @Override
  public String getDesc(AppCompatActivity activity) {
    return activity.getString(R.string.advanced);
  }

  @Override
  public boolean needSelectedClip() {
    return true;
  }

  @Override
  public void onDismiss() {
    // Undoes createView's setup: clears the adjust layer, stops looping, unregisters both
    // listeners and shows the hint view again.
    super.onDismiss();
    VideoUtils.clearAdjustLayer(mInstruction);
    mInstruction.setLooping(false);
    mInstruction.removeSelectorListener(selectListener);
    mInstruction.getSeekView().removeOnScrollListener(scrollListener);
    ((VideoEditSubtitlePresenter) mActivityCtrl).showHintView();
  }

  public final View.OnClickListener resetClickListener = new VideoCallback() {
    public final void resetAdjust(Video video) {
      // The reset runs inside each presenter's sync manager, one ResetAdjustAction per presenter,
      // and the slider is then re-read for the current bean.
      Iterable<VideoEditPresenter> impls = mInstruction.asList();
      for (VideoEditPresenter impl : impls) {
        impl.getSyncManager().runSynced(new ResetAdjustAction(impl, video));
      }
      updateForBean(selectedBean);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
      // With no clip the click is only tracked; trackViewOnClick runs on every path through this
      // method.
      Video video = (Video) mInstruction.getCurrentClip();
      if (video == null) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        return;
      }

      // Clips with keyframes get a confirmation dialog first; without keyframes the reset happens
      // at once.
      if (video.isKeyFramesAvailable()) {
        new AlertDialog.Builder(getContext())
            .setMessage(R.string.ve_keyframe_those_reset_message)
            .setPositiveButton(R.string.ve_del_ok, new ConfirmDialogListener(this, video))
            .setNegativeButton(R.string.ve_del_cancel, CancelDialogListener.instance)
            .create().show();
      } else {
        resetAdjust(video);
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
  };

  /**
   * Re-reads the slider for the selected bean whenever another clip is selected.
   */
  public SelectorEventListener selectListener = new SelectorEventListener() {
    @Override
    public void onSelectItem(Clip clip) {
      updateForBean(selectedBean);
      //切换clip的时候 改变 关键帧按钮的状态
      leftTool.checkKeyFrameState(mInstruction);
    }
  };

  /**
   * Scrolling moves the playhead, and updateForBean reads values at the playback position, so the
   * slider is refreshed on every scroll.
   */
  public ScrollListener scrollListener = new ScrollListener() {
    @Override
    public void onScroll(long startTime, long endTime) {
      updateForBean(selectedBean);
      //切换clip的时候 改变 关键帧按钮的状态
      leftTool.checkKeyFrameState(mInstruction);
    }
  };

  @Override
  public boolean unCoverTimelineView() {
    return true;
  }

  @Override
  public boolean canOutsideClose() {
    return false;
  }

  /**
   * The reset button's listener: the keyframe confirmation dialog (ConfirmDialogListener) hands the
   * video back to it, which resets it as a click without keyframes does.
   */
  public abstract static class VideoCallback implements View.OnClickListener {
    public abstract void resetAdjust(Video video);

    public final void onVideoConfirmed(Video video) {
      resetAdjust(video);
    }
  }

  /**
   * Maps -1..1 onto 0..1: -1 gives 0, 0 gives 0.5 and 1 gives 1.
   */
  public final float normalize(float p) {
    return (p + 1f) / 2f;
  }
}

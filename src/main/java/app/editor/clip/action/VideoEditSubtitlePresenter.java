/*
 * Connects the video editor screen to its timeline, pickers and caption recognition. Picker
 * screens are started with fixed request codes, and onActivityResult turns each result into an
 * attach item and applies it to the timeline, mostly through timeline.syncController.runSynced.
 * Recognition starts in startRecognize, which shows a tip popup and hands the work to the worker
 * executor; each recognizer callback is posted back to the main handler. Shared fields link calls
 * that must come in order: openVideoMatrix sets clip for the 103 result, a background layer sets
 * pendingBackground for the 104 result, and onCleared sets startTime for onRecognizeStop. All view
 * and presenter fields must be assigned before any method that uses them is called.
 */
package app.editor.clip.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.StickerAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.library.video.widget.seek.module.thumbnail.PipTrackNumLimitException;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.bean.album.AlbumAudio;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker;
import com.eltator.vanilla.activity.music.MusicActivity;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.VideoMatrixActivity;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.caption.FinishCaptionTextAction;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.viewmodel.ProfessionalViewModel;
import com.eltator.vanilla.activity.video.widget.overlay.OverlayView;
import com.eltator.vanilla.ex.AddVideoAttachItemNullException;
import com.eltator.vanilla.net.model.music.MusicInfo;
import com.eltator.vanilla.replace.ReplaceInvalidClipPresenter;
import com.eltator.vanilla.replace.bean.ReplaceAttachItem;
import com.eltator.vanilla.statistics.module.WordChannel;
import com.eltator.vanilla.template.mkn.VMMLBgColorFetcherModel;
import com.eltator.vanilla.widget.BanTouchFrameLayout;

import app.editor.selector.VideoEditContext;
import app.render.drawing.RenderPresenter;
import app.editor.selector.EditorViews.LayerContainers;
import app.editor.menu.LayerManager;
import app.editor.menu.OpToolbar;
import app.editor.menu.Navigable;
import background.layer.BackgroundLayer;
import background.layer.BackgroundStateListener;
import caption.recognize.popup.CaptionPopupBase;
import caption.recognize.popup.CaptionTipPopup;
import caption.recognize.popup.ConfigurableRecognizeStrategy;
import caption.recognize.popup.DelegatingRecognizeStrategy;
import caption.recognize.popup.DismissOnClickListener;
import caption.recognize.popup.DismissPopupRunnable;
import caption.recognize.popup.PopupDismissClearListener;
import caption.recognize.popup.RecognizeCaptionCallback;
import app.video.util.VideoUtilsKt;
import app.video.editor.ui.edit.activity.control.VideoEditorController;
import app.video.edit.action.AddAudioAttachAction;
import app.video.edit.action.AudioAddTask;
import app.video.edit.action.ClipMatrixUpdateAction;
import app.video.edit.action.ReplaceEndingAction;
import app.video.edit.action.ResolveAttachItemAction;
import app.video.edit.action.VideoEditPresenter;
import app.overlay.handle.CaptionHandle;
import app.tordevia.PermissionHelper;
import app.ui.misc.WordStickerEditPopup;
import app.replace.ReplaceListener;
import app.stat.event.ChannelFilter;
import app.video.util.VideoUtils;
import app.util.StringHelpers;
import kotlin.collections.CollectionsKt;
import recognize.mask.RecognizeTrack;
import app.log.AppLog;
import app.core.AppExecutors;
import app.video.effect.TimelineEditor;
import app.video.effect.model.VideoFx;
import app.timeline.selector.ClipSelectInterceptor;
import video.seek.result.TrackClipSet;
import app.track.impl.TrackerHub;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class VideoEditSubtitlePresenter implements EditorActionListener, RecognizeCaptionCallback, ClipSelectInterceptor, VideoEditorController {

  /**
   * The host screen: its touchBlocked flag, navigation buttons, iOpListeners stack and click
   * handling are read and changed here.
   */
  public VideoEditActivity activity;
  /**
   * Set by openVideoMatrix and read when the 103 result arrives, so that result goes to the clip
   * that was opened.
   */
  public Clip clip; //临时引用，随时变化

  /**
   * The timeline that every edit goes through; most changes are wrapped in actions run by its
   * syncController.
   */
  public VideoEditPresenter timeline;

  public PermissionHelper permissionsHelper;

  /**
   * Its top, divider and middle layers and its overlay layer are toggled together by
   * setControlsVisible.
   */
  public LayerContainers controlsBinding;

  public BanTouchFrameLayout leftTouchBlockLayout;

  public BanTouchFrameLayout rightTouchBlockLayout;

  public BanTouchFrameLayout bottomTouchBlockLayout;

  /**
   * Hidden by onLayerShow and shown again by onLayerHide.
   */
  public View tipView;

  /**
   * Shown only through showHintIfIdle, that is, only when neither recognition type is running.
   */
  public View overlayHintView;

  /**
   * Faded and hidden by setOverlayVisible, and resized and shown by showOverlay.
   */
  public OverlayView overlayView;

  /**
   * Only its seekView is used, by thinRecoLine.
   */
  public VideoEditContext overlayHelper;

  /**
   * Created anew for each non-mask-material pick from the 105 result.
   */
  public MaskPopKt maskPopup;

  /**
   * Filled by addCallback; getActivityListeners hands out this same list.
   */
  public final List<EditCallbackItem> callbacks = new ArrayList<>();

  /**
   * Cast to ReplaceInvalidClipPresenter wherever it is used, so it must hold that type.
   */
  public ReplaceListener replacePresenter;

  /**
   * Handed to VideoMatrixActivity for RecognizeTrack videos, and to each MaskPopKt.
   */
  public MaskPresenter maskPresenter;

  /**
   * Milliseconds since the epoch, written by onCleared. onRecognizeStop subtracts it: set at 10000
   * and stopped at 13500 gives 3500 ms, reported as 3.5 seconds.
   */
  public long startTime;

  /**
   * PanelSwitcher reads the shown flags of its four toolbar states and its panel's layer state.
   */
  public LayerManager popupHelper;


  //region child presenter

  /**
   * 1
   */
  public DelegatingRecognizeStrategy stylePresenter;

  /**
   * 0
   */
  public ConfigurableRecognizeStrategy captionPresenter;

  public RenderPresenter textPresenter;
  //endregion

  //region popup
  public CaptionPopupBase tipPopup;
  /**
   * The tip popup for every recognition type except 1; startRecognize replaces it and dismissPopup
   * closes it.
   */
  public CaptionTipPopup captionPopup;
  /**
   * The tip popup for recognition type 1, kept apart so the two recognitions can show their popups
   * independently.
   */
  public CaptionTipPopup stylePopup;
  //endregion

  //region android view
  public View loadingView;

  public View lockView;
  public View bannerView;
  /**
   * Starts unwired; enableActionButton enables it and makes the activity its click listener.
   */
  public View actionButton;
  public View hintView;

  /**
   * The background layer that waits for the 104 result. It must be a BackgroundLayer, and it is
   * cleared on every 104 result, picked or cancelled.
   */
  public BackgroundStateListener pendingBackground;

  /**
   * getProfessionalViewModel reads from it on each call.
   */
  public ViewModelProvider viewModelProvider;
  //endregion

  /** The playhead around a layer (MaskLayerPresenter.onDestroy puts it back). */
  public final TimelineHelper timelineHelper = new TimelineHelper();

  /** The editor's bottom toolbars (MaskLayer.onDismiss goes back to the default one). */
  public final PanelSwitcher panelSwitcher = new PanelSwitcher();

  /**
   * save() keeps the playhead when a layer opens; when the layer closes it resets the timeline and
   * restores the kept playhead.
   */
  public final class TimelineHelper {
    /** The playhead kept by save(). */
    public long savedState;

    public void save() {
      savedState = timeline.getPlaybackPosition();
    }

    public void reset() {
      timeline.seekPresenter.reset();
    }

    /**
     * Both the live window and the seek view are moved, so the preview and the seek bar show the
     * same time.
     */
    public void restore(long position) {
      timeline.getLiveWindow().seekTo(position);
      timeline.getSeekView().seekTo(position);
    }
  }

  /**
   * Swaps the toolbars of popupHelper (clip, master, op, lock): the shown ones go, the target comes.
   * The default is the bar under a clip's menu: the master toolbar while it is up, else the clip
   * toolbar. Swaps animate only when no pop layer is on screen.
   */
  public final class PanelSwitcher {
    public OpToolbar getDefaultPanel() {
      return popupHelper.masterState.shown ? popupHelper.masterState : popupHelper.clipState;
    }

    public void switchTo(OpToolbar panel) {
      // The clip's menu goes as at its tick, the selection with it, so that a tap on the clip opens
      // it again. While the timeline keeps its selection (a layer opened from the menu), the menu stays.
      timeline.removeClip(null);
      // While the op toolbar is up nothing is swapped, not even to the op toolbar itself; only the
      // deselect above takes effect.
      if (popupHelper.opState.shown) {
        return;
      }
      // Computed once, so the dismissals and the show below all animate or all switch at once.
      boolean performAnimation = !popupHelper.panel.isLayerShown();
      OpToolbar[] panels = {popupHelper.clipState, popupHelper.masterState, popupHelper.opState,
          popupHelper.lockState};
      // The target is skipped so it is never dismissed and brought back in the same call; every
      // other shown toolbar of the four is dismissed.
      for (OpToolbar shown : panels) {
        if (shown != panel && shown.shown) {
          shown.dismiss(performAnimation);
        }
      }
      // A toolbar marked shown may be hidden under another (show); one not marked comes anew (appear).
      if (panel.shown) {
        panel.show(performAnimation);
      } else {
        panel.appear(performAnimation);
      }
    }
  }

  /**
   * Only sets the activity's touchBlocked flag; unlockEditing clears it.
   */
  public void lockEditing() {
    activity.touchBlocked = true;
  }

  public void unlockEditing() {
    activity.touchBlocked = false;
  }

  public void enableActionButton() {
    actionButton.setEnabled(true);
    actionButton.setOnClickListener(activity);
  }

  /**
   * Hidden layers are made invisible rather than gone, so they keep their layout space. The
   * overlay layer is faded to alpha 0 instead, which leaves its visibility unchanged.
   */
  public void setControlsVisible(boolean visible) {
    if (visible) {
      ViewKt.setVisible(controlsBinding.topLayer, true);
      ViewKt.setVisible(controlsBinding.divider, true);
      ViewKt.setVisible(controlsBinding.middleLayer, true);
      controlsBinding.overlayLayer.setAlpha(1);
    } else {
      ViewKt.setInvisible(controlsBinding.topLayer, true);
      ViewKt.setInvisible(controlsBinding.divider, true);
      ViewKt.setInvisible(controlsBinding.middleLayer, true);
      controlsBinding.overlayLayer.setAlpha(0);
    }
  }

  /**
   * Adds the audio synchronously through the timeline, then offers the tip popup for the clip the
   * action returned. When that clip is null, showTipPopup does nothing.
   */
  public void addAudio(final AudioAttachItem audioItem) {
    final TrackClipSet trackClipSet = (TrackClipSet) timeline.syncController
        .runSynced(new AddAudioAttachAction(timeline, audioItem, true));
    showTipPopup(trackClipSet.clip);
  }

  /**
   * The CaptionPopupBase is made once and reused. A window it still holds is dismissed first, and
   * the building and showing below run only when the popup holds no window at the check.
   */
  public final void showTipPopup(Clip clip) {
    if (clip == null) {
      return;
    }
    if (tipPopup == null) {
      tipPopup = new CaptionPopupBase(activity);
    }
    PopupWindow shownWindow = tipPopup.popupWindow;
    if (shownWindow != null) {
      shownWindow.dismiss();
    }
    CaptionPopupBase popup = tipPopup;
    View anchor = activity.findViewById(R.id.toolbar_edit);
    // Bound to this clip; the text view wraps it in a DismissOnClickListener, so a tap on the text
    // also closes the popup.
    MusicClipClickListener clickListener = new MusicClipClickListener(this, clip);
    if (popup.popupWindow == null) {
      // Inflated with no parent; the popup window provides the layout params instead.
      popup.container = (ViewGroup) LayoutInflater.from(activity).inflate(2131493184, null);
      TextView titleView = (TextView) popup.container.findViewById(2131297546);
      popup.textView = (TextView) popup.container.findViewById(2131297541);
      // -1 is ViewGroup.LayoutParams.MATCH_PARENT and -2 is WRAP_CONTENT, so the popup spans the
      // width and fits its content in height.
      popup.popupWindow = new PopupWindow(popup.container, -1, -2);
      // Not focusable, so key input stays with the editor window; touchable, so the text view can
      // still take the tap.
      popup.popupWindow.setFocusable(false);
      popup.popupWindow.setTouchable(true);
      StringHelpers.clearPopupBackground(popup.popupWindow);
      popup.imageView = (SimpleDraweeView) popup.container.findViewById(2131296809);
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
          .setUri(StringHelpers.newBuilderString("res://").append(anchor.getContext().getPackageName())
              .append("/").append(2131755013).toString())
          .setAutoPlayAnimations(true).build();
      popup.imageView.setController(controller);
      popup.textView.setOnClickListener(new DismissOnClickListener(popup, clickListener));
      popup.popupWindow.setOnDismissListener(new PopupDismissClearListener(popup));
      // Anchored under the edit toolbar and moved up by 40 dp converted to pixels, so it overlaps
      // the toolbar's lower edge.
      popup.popupWindow.showAsDropDown(anchor, 0, -VideoUtils.dp2px(40.0F));
      // 10 秒后自动关闭
      DismissPopupRunnable dismissRunnable = new DismissPopupRunnable(popup);
      // Kept on the popup and posted to the main handler, so it runs on the UI thread.
      popup.dismissRunnable = dismissRunnable;
      AppExecutors.Holder.INSTANCE.mainHandler.postDelayed(dismissRunnable, 10000L);
    }
  }

  /**
   * Returns false and changes nothing while a recognition of this type is running. The guard
   * asks the recognizer of this type. Order matters: the old popup of
   * this type is dismissed, the new one shown, startTime reset, and only then is the work handed
   * to the worker executor.
   */
  public boolean startRecognize(Clip clip, boolean autocut,
      @RecognizeCaption.Type int type) {
    if (isRecognizing(type)) {
      return false;
    }

    // Tracked only after the guard, so a rejected start is not counted.
    TrackerHub.track("Subtitle_Id_Start");

    dismissPopup(type);

    CaptionTipPopup tipPopup = new CaptionTipPopup(activity);

    // Type 1 fills stylePopup with a PopupDismissRemoveListener; every other type fills
    // captionPopup with a PopupDismissTrackListener.
    switch (type) {
      case 1:
        stylePopup = tipPopup;
        tipPopup.show(activity.findViewById(R.id.toolbar_edit),
            new PopupDismissRemoveListener(this, type));
        break;
      default:
        captionPopup = tipPopup;
        tipPopup.show(activity.findViewById(R.id.toolbar_edit),
            new PopupDismissTrackListener(this, type));
        break;
    }
    // Called directly rather than from a recognizer: it resets startTime and queues the hint
    // check.
    onCleared(type);

    // Runs on the worker executor; the method returns true at once, before any recognition result.
    AppExecutors.Holder.INSTANCE.workExecutor.execute(
        new ClipApplyRunnable(this, type, clip, autocut));

    return true;
  }

  public final void dismissPopup(@RecognizeCaption.Type int type) {
    // Uses the same split as startRecognize: type 1 is the style popup, every other type is the
    // caption popup. A missing popup is skipped.
    CaptionTipPopup tipPopup = (type != 1) ? captionPopup : stylePopup;
    if (tipPopup != null) {
      tipPopup.dismiss();
    }
  }

  @Override
  public void onCleared(@RecognizeCaption.Type int type) {

    // The start of the timing that onRecognizeStop reports.
    startTime = System.currentTimeMillis();
    // Posted rather than called, so the view change runs on the main thread and sees the
    // recognition state at the moment it runs.
    AppExecutors.Holder.INSTANCE.mainHandler.post(this::showHintIfIdle);
  }

  public boolean isRecognizing(@RecognizeCaption.Type int type) {

    if (type != 1) {
      // Type 1 asks the style recognizer and every other type asks the caption recognizer; the
      // type is passed on to supports unchanged.
      return captionPresenter.supports(type);
    } else {
      return stylePresenter.supports(type);
    }
  }

  @Override
  public void onStatusChanged(@RecognizeCaption.Type int type, int status) {
    // Each recognizer callback is posted to the main handler, so the UI work runs on the main
    // thread whatever thread reports it.
    AppExecutors.Holder.INSTANCE.mainHandler.post(new SubtitleFailRunnable(this, status, type));
  }

  @Override
  public void onCountChanged(@RecognizeCaption.Type int type, int count) {
    AppExecutors.Holder.INSTANCE.mainHandler.post(new ProgressTextUpdater(this, type, count));
  }

  /**
   * 识别结束后调用
   *
   * @param recognitions result list, maybe null
   */
  @Override
  public void onRecognized(@RecognizeCaption.Type int type,
      @Nullable List<RecognizeCaption> recognitions) {

    // A null list counts as zero results, but the list itself, null or not, is still passed on to
    // the runnable.
    int size = (recognitions != null) ? recognitions.size() : 0;
    AppExecutors.Holder.INSTANCE.mainHandler.post(new AutoSubtitleDoneRunnable(this, size, type, recognitions));
  }

  public void onRecognizeStop(@RecognizeCaption.Type int type) {

    // The reset is queued for the main thread, while the timing is computed and tracked at once on
    // the calling thread.
    AppExecutors.Holder.INSTANCE.mainHandler.post(new ResetTrackRunnable(this, type));
    long takenTime = System.currentTimeMillis() - startTime;
    HashMap<String, Object> paraMap = new HashMap<>();
    // Float division keeps fractions: 2500 ms becomes 2.5.
    paraMap.put("takeTime", (float) takenTime / 1000f);
    TrackerHub.trackValues("Subtitle_Id_Stop", paraMap);
  }


  //region overlay

  public final void setOverlayVisible(boolean visible) {
    // true fades the overlay from alpha 1 to 0 over 150 ms and then sets it GONE in the end
    // listener; false sets it GONE at once.
    if (visible) {
      overlayView.setAlpha(1);
      overlayView.animate().alpha(0).setInterpolator(new AccelerateInterpolator()).setDuration(150)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              overlayView.setVisibility(View.GONE);
            }
          }).start();
    } else {
      overlayView.setVisibility(View.GONE);
    }
  }

  /**
   * The overlay is sized to the video before it becomes visible, then refreshed with the overlay
   * at the editor's current position, if there is one.
   */
  public final OverlayView showOverlay(Video video, TimelineEditor editor, boolean needAnim) {

    overlayView.resetVideoSize(video, editor);
    overlayView.setVisibility(View.VISIBLE);
    if (needAnim) {
      overlayView.setAlpha(0);
      // Clearing the listener matters because a ViewPropertyAnimator keeps its listener between
      // animations. Without this, the GONE listener left by setOverlayVisible would hide the
      // overlay at the end of this fade-in.
      overlayView.animate().alpha(1).setInterpolator(new DecelerateInterpolator()).setDuration(150)
          .setListener(null).start();
    } else {
      // Cancels a fade that may still run and drops its listener, so a pending fade-out cannot
      // hide the overlay just shown.
      overlayView.animate().setListener(null).cancel();
      overlayView.setAlpha(1);
    }

    Overlay overlay = video.getOverlay(editor.getCurrentPosition());
    if (overlay != null) {
      overlayView.refreshOverlay(overlay);
    }
    return overlayView;
  }

  public void hideTipView() {
    tipView.setVisibility(View.GONE);
  }

  public void showTipView() {
    tipView.setVisibility(View.VISIBLE);
  }

  public void hideHintView() {
    overlayHintView.setVisibility(View.GONE);
  }

  public void showHintView() {
    overlayHintView.setVisibility(View.VISIBLE);
  }

  /**
   * Both recognition types, 0 and 1, must be idle before the hint comes back.
   */
  public void showHintIfIdle() {
    if (!isRecognizing(0) && !isRecognizing(1)) {
      showHintView();
    }
  }
  //endregion

  public void addCallback(EditCallbackItem callback) {
    // A null callback is ignored; the same callback added twice is kept twice.
    if (callback == null) {
      return;
    }
    callbacks.add(callback);
  }

  public void thinRecoLine(String word) {
    overlayHelper.seekView.thinningRecoLine(word);
  }

  /**
   * Stores the video for the 103 result and opens the matrix screen on a clone, so the timeline's
   * clip is changed only when the result is applied.
   */
  public void openVideoMatrix(Video video) {
    clip = video;
    long select = 0;
    // Only video attach items get a start time: the playhead is converted to the clip's own time
    // and clamped to the range from 0 to the item's duration. An internal time of 12000 with a
    // duration of 10000 gives 10000, and -300 gives 0; any other item gets 0.
    if (video.getAttachItem().isVideo()) {
      select = Math.max(0, Math.min(video.convertInternalTimeStamp(
          timeline.getPlaybackController().getCurrentPosition()),
          video.getAttachItem().getDuration()));
    }
    Intent intent = new Intent(activity, VideoMatrixActivity.class);
    // Handed over through static fields rather than the intent; the mask presenter is handed over
    // only for RecognizeTrack videos.
    VideoMatrixActivity.pendingVideo = (Video) video.clone();
    if (video instanceof RecognizeTrack) {
      VideoMatrixActivity.pendingMaskPresenter = maskPresenter;
    }
    intent.putExtra("TIMESTAMP", select);
    activity.startActivityForResult(intent, 103);
  }

  /**
   * Its result comes back as request 106 and is dispatched by RESULT_MUSIC_TYPE.
   */
  public void openMusicPicker(int jumpTo) {
    Intent intent = new Intent(activity, MusicActivity.class);
    intent.putExtra("KEY_JUMP_TO", jumpTo);
    activity.startActivityForResult(intent, 106);
    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.stay_still);
  }

  /**
   * Picks a single item with the NORMAL purpose; the result comes back as request 101 and is
   * dispatched by the album item's type.
   */
  public void openMaterialPicker() {
    Intent intent = new Intent(activity, MaterialWarehouseActivity.class);
    intent.putExtra("FOR_RESULT", true);
    intent.putExtra("ONLY_ONE", true);
    intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.NORMAL);
    intent.putExtra("TYPE", 17);
    intent.putExtra("ONLY_ONE_HINT", (String) null);
    intent.putIntegerArrayListExtra("clickable_resource_type",
        CollectionsKt.arrayListOf(new Integer[]{-1}));
    activity.startActivityForResult(intent, 101);
    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.stay_still);
  }

  /**
   * Picks a single item with the MASK purpose and a hint text. The result comes back as request
   * 105, where mask materials and other videos go different ways.
   */
  public void openMaskMaterialPicker() {
    MaterialWarehouseActivity.PURPOSE_ENUM purpose = MaterialWarehouseActivity.PURPOSE_ENUM.MASK;
    String hint = activity.getString(2131821081);
    Intent intent = new Intent(activity, MaterialWarehouseActivity.class);
    intent.putExtra("FOR_RESULT", true);
    intent.putExtra("ONLY_ONE", true);
    intent.putExtra("PURPOSE", purpose);
    intent.putExtra("TYPE", 17);
    intent.putExtra("ONLY_ONE_HINT", hint);
    intent.putIntegerArrayListExtra("clickable_resource_type",
        CollectionsKt.arrayListOf(new Integer[]{2, 1, 4}));
    activity.startActivityForResult(intent, 105);
    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.stay_still);
  }

  /**
   * Not added to the back stack, so Back does not pop it. The commit runs later and allows state
   * loss, so it does not throw after the state has been saved.
   */
  public void addFragment(Fragment fragment, boolean isLeft) {
    int containerId = isLeft ? R.id.layout_module_left : R.id.layout_module_right;
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    ft.disallowAddToBackStack();
    ft.add(containerId, fragment);
    ft.commitAllowingStateLoss();
  }

  /**
   * ViewModelProvider returns the same instance for its store on every call, so callers share one
   * ProfessionalViewModel.
   */
  public ProfessionalViewModel getProfessionalViewModel() {
    return viewModelProvider.get(ProfessionalViewModel.class);
  }

  /**
   * Commits at once, unlike addFragment, so the fragment is gone when this returns.
   */
  public void removeFragment(Fragment fragment) {
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    ft.disallowAddToBackStack();
    ft.remove(fragment);
    ft.commitNowAllowingStateLoss();
  }

  @Override
  public boolean selectClipInterceptor(Clip clip) {
    // replacePresenter must be a ReplaceInvalidClipPresenter here, or the cast throws
    // ClassCastException.
    return ((ReplaceInvalidClipPresenter) replacePresenter).selectClipInterceptor(clip);
  }

  @Override
  public void updateNextEnable(boolean enable) {
    activity.nextButton.setEnabled(enable);
    activity.nextOverlayButton.setEnabled(enable);
  }

  @Override
  public void updatePreEnable(boolean enable) {
    activity.preButton.setEnabled(enable);
    activity.preOverlayButton.setEnabled(enable);
  }

  public void onActivityResult(int requestCode, int responseCode, @Nullable Intent data)
      throws PipTrackNumLimitException {

    // Every code but 104 needs RESULT_OK and data. Request 104 is handled after this block, so
    // pendingBackground is cleared even on a cancelled pick.
    if (responseCode == Activity.RESULT_OK && data != null) {
      // The album item's type decides the path: audio goes to the audio track, stickers and
      // effects are added at the playhead, and anything else is added as picture-in-picture video.
      if (requestCode == 101) {
        try {
          AlbumResult albumResult = (AlbumResult) data.getSerializableExtra("ALBUM_RESULT");
          IAlbumItem albumItem = albumResult.getItem();
          if (albumItem instanceof AlbumAudio) {
            AudioAttachItem audioItem = IAttachItem.asAudio().asCreator(albumResult)
                .create();
            // A null item throws and lands in the catch below, which shows its message as a toast.
            if (audioItem == null) {
              throw new AddVideoAttachItemNullException("audio error");
            }
            addAudio(audioItem);
            // Waits 500 ms before running the mode runnable, after the audio has been added.
            AppExecutors.Holder.INSTANCE.mainHandler.postDelayed(new AudioModeRunnable(this), 500L);
          } else if (albumItem instanceof AlbumSticker) {

            StickerAttachItem stickerItem = IAttachItem.asSticker()
                .asCreator(albumResult).create();

            // With an empty licence path the plain path is used, and otherwise the UUID resource
            // path. For example, a licence path of "" gives getPath().
            String stickerPath = TextUtils.isEmpty(stickerItem.getUuidLicPath()) ? stickerItem
                .getPath() : stickerItem.getUuidResPath();

            // Placed at the current playhead for the item's own duration.
            timeline.addSticker(stickerItem.getUuid(),
                stickerPath, stickerItem.getUuidLicPath(), stickerItem.getIconPath(),
                timeline.getPlaybackPosition(), stickerItem.getDuration(),
                stickerItem.getResourceId(), true);

          } else if (albumItem instanceof AlbumEffect) {
            VideoFxAttachItem vfItem = IAttachItem.asVideoFx()
                .asCreator(albumResult).create();

            // The effect is wrapped in a VideoFx and laid from the playhead for the item's
            // duration.
            VideoFx videoFx = new VideoFx(vfItem.getFxDisplayName(), vfItem.getUuid(),
                vfItem.getUuidResPath(), vfItem.getUuidLicPath(), vfItem.getResourceId());
            VideoUtilsKt.addVideoFx(timeline, videoFx, timeline.getPlaybackPosition(),
                vfItem.getDuration());
          } else {
            VideoAttachItem videoItem = IAttachItem.asVideo().asCreator(albumResult)
                .create();
            if (videoItem == null) {
              throw new AddVideoAttachItemNullException("video error");
            }
            // Can throw TrackNumLimitException, which the catch below turns into a toast, so the
            // mode runnable is then never posted.
            timeline.addPicInPicFromItem(videoItem);
            AppExecutors.Holder.INSTANCE.mainHandler.postDelayed(new PicInPicModeRunnable(this), 500L);
          }

          List<AlbumResult> result = new ArrayList<>(1);
          result.add(albumResult);

          // Logged after any of the four branches that did not throw.
          ChannelFilter.logVideoAddResource("AddPIP");
        } catch (TrackNumLimitException | AddVideoAttachItemNullException e) {
          VideoUtils.showToast(activity, e.getMessage());
        }
      } else if (requestCode == 102) {
        // A picked video whose audio is extracted, through the same handler as the "102" music
        // type below.
        handleAlbumAudioResult(data);
      } else if (requestCode == 103) {

        // Applied only when openVideoMatrix left a clip. Matrix.setValues reads nine values from
        // each array.
        if (clip != null) {

          float[] matrixSet = data.getFloatArrayExtra("RESULT_MATRIX");
          Matrix dest = new Matrix();
          dest.setValues(matrixSet);

          float[] pinchPointSet = data.getFloatArrayExtra("RESULT_PINCH");
          Matrix pinchPoint = new Matrix();
          pinchPoint.setValues(pinchPointSet);

          // The new matrix, the pinch matrix and the saved PinchResult are applied as one synced
          // action.
          ClipMatrixUpdateAction updateAction = new ClipMatrixUpdateAction(timeline, clip,
              dest, pinchPoint, (PinchResult) data.getSerializableExtra(
              "RESULT_SAVED"));

          timeline.syncController.runSynced(updateAction);
        }
      } else if (requestCode == 105) {

        AlbumResult albumResult = (AlbumResult) data.getSerializableExtra("ALBUM_RESULT");
        VideoAttachItem videoItem = IAttachItem.asVideo().asCreator(albumResult)
            .create();

        if (videoItem != null) {
          // Mask material becomes picture-in-picture directly. When the track limit is hit, a
          // toast is shown and the method returns before anything is logged.
          if (videoItem.isMaskMaterial()) {
            try {
              timeline.addPicInPicFromItem(videoItem);
              AppExecutors.Holder.INSTANCE.mainHandler.postDelayed(new PicInPicModeResetRunnable(this),
                  500L);
            } catch (TrackNumLimitException e) {
              VideoUtils.showToastRes(activity, e.getToastStrId());
              return;
            }

          } else {

            // Any other video is resolved into a MaskPicInPic and opened in a new mask popup, with
            // listeners for adding a video and for dismissal.
            MaskPicInPic newMaskPip = (MaskPicInPic) timeline.syncController
                .runSynced(new ResolveAttachItemAction(timeline, videoItem));

            maskPopup = new MaskPopKt(activity, maskPresenter);
            maskPopup.videoSelectListener = new VideoAddListener(this);
            maskPopup.onDismissListener = new ClearPopupListener(this);
            maskPopup.show(newMaskPip);

          }

          List<AlbumResult> result = new ArrayList<>(1);
          result.add(albumResult);

          // Logged only for a non-null item that did not hit the track limit.
          ChannelFilter.logVideoAddResource("AddMatting");
        }
      } else if (requestCode == 106) {

        String type = data.getStringExtra("RESULT_MUSIC_TYPE");
        // A null type is logged and replaced by "", because a switch on a null String throws
        // NullPointerException. "" matches no case, so nothing is added.
        if (type == null) {
          AppLog.error("afterOpenMusicAddActivity", "从MusicActivity返回没有type信息");
          type = "";
        }
        HashMap<String, Object> channelMap;
        switch (type) {
          // Each music source adds its audio, shows the same success toast and tracks its own
          // channel: local, pool or link.
          case "RESULT_MUSIC_LOCAL":
            addAudio((AudioAttachItem) data.getSerializableExtra("RESULT_MUSIC_LOCAL"));

            VideoUtils.showToastRes(activity, R.string.addMusicSuccess);

            channelMap = new HashMap<>();
            channelMap.put("channel", "local");
            TrackerHub.trackValues("Auto_Audio_Import_Done", channelMap);
            break;
          case "RESULT_MUSIC_LIBRARY":
            MusicInfo musicInfo = (MusicInfo) data
                .getSerializableExtra("RESULT_MUSIC_LIBRARY");

            // A library track arrives as MusicInfo and is turned into an audio attach item first.
            addAudio(IAttachItem.asAudio()
                .asCreator(musicInfo).create());

            VideoUtils.showToastRes(activity, R.string.addMusicSuccess);

            channelMap = new HashMap<>();
            channelMap.put("channel", "pool");
            TrackerHub.trackValues("Auto_Audio_Import_Done", channelMap);
            break;
          // A picked video is handled like request 102: its audio is extracted and added.
          case "102":
            handleAlbumAudioResult(data);
            break;
          case "RESULT_MUSIC_LINK_EXTRACT":
            addAudio((AudioAttachItem) data
                .getSerializableExtra("RESULT_MUSIC_LINK_EXTRACT"));

            VideoUtils.showToastRes(activity, R.string.addMusicSuccess);

            channelMap = new HashMap<>();
            channelMap.put("channel", "link");
            TrackerHub.trackValues("Auto_Audio_Import_Done", channelMap);
            break;
        }
      } else if (requestCode == 108) {
        AlbumResult albumResult = (AlbumResult) data.getSerializableExtra("ALBUM_RESULT");
        VideoAttachItem videoItem = IAttachItem.asVideo().asCreator(albumResult)
            .create();

        if (videoItem != null) {
          // Only template items replace the ending; any other item is ignored.
          if (videoItem.isTemplate()) {
            // White stays the background colour unless the template's file names a colour that
            // parses. "#FF0000" gives red, while an unreadable file or a bad colour string such as
            // "red1" keeps white, since IOException and IllegalArgumentException are caught.
            int bgColor = Color.WHITE;
            String mknPath = videoItem.getMknPath();
            try (InputStreamReader inputStream = new InputStreamReader(
                new FileInputStream(mknPath))) {
              Gson gson = new Gson();
              VMMLBgColorFetcherModel configModel = gson.fromJson(inputStream,
                  VMMLBgColorFetcherModel.class);
              if (configModel.getBgColor() != null) {
                bgColor = Color.parseColor(configModel.getBgColor());
              }
            } catch (IOException | IllegalArgumentException e) {
              e.printStackTrace();
            }

            // Runs even when reading the colour failed, using the default white.
            ReplaceEndingAction replaceMknAction = new ReplaceEndingAction(timeline,
                videoItem, bgColor);

            timeline.syncController.runSynced(replaceMknAction);
          }
        }
      } else if (requestCode == 107) {
        // A null replacePresenter throws here, outside the try below, and a presenter of another
        // type fails the cast.
        ReplaceInvalidClipPresenter presenter = (ReplaceInvalidClipPresenter) replacePresenter;
        Objects.requireNonNull(presenter);
        try {
          ReplaceAttachItem attachItem = (ReplaceAttachItem) data
              .getSerializableExtra("REPLACE_ATTACH_ITEM");
          // The replace item is applied only when the presenter's clip is a Video; any exception
          // inside the try is printed and dropped.
          if (presenter.clip instanceof Video) {
            presenter.applyReplaceItem(attachItem);
          }
          Clip replacedClip = presenter.clip;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    if (requestCode == 104) {
      // Needs RESULT_OK, data and a waiting background layer; otherwise the result is only
      // discarded below.
      if (responseCode == Activity.RESULT_OK && data != null && pendingBackground != null) {
        AlbumResult albumResult = (AlbumResult) data.getSerializableExtra("ALBUM_RESULT");

        VideoAttachItem videoItem = IAttachItem.asVideo().asCreator(albumResult)
            .create();

        // A null item shows a toast through the application context, because no layer context is
        // needed on this path.
        if (videoItem == null) {
          VideoUtils.showToastRes(VideoUtils.appContext, R.string.backgroundFail);
        } else {
          BackgroundLayer backgroundLayer = (BackgroundLayer) pendingBackground;
          // A false return from replacing the background shows a failure toast on the layer's
          // context.
          if (!BackgroundInstructionKt.replaceMasterBackground(backgroundLayer.mInstruction,
              videoItem, true)) {
            VideoUtils.showToastRes(backgroundLayer.getContext(), R.string.backgroundFail);
          }
        }
      }

      // Cleared for every 104 result, so a later pick cannot reach an old layer.
      pendingBackground = null;
    }
  }

  /**
   * The picked video is turned into an attach item, and audio is extracted from it. The audio is
   * added synchronously and tracked under the channel "pick" only if it is non-null and not a
   * video effect or sticker item.
   */
  public final void handleAlbumAudioResult(@NonNull Intent data) {
    AlbumResult albumResult = (AlbumResult) data.getSerializableExtra("ALBUM_RESULT");
    VideoAttachItem videoItem = IAttachItem.asVideo().asCreator(albumResult)
        .create();
    // 从视频提取音频
    AudioAttachItem audioItem = IAttachItem.asAudio()
        .asExtract("", videoItem).create();
    if (audioItem != null && !((Object) audioItem instanceof VideoFxAttachItem
        || (Object) audioItem instanceof StickerAttachItem)) {
      timeline.syncController.runSynced(new AudioAddTask(timeline, audioItem));
      HashMap<String, Object> channelMap = new HashMap<>();
      channelMap.put("channel", "pick");
      TrackerHub.trackValues("Auto_Audio_Import_Done", channelMap);
    }
  }

  /**
   * Adds the layer's previous/next handler on top of the toolbar's stack.
   */
  @Override
  public void onNavigatePrevious(@NonNull Navigable navigable) {
    // Pairs with onNavigateNext, which removes the same handler from the stack.
    activity.iOpListeners.add(navigable);
  }

  /**
   * Takes the layer's previous/next handler off the toolbar's stack.
   */
  @Override
  public void onNavigateNext(@NonNull Navigable navigable) {
    activity.iOpListeners.remove(navigable);
  }

  @Override
  public void selectClip(String clipId) {
    // An unknown id finds no clip, and the selection stays as it is.
    Clip target = timeline.findClip(clipId);
    if (target != null) {
      timeline.timelineEditor.selectClip(target);
    }
  }

  @Override
  public void onLayerDismissed() {
    // Only the hint is considered here; unlike onLayerHide, the tip view is not shown again.
    showHintIfIdle();
  }

  /**
   * A layer opened over the editor: the playhead is kept, the tip and hint give it room.
   */
  public void onLayerShow() {
    // The playhead is saved before anything is hidden, so the layer can restore it when it closes.
    timelineHelper.save();
    hideTipView();
    hideHintView();
  }

  public void onLayerReady() {
  }

  /**
   * The layer closed: the tip comes back, and the hint when no recognition runs.
   */
  public void onLayerHide() {
    showTipView();
    showHintIfIdle();
  }

  /**
   * The callbacks under the name the layers read them.
   */
  public List<EditCallbackItem> getActivityListeners() {
    // The same list object, not a copy, so callers see and change the callbacks themselves.
    return callbacks;
  }

  /**
   * Opens the text popup for a caption. CaptionHandle.mode is 2 while the popup is up and 1 after
   * it hides, and every touch view is redrawn after each change. When needSync is set, onHide
   * commits the text through synced actions. editor stands for all presenters, reached through
   * asList and the iterators.
   */
  public void showCaptionEditor(final Caption clone, final boolean needSync,
      final VideoEditPresenter editor) {

    // Captured before editing, so onHide can report whether the text changed: "a" edited to "b"
    // reports true, while "a" left as "a" reports false.
    final String originText = clone.getText();

    WordStickerEditPopup wordEditPopup = new WordStickerEditPopup(activity);
    wordEditPopup.listener = new WordStickerEditPopup.WordEditCallback() {
      @Override
      public void onShow() {
        // The hint is hidden and a caption-text layer is added on each presenter the iterator
        // yields; onHide removes the same layer.
        hideHintView();
        Iterator iterator = StringHelpers.implsIterator(editor, "<this>", "impls");
        while (iterator.hasNext()) {
          VideoEditPresenter editPresenter = (VideoEditPresenter) iterator.next();
          VideoUtils.addLayer(editPresenter, "OP_LAYER_CAPTION_TEXT");
        }
        // Throws NullPointerException when the activity has no newbie guide, here and again in
        // onHide.
        Objects.requireNonNull(activity.newbieGuide);
      }

      @Override
      public void onTextChanged2(String text, WordStickerEditPopup.WordEditCallback finishCallback) {
        // The caption text is refreshed on each change, so the preview follows the typing before
        // anything is committed.
        CaptionInstructionKt
            .refreshCaptionText(editor, clone, text);
      }

      @Override
      public void onHide() {
        // Set back to 1 before the redraw, so the touch views draw with the mode the popup had
        // replaced.
        CaptionHandle.mode = 1;
        for (VideoEditPresenter presenter : editor.asList()) {
          presenter.getTouchView().invalidate();
        }

        Iterator iterator = StringHelpers.implsIterator(editor, "<this>", "impls");
        while (iterator.hasNext()) {
          VideoEditPresenter editPresenter = (VideoEditPresenter) iterator.next();
          VideoUtils.removeLayer(editPresenter, "OP_LAYER_CAPTION_TEXT");
        }

        // Without needSync, the text stays as refreshCaptionText left it and no
        // FinishCaptionTextAction is run.
        if (needSync) {
          Iterator syncIterator = StringHelpers.iterateCaptionItems(editor, "<this>", clone,
              "tempCaption", "impls");
          while (syncIterator.hasNext()) {
            VideoEditPresenter editPresenter = (VideoEditPresenter) syncIterator.next();
            Pair pair = editPresenter.getTrackingPair();
            Caption targetCaption = null;
            AbsTracking3DItem trackingItem;
            Clip originClip;
            // The tracking pair's second item gives the origin clip; a missing pair or item leaves
            // no origin.
            if (pair != null && (trackingItem = (AbsTracking3DItem) pair.second) != null) {
              originClip = trackingItem.getOriginClip();
            } else {
              originClip = null;
            }
            if (originClip instanceof Caption) {
              targetCaption = (Caption) originClip;
            }
            // 优先同步跟踪项对应的原字幕
            if (targetCaption == null) {
              // When the origin clip is not a Caption, the edited clone is committed instead.
              targetCaption = clone;
            }
            editPresenter.syncController
                .runSynced(new FinishCaptionTextAction(editPresenter, targetCaption));
          }
        }
        showHintIfIdle();

        // Recognized captions are reported on the Subtitle channel and all other captions on the
        // Text channel.
        WordChannel channel =
            (clone instanceof RecognizeCaption) ? WordChannel.Subtitle : WordChannel.Text;
        VideoUtilsKt.reportWordTextTick(!TextUtils.equals(originText, clone.getText()), channel);
        Objects.requireNonNull(activity.newbieGuide);
      }
    };
    // Shown on the window's decor view; a null caption text opens the editor empty.
    wordEditPopup
        .show(activity.getWindow().getDecorView(), clone.getText() == null ? ""
            : clone.getText(), false);

    // Set after show, so the handles redraw in editing mode while the popup is up.
    CaptionHandle.mode = 2;
    for (VideoEditPresenter presenter : editor.asList()) {
      presenter.getTouchView().invalidate();
    }
  }

}

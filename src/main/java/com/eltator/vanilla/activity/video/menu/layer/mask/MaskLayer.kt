/*
 * Drives the mask editing menu layer. createView builds the material list and a 0 to 100 seek bar,
 * and wires one MaskLayerPresenter as the presenter, the fragment color callback and the tab
 * listener. onEditModeChange then swaps an overlay fragment held in currentFragment: modes 3 and 4
 * show an EditLayerFragment with a pen or eraser stroke, mode 5 shows a ColorPickerLayerFragment,
 * and modes outside 2 to 5 hide it. Each swap passes the previous fragment's play position to the
 * new one under "SEEK" and queues a MainListenerRestorer for the old fragment on the new one's
 * done callbacks. onDismiss undoes createView's editor flags and returns to the default panel.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.Chroma
import com.eltator.library.video.bean.MaskThumbnail
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.thumbnail.ThumbnailPool
import com.eltator.library.video.core.BaseNvsLiveWindow
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.mask.MaskAdapter
import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.ColorPickerLayerFragment
import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.EditLayerFragment
import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.IEditMask
import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.IPickerColor
import app.colorpicker.MaskColorCallback
import app.video.mask.menu.LayerSeekListener
import app.video.mask.menu.MaskBrushView
import app.video.mask.menu.MaskEditView
import app.video.mask.menu.MaskItemClickListener
import app.video.mask.menu.MaskListRefresher
import app.video.mask.menu.MaskPanelView
import app.video.mask.menu.PaintActiveListener
import app.video.mask.menu.PreviewCallbacks
import app.colorpicker.MaskPlayer
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView
import app.editor.menu.PopLayerManager
import app.video.layer.download.ConfirmCancelLayer
import app.video.edit.action.VideoEditPresenter
import app.editor.clip.action.EditorActionListener
import app.editor.clip.action.VideoEditSubtitlePresenter
import com.eltator.vanilla.databinding.LayoutMenuMaskBinding
import com.eltator.vanilla.widget.TouchDecorView
import app.video.effect.PlayCallback
import recognize.mask.RecognizeTrack
import app.util.store.AppContext
import app.log.DebugLog
import app.track.impl.TrackerHub
import app.core.VideoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext
import versa.recognize.build.VersaSDKHelper

/**
 * Implements the panel, brush, preview, paint and item-click interfaces itself, so the adapter,
 * the presenter and the overlay fragments all call back into this one object.
 */
class MaskLayer(
  name: String, layer: PopLayerManager, instruction: VideoEditPresenter,
  private val activityCtrl: EditorActionListener
) : ConfirmCancelLayer(name, layer, instruction, activityCtrl),
  MaskItemClickListener, MaskPanelView, PreviewCallbacks, MaskBrushView, CoroutineScope,
  PaintActiveListener {

  /**
   * Delegates to the private MainScope, so coroutines launched on this layer run on the main
   * dispatcher; the getter reads scope only when it is called, after construction.
   */
  override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext

  /**
   * Resets the shared seek presenter each time the layer starts.
   */
  override fun onStart() {
    mInstruction.seekPresenter.reset()
  }

  companion object {
    val NULL_LAYER: MaskLayer? = null
    /**
     * Shared by every MaskLayer instance; its text goes into the error tracked for mode 5 with a
     * non-chroma feature, and it is cleared after that report and on dismiss.
     */
    val debugLog: StringBuilder = StringBuilder()
  }

  private val scope = MainScope()

  // current mask fragment
  private var currentFragment: MaskPlayer? = null

  // adapter to update material
  @JvmField var adapter: MaskAdapter? = null

  /**
   * Null until createView runs, so the forwarded calls below do nothing before then.
   */
  private var presenter: MaskEditView? = null

  // root of view
  private var touchDecorView: TouchDecorView? = null

  /**
   * Set in createView; members that touch binding throw if they are called before the view is
   * created.
   */
  lateinit var binding: LayoutMenuMaskBinding

  // fragment->layer listener
  @JvmField var fragmentListener: MaskColorCallback? = null

  // mode
  private var editMode: Int = 0

  // whether the last mode change entered an edit mode
  private var isEditing: Boolean = false

  /**
   * Cancel and confirm are both handed to the presenter; this layer keeps no undo state of its
   * own.
   */
  override fun onCancel() {
    presenter?.onCancel()
  }

  override fun onConfirm() {
    presenter?.onConfirm()
  }

  override fun needSelectedClip(): Boolean = true

  /**
   * Until createView has set touchDecorView, only the mode is stored, so the next call compares
   * against it. With force false an already shown fragment of the right kind is reused. Example:
   * mode 1 to 3 with an IEditMask shown calls prepare(true), sets the pen stroke and returns. Mode
   * 2 only enables the seek bar and stores the mode.
   */
  override fun onEditModeChange(
    mode: Int, targetFeature: FeatureEnum, chroma: Chroma?, force: Boolean, showUserGuide: Boolean
  ) {
    if (touchDecorView == null) {
      editMode = mode
      return
    }
    // Light gray is applied on every call; the branch for modes outside 2 to 5 then overrides it
    // with white.
    binding.layerTabView.seekBarView.setOnAndTabColorRes(R.color.c_LightGray)
    when (mode) {
      2, 3, 4, 5 -> {
        // edit with custom mode
        binding.layerTabView.seekBarView.isEnabled = true
        DebugLog.log(" $editMode $mode")
        // True only when entering an edit mode from 0, 1 or 6. Example: 1 to 3 gives true, but 3
        // to 4 gives false, so going from pen to eraser does not prepare the fragment again.
        isEditing =
          (editMode == 0 || editMode == 1 || editMode == 6) && (mode == 2 || mode == 3 || mode == 4 || mode == 5)
        if (mode == 3 || mode == 4) {
          val inPen = when (mode) {
            3 -> StrokeMode.PEN
            4 -> StrokeMode.ERASER
            else -> StrokeMode.NONE
          }
          val shownFragment = currentFragment
          // The reuse path returns before the final assignment, so it stores editMode itself.
          if (!force && shownFragment is IEditMask) {
            if (isEditing) {
              shownFragment.prepare(true) {
                if (showUserGuide) {
                  shownFragment.refreshView()
                }
              }
            }
            shownFragment.getOverlayView()?.setMode(inPen)
            editMode = mode
            return
          }
          DebugLog.log(" recreateCoverFragment")
          val timeline = mInstruction.getCurrentClip()
          // Only a recognized track with a map gets an edit fragment; otherwise currentFragment is
          // left as it was and only editMode changes.
          if (timeline is RecognizeTrack && timeline.recognizedMap != null) {
            val maskPlayer = EditLayerFragment()
            val bundle = Bundle()
            bundle.putSerializable("IN_PEN", inPen)
            bundle.putSerializable("FEATURE_ENUM", targetFeature)
            maskPlayer.arguments = bundle

            // Runs when the new fragment reports done. It reads the isEditing field at that
            // moment, so a mode change made in between alters what is passed to prepare.
            maskPlayer.pendingCallbacks.add(object : MaskPlayer.MaskHost {
              override fun onDone() {
                maskPlayer.prepare(isEditing) {
                  if (showUserGuide) {
                    maskPlayer.refreshView()
                  }
                }
                DebugLog.log(" show new fragment with $isEditing")
              }
            })
            maskPlayer.setSelectVideo(timeline as Video)
            // Copies the play callbacks registered so far; a callback added afterwards through
            // addPlayCallback does not reach this fragment.
            maskPlayer.playCallbacks.addAll(this.playCallbacks)
            maskPlayer.setInstructionAndContact(mInstruction, activityCtrl)
            maskPlayer.mPaintListener = this@MaskLayer
            maskPlayer.paintActiveListener = this@MaskLayer
            // switch two sub-fragment
            val lastFragment = currentFragment
            // -1 when no fragment was shown or the old one has no texture view; otherwise it is
            // the old fragment's play position.
            val seek = if (lastFragment != null) {
              lastFragment.stopPlayback()
              // The old fragment is stopped now but not removed; its restorer runs from the new
              // fragment's done callbacks.
              maskPlayer.pendingCallbacks.add(MainListenerRestorer(lastFragment, this@MaskLayer))
              if (lastFragment.hasTextureView()) lastFragment.getPlayPosition() else -1L
            } else {
              -1L
            }

            // Written into the same Bundle object already assigned as arguments, so it is set
            // before the fragment is added below.
            bundle.putLong("SEEK", seek)

            // add
            (activityCtrl as VideoEditSubtitlePresenter).addFragment(maskPlayer, true)
            currentFragment = maskPlayer
          }
        }
        if (mode == 5) {
          val shownFragment = currentFragment
          if (!force && shownFragment is IPickerColor) {
            if (isEditing) {
              shownFragment.prepare(true) {

              }
            }

            editMode = mode
            return
          }
          // The picker is only built for the CHROMA feature; any other feature reports debugLog as
          // an error, clears it and shows no fragment.
          if (targetFeature != FeatureEnum.CHROMA) {
            TrackerHub.instance.trackError(
              Throwable("recreateCoverPickFragment:${debugLog}")
            )
            debugLog.clear()
          } else {
            val timeline = mInstruction.getCurrentClip()
            if (timeline != null) {
              val maskPlayer = ColorPickerLayerFragment()
              val bundle = Bundle()
              bundle.putSerializable("CHROMA_OBJ", chroma)
              maskPlayer.arguments = bundle
              // Same switching steps as the edit path, but the color picker exposes them as
              // mFinishCallbacks, mPlayCallbacks and mLayerListener.
              maskPlayer.mFinishCallbacks.add(object : MaskPlayer.MaskHost {
                override fun onDone() {
                  maskPlayer.prepare(isEditing) {

                  }
                  DebugLog.log(" show new fragment with $isEditing")
                }
              })

              // fragmentListener is the MaskLayerPresenter set in createView, so picked colors
              // reach the same presenter as the layer's own events.
              maskPlayer.mPresenter = fragmentListener
              maskPlayer.setSelectVideo(timeline as Video)
              maskPlayer.mPlayCallbacks.addAll(playCallbacks)
              maskPlayer.setInstructionAndContact(mInstruction, activityCtrl)
              maskPlayer.mLayerListener = this@MaskLayer
              // switch two sub-fragment
              val lastFragment = currentFragment
              val seek = if (lastFragment != null) {
                lastFragment.stopPlayback()
                maskPlayer.mFinishCallbacks.add(MainListenerRestorer(lastFragment, this@MaskLayer))
                if (lastFragment.hasTextureView()) lastFragment.getPlayPosition() else -1L
              } else {
                -1L
              }

              bundle.putLong("SEEK", seek)

              // add
              (activityCtrl as VideoEditSubtitlePresenter).addFragment(maskPlayer, true)
              currentFragment = maskPlayer
            }
          }
        }
      }
      else -> {
        binding.layerTabView.seekBarView.isEnabled = false
        binding.layerTabView.seekBarView.setOnAndTabColorRes(R.color.c_White80)
        DebugLog.log(" $editMode $mode")

        // When leaving an edit mode, the main playback is first moved to the fragment's position,
        // and the fragment is hidden only once it reports ready. Any other change hides at once.
        if ((editMode == 2 || editMode == 3 || editMode == 4 || editMode == 5) && (mode == 6 || mode == 0 || mode == 1)) {
          currentFragment?.let {
            if (it.hasTextureView()) {
              val seek = it.getPlayPosition()
              mInstruction.getPlaybackController().seekTo(seek)
            }
          }
          currentFragment?.setOnReady {
            hideFragment()
            presenter?.onRequestRefresh()
          }
        } else {
          DebugLog.log(" hide fragment")
          hideFragment()
          presenter?.onRequestRefresh()
        }
      }
    }
    // Reached on every path except the two reuse returns, which store the mode themselves.
    editMode = mode
  }


  /**
   * Clears currentFragment after releasing it, so a later mode change builds a new fragment
   * instead of reusing this one.
   */
  fun hideFragment() {
    currentFragment?.let { releaseFragment(it, false) }
    this.currentFragment = null
  }

  /**
   * Moves the main playback to the player's position before destroying it, so playback continues
   * from the same frame. destroy runs at once in both cases; with postDelay true, only the
   * fragment removal waits 100 ms on the main handler.
   */
  fun releaseFragment(player: MaskPlayer?, postDelay: Boolean) {
    DebugLog.flush()
    if (player != null) {
      if (player.hasTextureView()) {
        val mSeekPosition = player.getPlayPosition()
        mInstruction.getPlaybackController().seekTo(mSeekPosition)
      }
      // Removes this layer itself, not the player, from the list of paint listeners.
      paintActiveListeners.remove(this)
      player.destroy()
      val runnable = Runnable {
        (activityCtrl as VideoEditSubtitlePresenter).removeFragment(player.getFragment())
      }
      if (postDelay) {
        AppContext.instance.mainHandler.postDelayed(runnable, 100)
      } else {
        runnable.run()
      }
    }
  }

  /** The Java done-hosts' name for [releaseFragment]. */
  fun closeMaskPlayer(player: MaskPlayer?, postDelay: Boolean) = releaseFragment(player, postDelay)


  /**
   * binding and the adapter are set up first and touchDecorView last, so onEditModeChange keeps
   * only storing modes until the view is fully built.
   */
  override fun createView(activity: AppCompatActivity): View {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.layout_menu_mask, null, false)
    binding = LayoutMenuMaskBinding.bind(rootView)
    val root = binding.rootView
    binding.rvMaterial.layoutManager =
      LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    binding.rvMaterial.setHasFixedSize(true)
    binding.rvMaterial.addItemDecoration(MaskInnerDivider())
    val itemAnimator = binding.rvMaterial.itemAnimator
    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    val maskAdapter = MaskAdapter().apply {
      layerListeners += binding.arrowsView
      layerListeners += this@MaskLayer
    }

    binding.rvMaterial.adapter = maskAdapter
    adapter = maskAdapter
    binding.layerTabView.seekBarView.shouldDrawText(true)
    // setChroma maps chroma strength onto this range.
    binding.layerTabView.seekBarView.setMaxAndMin(100f, 0f)
    binding.layerTabView.seekBarView.addOnSeekValueChangedListener(
      LayerSeekListener(this@MaskLayer)
    )

    // This one presenter serves as presenter, fragmentListener and the tab view's listener.
    val layerPresenter = MaskLayerPresenter(mInstruction, activityCtrl, this, this)
    layerPresenter.onStart()
    binding.layerTabView.setMMaskLayerPreListener(layerPresenter)
    this.fragmentListener = layerPresenter
    presenter = layerPresenter
    touchDecorView = root

    // These three editor settings are reversed in onDismiss.
    mInstruction.setTrackingEnabled(false)

    mInstruction.maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.PREPARE)
    mInstruction.seekPresenter.setSeekEnabled(true)
    mInstruction.timelineController.setMaskEditing(true)

    return root
  }

  override fun getDesc(activity: AppCompatActivity?): String {
    // Throws if called with a null activity.
    return activity!!.resources.getString(R.string.mask)
  }

  override fun enableInfoButton(): Boolean {
    // The info button shows only when the SDK reports OpenCL support.
    return VersaSDKHelper.supportOpenCl()
  }

  override fun onInfoClick() {
    CustomModeWelcomeDialog().show(
      (activityCtrl as VideoEditSubtitlePresenter).activity.supportFragmentManager,
      null
    )
  }

  /**
   * Teardown order: stop touch on the edit overlay, release the fragment (which syncs playback),
   * empty the adapter, destroy the presenter, restore the default panel and editor flags, and call
   * super last.
   */
  override fun onDismiss() {
    (currentFragment as? IEditMask)?.disableTouchEvent()
    hideFragment()
    adapter?.let {
      it.materials.clear()
      it.layerListeners.clear()
    }
    presenter?.onDestroy()
    val panelSwitcher = (activityCtrl as VideoEditSubtitlePresenter).panelSwitcher
    panelSwitcher.switchTo(panelSwitcher.defaultPanel)
    mInstruction.seekPresenter.setSeekEnabled(false)
    debugLog.clear()
    mInstruction.setTrackingEnabled(true)
    mInstruction.timelineController.setMaskEditing(false)
    super.onDismiss()
  }

  override fun onHideComponentsWhenLayerOpen() {
    (activityCtrl as VideoEditSubtitlePresenter).hideTipView()
    super.onHideComponentsWhenLayerOpen()
  }

  /**
   * Tip view and base restore are deferred until the mask caption closes; the listener is
   * registered before the caption status is set to HIDDEN.
   */
  override fun onRestoreComponentsWhenLayerClose() {
    val maskPresenter = mInstruction.maskPresenter
    // components come back only after the mask caption has closed
    val closeListener = object : MaskCaptionView.CloseListener {
      override fun onClose() {
        (activityCtrl as VideoEditSubtitlePresenter).showTipView()
        super@MaskLayer.onRestoreComponentsWhenLayerClose()
      }
    }
    maskPresenter.iMaskCaptionControl.setOnMaskCaptionCloseDisposableListener(closeListener)
    mInstruction.maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.HIDDEN)
  }

  override fun showMaterials(data: List<MaskMaterial>) {
    // Posted to the list, so the refresh runs on the main thread after work already queued there.
    binding.rvMaterial.post(MaskListRefresher(this, data))
  }

  override fun updateProgress(index: Int, progress: Int) {
    binding.layerTabView.updateDownloadState(index, progress)
  }

  override fun clearMaterials() {
    // Only switches the tab view to its OpenCL-unsupported state; the adapter's materials are left
    // in place.
    binding.layerTabView.forceUnSupportOpenCL()
    return
  }

  override fun onError() {}

  /**
   * Loading on refreshes at once. Loading off cancels any queued refresh and schedules one 2000 ms
   * later. Example: calls at 0 s and 1.5 s give a single refresh at 3.5 s, and showThumbnail is
   * ignored until then.
   */
  override fun setLoading(show: Boolean) {
    if (show) {
      refreshRunnable.run()
    } else {
      val handler = AppContext.instance.mainHandler
      handler.removeCallbacks(refreshRunnable)
      handler.postDelayed(refreshRunnable, 2000)
      thumbnailsPending = true
    }
  }

  private var thumbnailsPending: Boolean = false

  // clears the cached thumbnails of the current clip and redraws the timeline
  private val refreshRunnable = Runnable {
    // Lowered first, so showThumbnail is accepted again after this refresh.
    thumbnailsPending = false
    mInstruction.getCurrentClip()?.let {
      // RecognizeTrack is tested before Video. A plain Video clears its mask thumbnails only when
      // CHROMA is selected, and its normal thumbnails otherwise.
      when (it) {
        is RecognizeTrack -> {
          it.clearMaskThumbnail(0)
        }
        is Video -> {
          if (it.selectFeature == FeatureEnum.CHROMA) {
            it.clearMaskThumbnail(0)
          } else {
            it.clearThumbnail(0)
          }
        }
      }
      mInstruction.getSeekView()?.run {
        presenter.refreshTimeline()
        invalidate()
      }
    }
  }

  /**
   * Dropped while a delayed refresh is pending, or when the thumbnail, the pool or the pool entry
   * for this video is missing.
   */
  override fun showThumbnail(thumb: MaskThumbnail?, video: Video) {
    if (thumbnailsPending) {
      return
    }
    thumb ?: return
    val pool = ThumbnailPool.get() ?: return
    val nvsThumbnail = pool.getThumbnail(video) ?: return
    nvsThumbnail.clearThumbnail(0)
    nvsThumbnail.copyThumbnail(thumb)

    // refresh time line
    mInstruction.getSeekView()?.run {
      presenter.refreshTimeline()
      invalidate()
    }
  }

  override fun hideThumbnails() {
    adapter?.notifyDataSetChanged()
  }

  /**
   * The tab view is shown fully opaque when enabled and at 0.2 alpha when disabled.
   */
  override fun setMaskVisible(enable: Boolean) {
    if (enable) {
      binding.layerTabView.setEnableAlpha(true, 1.0f)
    } else {
      binding.layerTabView.setEnableAlpha(false, 0.2f)
    }
  }

  /**
   * Switches the adapter to the view-resource list, replacing its previous contents.
   */
  override fun showViewRes(data: List<MaskMaterial.ViewRes>) {
    adapter?.let {
      it.useViewRes = true
      it.viewResList.clear()
      it.viewResList += data
      it.notifyDataSetChanged()
    }
  }

  /**
   * An alpha of exactly 1.0 re-enables the listed features; any other value disables them and sets
   * the shared dimAlpha. Example: ([A], 0.3, false) adds A dimmed to 0.3, and a later ([A], 1.0,
   * false) removes it. Needs createView first, because adapter is dereferenced with !!.
   */
  override fun setFeatures(unEnableFeature: List<FeatureEnum>, alpha: Float, reset: Boolean) {
    val maskAdapter = adapter!!
    if (reset) {
      maskAdapter.disabledFeatures.clear()
    }
    if (alpha == 1.0f) {
      maskAdapter.disabledFeatures.removeAll(unEnableFeature)
    } else {
      maskAdapter.disabledFeatures.addAll(unEnableFeature)
      maskAdapter.dimAlpha = alpha
    }
    maskAdapter.notifyDataSetChanged()
  }

  /**
   * Always reports the event as handled; with no presenter or no returned time, nothing is sought.
   */
  override fun onPre(): Boolean {
    val seekTime = presenter?.onPre() ?: return true
    seekToPosition(seekTime, context().getString(R.string.withdraw))
    return true
  }

  override fun onNext(): Boolean {
    val seekTime = presenter?.onNext() ?: return true
    seekToPosition(seekTime, context().getString(R.string.withdraw_next))
    return true
  }

  override fun updateNextEnable(enable: Boolean) {
    super.updateNextEnable(enable)
  }

  override fun updatePreEnable(enable: Boolean) {
    super.updatePreEnable(enable)
  }


  /**
   * Touchable locks editing and hides the overlay; not touchable unlocks editing and calls stop2
   * only on an edit fragment.
   */
  override fun setTouchable2(touchable: Boolean) {
    val presenter = (activityCtrl as VideoEditSubtitlePresenter)
    if (touchable) presenter.lockEditing() else presenter.unlockEditing()
    currentFragment?.let { if (touchable) it.hideOverlay() else (it as? IEditMask)?.stop2() }
  }

  override fun pen() {
    getEditOverlayView()?.pen()
  }

  override fun eraser() {
    getEditOverlayView()?.eraser()
  }

  /**
   * Null unless the current fragment is an edit fragment.
   */
  fun getEditOverlayView(): MaskEditOverlayView? {
    val am = currentFragment ?: return null
    if (am is IEditMask) {
      return am.getOverlayView()
    }
    return null
  }

  fun context(): Context {
    return context
  }

  /**
   * Seeks and shows the tip only when the time differs. Example: at 5000 ms, seeking to 5000 does
   * nothing, while seeking to 3000 moves both the live window and the timeline.
   */
  fun seekToPosition(it: Long, tip: String) {
    val liveWindow = getLiveWindow()
    if (liveWindow.currentPosition != it) {
      liveWindow.seekTo(it)
      // update time line
      mInstruction.getSeekView().seekTo(it)
      VideoUtils.showToast(context(), tip)
    }
  }

  override fun isAlive(): Boolean {
    return isDismissed.not()
  }

  override fun selectIndex(index: Int) {
    binding.layerTabView.onEditModeChange(index)
  }

  /**
   * The shown fragment's own live window takes priority; otherwise the playback controller is
   * used, which must be a BaseNvsLiveWindow.
   */
  override fun getLiveWindow(): BaseNvsLiveWindow {
    var liveWindow: BaseNvsLiveWindow? = currentFragment?.getLiveWindowOrNull()
    if (liveWindow == null) {
      liveWindow =
        mInstruction.getPlaybackController() as BaseNvsLiveWindow
    }
    return liveWindow
  }

  /**
   * Strokes are forwarded only for a RecognizeTrack clip while a fragment is shown, tagged with
   * that fragment's position.
   */
  override fun onResult(stroke: Bitmap, border: RectF, visibleRectF: RectF, clear: Boolean) {
    // brush mode and timeline has recognize result and user edit result
    mInstruction.getCurrentClip() ?: return
    if (mInstruction.getCurrentClip() !is RecognizeTrack) return
    val am = currentFragment ?: return
    presenter?.onAiEditChange(
      stroke, border, visibleRectF, am.getPosition(),
      clear
    )
  }

  override fun addOnPaintActiveListener(listener: PaintActiveListener) {
    paintActiveListeners.add(listener)
  }

  override fun removeOnPaintActiveListener(listener: PaintActiveListener) {
    paintActiveListeners.remove(listener)
  }

  /**
   * This layer relays its own paint events to each listener in the order they were added.
   */
  private var paintActiveListeners = mutableListOf<PaintActiveListener>()

  override fun onPaintInactive() {
    paintActiveListeners.forEach { it.onPaintInactive() }
  }

  override fun onPaintActive() {
    paintActiveListeners.forEach { it.onPaintActive() }
  }

  /**
   * Copied into every fragment created afterwards, at the time it is created.
   */
  private var playCallbacks = mutableListOf<PlayCallback>()

  override fun addPlayCallback(playCallback: PlayCallback) {
    playCallbacks.add(playCallback)
  }

  /**
   * The material title is noted as the chosen option after the presenter has handled the click.
   */
  override fun onItemClick(pos: Int, item: MaskMaterial, view: View?) {
    presenter?.onItemClick(pos, item)
    noteOptionByTarget(item.viewRes.title, true)
  }

  /**
   * Only an edit fragment is dismissed; a color picker is left open.
   */
  override fun hideMaskPanel() {
    val temp = currentFragment ?: return
    if (temp is IEditMask) {
      temp.onDismiss()
    }
  }

  // for recognize track
  override fun addRecognizedItem(item: RecognizeTrack) {
    // Recognized items are added only while an edit fragment is shown; otherwise they are dropped.
    val am = currentFragment ?: return
    if (am is IEditMask) {
      am.addMaskItem(item)
    }
  }

  override fun setChroma(chroma: Chroma, addMaskEnable: Boolean) {
    binding.layerTabView.seekBarView.run {
      // Maps strength onto the bar's range; with the 0 to 100 range set in createView, a strength
      // of 0.35 displays 35.
      setDisplayValue(minValue + (maxValue - minValue) * chroma.strength, false)
    }
    binding.layerTabView.pickerColorEnable(addMaskEnable)
    val shownFragment = currentFragment
    // The chroma is passed on only when the color picker is the fragment shown.
    if (shownFragment is IPickerColor) {
      shownFragment.setChroma(chroma, addMaskEnable)
    }
  }

  /**
   * Touches outside the layer never close it.
   */
  override fun canOutsideClose(): Boolean = false

  override fun unCoverTimelineView(): Boolean {
    return true
  }

  override fun showColorPicker(show: Boolean) {
    binding.layerTabView.setPickSelected(show)
  }

  override fun showAddGuide(show: Boolean) {
    binding.layerTabView.showAddGuide(show)
  }

  override fun refreshView() {
    binding.layerTabView.disableAddGuide()
  }


}

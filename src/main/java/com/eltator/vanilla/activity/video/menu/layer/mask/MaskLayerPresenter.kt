/*
 * Runs the mask (matting) editing panel for the current video clip. It selects a mask material
 * (origin, human, head, custom or chroma key), turns the chosen edit mode into a view state and a
 * segmentation refresh, and keeps or rolls back the result when the panel closes. onStart blocks
 * clip selection and waits for the recognition models. onStartInternal then copies each material's
 * category into a temporary cache category and records the selected material as the first undo
 * entry. While the panel is open, clicks, paint strokes, play and render callbacks go through
 * refreshMode and dispatchRefresh, which share the maskState selection, currentMode, segMode and
 * chroma fields. onConfirm adopts the cached categories into the clip, onCancel releases them and
 * steps the operation manager back, and onDestroy unregisters listeners and cancels the coroutine
 * scope.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.graphics.Bitmap
import android.graphics.RectF
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange
import com.eltator.library.recognize.modelload.FeatureModelEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.Chroma
import com.eltator.library.video.bean.clip.IHideClip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.thumbnail.ThumbnailPool
import com.eltator.vanilla.activity.video.menu.layer.caption.applyChroma
import com.eltator.vanilla.activity.video.menu.layer.caption.changeSpeed
import com.eltator.vanilla.activity.video.menu.layer.mask.anim.MaskLayerAnimManger
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView
import com.eltator.vanilla.recognize.modelload.MaskModelCheckManger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.track.impl.TrackerHub
import app.stat.event.MattingReport
import app.video.edit.action.VideoEditPresenter
import app.video.mask.menu.FeatureListener
import app.video.mask.menu.MaskBrushView
import app.video.mask.menu.MaskEditView
import app.video.mask.menu.MaskMaterialHistory
import app.video.mask.menu.MaskMaterialRecord
import app.video.mask.menu.MaskPanelView
import app.video.mask.menu.PaintActiveListener
import app.colorpicker.MaskColorCallback
import app.editor.clip.action.EditorActionListener
import app.editor.clip.action.VideoEditSubtitlePresenter as EditorActivityController
import app.core.common.provider.MaskResProvider
import app.video.effect.PlayCallback
import recognize.engine.load.FeatureModelLoadManager
import app.reco.attach.callback.SegCallback
import recognize.select.engine.VersaAiSelectSegExecutor
import shared.core.library.recognition.seg.executor.thread.pool.SegThreadPool
import segment.result.SaveResult
import recognize.mask.RecognizeTrack as IRecognizeItem
import recognize.mask.map.RecognizedMap
import app.util.store.PreferenceStore
import app.video.util.VideoUtils
import java.io.IOException
import java.util.TreeSet
import java.util.UUID
import kotlin.math.max
import versa.recognize.build.VersaSDKHelper

/**
 * Implements many view and engine callback interfaces itself, so the panel, brush view, mask
 * presenter and live window all call back into one object; coroutines launched here run in its own
 * MainScope.
 */
class MaskLayerPresenter(
  @JvmField val instruction: VideoEditPresenter,
  private val activityCtrl: EditorActionListener,
  val view: MaskPanelView,
  private val paintView: MaskBrushView
) : MaskEditView,
  CoroutineScope by MainScope(),
  SegCallback,
  MaskCaptionView.PlayListener,
  MaskCaptionView.RenderListener,
  PaintActiveListener,
  PlayCallback,
  FeatureListener,
  MaskColorCallback,
  MaskLayerTabView.MaskLayerPreListener {

  /**
   * Taken from the edit presenter, so segmentation, caption status and feature preloading act on
   * the same mask state the editor uses.
   */
  @JvmField val maskPresenter: MaskPresenter = instruction.maskPresenter

  /* ---------- 状态 ---------- */

  private val maskState = MaskMaterialHistory()

  /**
   * Collapsed edit mode: refreshMode and onFeatureChanged store only 0 or 2 here, chosen through
   * needsRefresh from the resolved segMode; it starts at 0.
   */
  var currentMode = 0

  /** The collapsed mode the AI edit result refreshes with (MaskLayerAiEditChange). */
  val state: Int
    get() = currentMode

  /**
   * The mode returned by resolveMode; onAiEditChange reads it to count a stroke as add (3) or
   * erase (4).
   */
  private var segMode = 0

  /**
   * Pending coroutine that shows the add guide; showGuide(false) cancels it.
   */
  private var guideJob: Job? = null

  /**
   * Category returned by the latest animManager.playSwitchAnim call, set from onHide and
   * onItemClick.
   */
  var tempCategory: String? = null

  /**
   * Visibility the clip had when the panel opened; confirm and cancel compare it with the current
   * visibility to decide whether showHiddenClip is called again.
   */
  private var clipVisible = true

  //###########  子模块 ############//

  val segExecutor = VersaAiSelectSegExecutor(1)

  /**
   * Materials shown in the panel, filled once in onStartInternal; confirm and cancel walk it to
   * adopt or release each material's temporary cache category.
   */
  private val materialList = mutableListOf<MaskMaterial>()

  /**
   * Performs the segmentation refreshes chosen by dispatchRefresh and onHide, with this presenter
   * as its callback target.
   */
  val segDispatcher = BackgroundSegDispatcher(
    instruction,
    maskPresenter,
    this
  )

  /**
   * Checks and awaits model loading at start; its modelLoadListener is added to the
   * FeatureModelLoadManager singleton, so onDestroy must remove it from there.
   */
  private val modelCheckManager =
    MaskModelCheckManger(
      this,
      segExecutor,
      maskPresenter,
      view,
      this
    )

  /**
   * Backs up the track in onStart, plays switch animations and gates item clicks through
   * animReady.
   */
  val animManager = MaskLayerAnimManger(
    this,
    instruction
  )

  /**
   * Counts add and erase strokes per feature during this session; confirm and cancel report
   * whether the selected feature was used.
   */
  private val featureCounter = MattingReport.Counter()

  /* ---------- 播放 ---------- */

  private val playCallback = object : PlayCallback {

    // This callback is registered on both the panel and the live window in onStart; before any
    // material is selected both handlers return without refreshing.
    override fun onPause(time: Long) {

      val new = maskState.current ?: return

      dispatchRefresh(
        new,
        playing = true
      )
    }

    // Refreshes the selected material when playback starts, passing the opposite playing flag from
    // onPause.
    override fun onStart() {

      val new = maskState.current ?: return

      dispatchRefresh(
        new,
        playing = false
      )
    }

  }

  /**
   * The one chroma-key setting shared by the color picker, feather slider, undo steps and confirm;
   * it is changed in place, and clearSelection and onConfirm store this same instance on
   * materials.
   */
  val chroma = Chroma(0, 0f, 0.25f, 0.5f)

  /**
   * Decides between the CHROMA_EDIT and PREPARE captions in editing mode; commit turns it off and
   * the pick color button toggles it while in mode 2.
   */
  var chromaEditing = true

  /* ==================================================
   * 生命周期
   * ================================================== */

  fun onSegResult(track: IRecognizeItem) {
    // Updates the undo/redo buttons first, then adds the recognized item to the panel and forces
    // every mask in the live window to redraw from the item's map.
    setMaskStatus()

    if (view.isAlive()) {
      view.addRecognizedItem(track)
    }

    instruction.getLiveWindow()
      .forceRefreshAllMask(
        track.recognizedMap,
        true
      )
  }

  /**
   * An AI edit has been stored (AiEditResultSaver): the edited material's copy is recorded for
   * undo at the edit's position, then the panel and the live window masks are refreshed.
   */
  fun onAiEditResultSaved(
    recorder: MaskMaterialHistory,
    deepCopySelectMaskMaterial: MaskMaterial,
    globalPosition: Long,
    selectMaskMaterial: MaskMaterial,
    recognizerCategoryRange: FrameRecognizerCategoryRange,
    segItem: IRecognizeItem,
    categories: List<android.util.Pair<FeatureEnum, String>>
  ) {
    // The record is pushed before the refresh, so setMaskStatus inside onSegResult already sees
    // the new entry and enables the back button.
    recorder.push(MaskMaterialRecord(deepCopySelectMaskMaterial, globalPosition))
    onSegResult(segItem)
  }

  override fun onRender() {

    // After each render, asks the mask presenter to seek-segment every recognizer clip on the
    // timeline at the current play position.
    val timestamp = VideoUtils.currentTimestamp(instruction)

    val clips = instruction.timelineEditor.recognizerClips

    maskPresenter.doSeekMaskAutoSeg(clips, timestamp)
  }

  /**
   * Plays the current clip from no earlier than its first recognized frame: with inPoint 0 and a
   * range starting at internal time 2 s that converts to global 5 s, playback runs from 5 s to
   * outPoint.
   */
  override fun onPlay() {
    if (!view.isAlive()) return

    val window = view.getLiveWindow()

    instruction.getCurrentClip()?.let { clip ->
      var inPoint = clip.inPoint
      // The start is clamped only when the clip has recognized ranges; otherwise playback starts
      // at inPoint.
      if (clip is IRecognizeItem &&
        !clip.getRecognizeCategoryRange(null).rangesMap.isEmpty()
      ) {
        inPoint = max(
          inPoint,
          clip.convertGlobalTimeStamp(clip.getRecognizeCategoryRange(null).startTimeStamp)
        )
      }
      window.play(inPoint, clip.outPoint)
    }

    // Without a selected material playback still starts, but no segmentation refresh follows.
    val new = maskState.current ?: return
    dispatchRefresh(
      new,
      playing = false
    )
  }

  /**
   * Undoes what onStart set up: callbacks, the model listener, the seg thread pool, touch
   * selection and timeline state; cancel runs last, so coroutines of this scope stop only after
   * this cleanup.
   */
  override fun onDestroy() {

    segExecutor.execute { }

    maskPresenter.removeSegCallback(this)

    val modelLoadListener = modelCheckManager.modelLoadListener
    FeatureModelLoadManager.getInstance()
      .stateListeners
      .remove(modelLoadListener)

    // The seg thread pool is held in a shared field; it is shut down and the reference cleared so
    // no later call reaches the shut-down executor through it.
    SegThreadPool.executor?.shutdown()
    SegThreadPool.executor = null

    maskPresenter.setOnRequestPlayListener(null)
    maskPresenter.setOnRequestRenderListener(null)

    instruction.getLiveWindow().removePlayCallback(playCallback)

    if (paintView.isAlive()) {
      paintView.removeOnPaintActiveListener(this)
    }

    instruction.getTouchView().setSelectEnable(true)

    val clip = instruction.getCurrentClip()

    // Speed is applied again for video clips unless chroma is the selected feature.
    if (clip is Video && clip.selectFeature != FeatureEnum.CHROMA) {

      instruction.changeSpeed(clip)
    }

    // activityCtrl must be an EditorActivityController here, otherwise the cast throws
    // ClassCastException.
    val controller = activityCtrl as EditorActivityController

    // The timeline helper is reset, then restored from its own savedState.
    controller.timelineHelper.reset()

    controller.timelineHelper
      .restore(controller.timelineHelper.savedState)

    cancel()
  }

  /**
   * Does the synchronous setup first, then launches a coroutine for model loading and listener
   * registration; listeners are added only after onStartInternal has selected a material.
   */
  override fun onStart() {

    val clip = instruction.getCurrentClip()
      ?: throw IllegalAccessException()

    // Backed up so onCancel can restore the track when a switch animation has started.
    if (clip is IRecognizeItem) {
      animManager.backupTrack(clip)
    }

    clipVisible = clip.isVisible
    // A hidden clip is shown while editing; clipVisible keeps its original visibility for confirm
    // and cancel.
    if (clip is IHideClip && !clipVisible) {
      instruction.showHiddenClip(clip)
    }

    // Only Video clips can be segmented; this check runs after the backup and show steps above.
    if (clip !is Video) {
      throw IllegalArgumentException("not support other clip for seg")
    }

    instruction.getTouchView().setSelectEnable(false)

    // Operation recording stays ignored until onConfirm or onCancel sets it back.
    instruction.opManager.setIgnore(true)

    instruction.setEditingClip(clip)

    (activityCtrl as EditorActivityController)
      .overlayHelper.seekView.widenRecoLine()

    launch {

      // Loads one preview resource for each FeatureEnum value, so the panel can show every feature
      // tile while models load.
      val preview = FeatureEnum.values()
        .map { MaskResProvider.provider.getInstance().getViewRes(it, false) }

      if (view.isAlive()) {
        view.showViewRes(preview)
      }

      modelCheckManager.checkModels()

      // Suspends until the model check manager reports its result.
      val showInit = modelCheckManager.awaitModelReady()

      onStartInternal(showInit)

      // CUSTOM is always listed as loading; HUMAN and HEAD are added only when their models aren't
      // ready, and progress starts at 0.2.
      val loadingFeatures = arrayListOf(FeatureEnum.CUSTOM)
      if (!FeatureModelLoadManager.getInstance().isModelReady(FeatureModelEnum.HUMAN)) {
        loadingFeatures.add(FeatureEnum.HUMAN)
      }
      if (!FeatureModelLoadManager.getInstance().isModelReady(FeatureModelEnum.HEAD)) {
        loadingFeatures.add(FeatureEnum.HEAD)
      }
      val checkView = modelCheckManager.view
      if (checkView.isAlive()) {
        checkView.showModelProgress(loadingFeatures, 0.2f, false)
        checkView.setModelLoading(false)
      }
      val loadManager = FeatureModelLoadManager.getInstance()
      // Every model enum value is checked, not only the three features preloaded below.
      FeatureModelEnum.values().forEach {
        loadManager.checkModel(it)
      }

      if (paintView.isAlive()) {
        paintView.addOnPaintActiveListener(this@MaskLayerPresenter)
      }

      if (view.isAlive()) {
        view.addPlayCallback(playCallback)
      }

      // The live window registration is removed again in onDestroy.
      instruction.getLiveWindow().addPlayCallback(playCallback)

      maskPresenter.setOnRequestPlayListener(this@MaskLayerPresenter)
      maskPresenter.setOnRequestRenderListener(this@MaskLayerPresenter)
      maskPresenter.addDefaultCallback(this@MaskLayerPresenter)
      maskPresenter.preloadFeature(FeatureEnum.HUMAN)
      maskPresenter.preloadFeature(FeatureEnum.HEAD)
      maskPresenter.preloadFeature(FeatureEnum.CUSTOM)
    }
  }

  /**
   * Prepares every material through initRes, copies the selected one's chroma values, records it
   * as the first undo entry and selects it, then shows the materials and resolves the first mode.
   * Throws when no material is marked selected.
   */
  private suspend fun onStartInternal(
    showInit: Boolean
  ) {

    val clip = instruction.getCurrentClip() as Video

    val materials = maskPresenter.getMaskMaterials(clip)

    materials.forEach {

      initRes(it, clip)

      if (it.isSelect) {

        if (it.featureId == FeatureEnum.CHROMA) {
          // Values are copied field by field into the shared chroma, so the picker edits the
          // presenter's instance rather than the material's.
          it.chroma?.run {
            chroma.strength = strength
            chroma.color = color
            chroma.centerX = centerX
            chroma.centerY = centerY
            chroma.clone()
          }
        }

        // A deep copy is recorded, so later edits to the live material don't change the base undo
        // entry.
        addRecord(it.deepCopy())

        maskState.select(it)
      }
    }
    // Mask hints stay off while editing; onConfirm and onCancel turn them back on.
    setMaskHint(clip, false)
    val new = maskState.current
      ?: throw RuntimeException("can't find select item")
    if (view.isAlive()) {
      if (new.featureId == FeatureEnum.ORIGIN) {
        maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.ORIGIN)
      }
      if (new.featureId == FeatureEnum.CHROMA) {
        updateChromaCaption()
      }
      materialList.addAll(materials)
      view.showMaterials(materials)
      // -1 lets resolveRefreshMode choose from the feature: 0 for origin, a frame check for
      // custom, else the current mode.
      refreshMode(
        new,
        null,
        resolveRefreshMode(-1, new)
      ) {}
      setMaskStatus()
    }
  }

  /* ==================================================
   * 蓝幕
   * ================================================== */

  override fun commit() {

    // Acts only while chroma editing is on: it leaves edit state and pushes the chroma to the
    // clip, so a second commit does nothing.
    if (!chromaEditing) return

    chromaEditing = false

    syncChromaSeg()
  }

  /**
   * Switches the brush to pen and the mode to 3 (add); through withPaintView, nothing happens for
   * the origin material or when the paint view is gone.
   */
  override fun onAdd() {
    withPaintView {
      it.pen()
      val material = maskState.current
      if (material != null) {
        refreshMode(material, material, 3)
      }
    }
  }


  /**
   * Works like onAdd but with the eraser and mode 4, which onAiEditChange counts as a minus
   * stroke.
   */
  override fun onCut() {
    withPaintView {
      it.eraser()
      val material = maskState.current
      if (material != null) {
        refreshMode(material, material, 4)
      }
    }
  }

  /**
   * Outside mode 2, a tap switches to chroma editing and turns chromaEditing on after the view
   * refresh; in mode 2, each tap toggles chromaEditing and applies the chroma again.
   */
  override fun onPickColorClick() {
    if (!view.isAlive()) return
    val new = maskState.current ?: return
    if (currentMode != 2) {
      // 切到蓝幕编辑 同步刷新
      refreshMode(new, new, 2) {
        chromaEditing = true
      }
      return
    }
    chromaEditing = !chromaEditing

    syncChromaSeg()
  }

  /**
   * Color and center are stored on every call, but the clip is updated and the picker closed only
   * when isAction is true; other calls change only the shared chroma.
   */
  override fun applyColorPick(
    c: Int,
    rX: Float,
    rY: Float,
    isAction: Boolean
  ) {
    this.chroma.color = c
    this.chroma.centerX = rX
    this.chroma.centerY = rY
    if (isAction) {
      syncChromaSeg()
      if (view.isAlive()) {
        view.showColorPicker(false)
      }
    }
  }

  /**
   * Each feather change is applied to the clip at once and closes the color picker.
   */
  override fun setFeather(factor: Float) {
    this.chroma.strength = factor
    syncChromaSeg()
    if (view.isAlive()) {
      view.showColorPicker(false)
    }
  }

  /**
   * Applies the chroma in a coroutine on the presenter scope, then refreshes the caption; nothing
   * happens when the current clip isn't a Video or after onDestroy has cancelled the scope.
   */
  fun syncChromaSeg(chroma: Chroma = this.chroma) {

    launch {
      val clip = instruction.getCurrentClip() as? Video ?: return@launch
      instruction.applyChroma(clip, chroma)
      updateChromaCaption()
    }
  }

  /**
   * Acts only for a Video clip with the chroma material selected: it stores the shared chroma on
   * the material, pushes a deep-copied record at the current play time and updates the undo
   * buttons.
   */
  override fun clearSelection() {
    val material = maskState.current ?: return
    val clip = instruction.getCurrentClip()
    if (clip is Video) {
      if (material.featureId == FeatureEnum.CHROMA) {
        material.chroma = chroma
        maskState.push(
          MaskMaterialRecord(
            material.deepCopy(),
            VideoUtils.currentTimestamp(instruction)
          )
        )
        setMaskStatus()
      }
    }
  }

  /**
   * Marks the add guide as seen; refreshMode checks the same key before showing it.
   */
  override fun onGuideShown() {

    val store = PreferenceStore.getInstance(VideoUtils.appContext)

    if (!store.getBooleanWithDefault("HAS_SHOWN_SEG_ADD_GUIDE", false)) {

      store.putBoolean("HAS_SHOWN_SEG_ADD_GUIDE", true)
    }
  }

  /* ==================================================
   * confirm
   * ================================================== */

  override fun onConfirm() {

    // Re-enables operation recording, clears the editing clip and reselects the clip before
    // touching materials, so this editor state is restored even when no material is selected.
    instruction.opManager
      .setIgnore(false)

    instruction.setEditingClip(null)

    instruction.getLiveWindow().refresh()

    instruction.getCurrentClip()?.let {

      (activityCtrl as EditorActivityController)
        .selectClip(it.id)
    }

    val new = maskState.current ?: return

    val clip = instruction.getCurrentClip() as? Video
      ?: return

    // Taken before the anim manager confirms; used only for the chroma and origin thumbnails
    // below.
    val thumbnail =
      ThumbnailPool.get()
        ?.getMaskThumbnail(clip)

    /* ---------- stop anim ---------- */

    animManager.onConfirm(clip)

    /* ---------- invisible clip ---------- */

    val preClip = instruction.getCurrentClip() ?: return

    // Same clip as above, already checked to be a Video.
    val v = preClip as Video

    if (preClip is IRecognizeItem) {
      preClip.setTempSelectFeature(null)
    }

    // The clip was hidden when the panel opened and is visible now, so showHiddenClip is called
    // for it again.
    if (preClip is IHideClip &&
      !clipVisible &&
      v.isVisible
    ) {

      instruction.showHiddenClip(
        preClip
      )
    }

    /* ---------- reset material ---------- */

    dispatchRefresh(
      new,
      false,
      false
    )

    // When the selected material has a cached range from this session, its range is reset to it.
    val range = new.range
    new.cacheRange?.let {
      range.reset(it)
    }

    // The selected material passes its old category to refreshCategoryCache, adopts its cache
    // category and is written into the clip's maskMaterials; every other material releases its
    // temporary category, and the clip's entry for that feature is deselected.
    materialList.forEach {

      if (it == new) {

        refreshCategoryCache(
          clip,
          it.category
        )

        it.cacheCategory?.let { cache ->
          it.category = cache
        }

        v.maskMaterials[it.featureId] = it

      } else {

        it.cacheCategory?.let { cache ->
          refreshCategoryCache(
            clip,
            cache
          )
        }

        // A feature without an entry in the clip's map is skipped.
        val other =
          v.maskMaterials[it.featureId]
            ?: return@forEach

        other.isSelect = false
      }
    }

    /* ---------- track ---------- */

    val usedEffect =
      featureCounter.isUsed(
        new.featureId
      )

    val src = clip is Master

    val custom =
      new.featureId != FeatureEnum.ORIGIN

    // Reports Main for a Master clip and PIP otherwise, whether a non-origin feature was chosen
    // and whether it was edited.
    TrackerHub.trackValues(
      "Matting_Tick",
      hashMapOf<String, Any>(

        "channel" to
          if (src) "Main" else "PIP",

        "isMatting" to custom,

        "isUsed" to usedEffect
      )
    )

    if (usedEffect) {

      // Stroke counts for the selected feature; any feature other than human, head and custom
      // reports 0 and 0.
      val (add, minus) =
        when (new.featureId) {

          FeatureEnum.HUMAN ->
            featureCounter.humanAdd to
                featureCounter.humanMinus

          FeatureEnum.HEAD ->
            featureCounter.headAdd to
                featureCounter.headMinus

          FeatureEnum.CUSTOM ->
            featureCounter.customAdd to
                featureCounter.customMinus

          else -> 0 to 0
        }

      val isCustom =
        new.featureId ==
            FeatureEnum.CUSTOM

      TrackerHub.trackValues(
        "Auto_Matting_Done",
        hashMapOf<String, Any>(
          "add" to add,
          "minus" to minus,
          "isCustom" to isCustom
        )
      )
    }

    /* ---------- view ---------- */

    setMaskHint(clip, true)

    // For chroma, the shared chroma is stored on the clip's chroma material and applied again; for
    // origin, that material's chroma is cleared. Both cases update the panel thumbnail.
    if (new.featureId ==
      FeatureEnum.CHROMA
    ) {

      v.maskMaterials[
          FeatureEnum.CHROMA
      ]?.chroma = chroma

      instruction.applyChroma(
        clip,
        chroma
      )

      view.showThumbnail(
        thumbnail,
        v
      )
    }

    if (new.featureId ==
      FeatureEnum.ORIGIN
    ) {

      v.maskMaterials[
          FeatureEnum.CHROMA
      ]?.chroma = null

      view.showThumbnail(
        thumbnail,
        v
      )
    }

    // Switching the operation manager to this clip's mask is the last step.
    instruction.opManager.switchToMask(clip)
  }


  /**
   * Paint activity refreshes segmentation with playing true and rendering false; onPaintInactive
   * does the same.
   */
  override fun onPaintActive() {
    val new = maskState.current ?: return
    dispatchRefresh(
      new,
      playing = true,
      rendering = false
    )
  }

  /**
   * An explicit refresh request passes rendering true instead.
   */
  override fun onRequestRefresh() {
    val new = maskState.current ?: return
    dispatchRefresh(
      new,
      playing = false,
      rendering = true
    )
  }

  override fun onHide(
    recoMap: RecognizedMap,
    saveResult: SaveResult
  ) {

    // For seek and I-frame seg results, the switch animation plays for the clip's selected
    // feature; the clip must be an IRecognizeItem or the cast throws.
    if (saveResult.segType == FindSegType.SEEK ||
      saveResult.segType == FindSegType.IFRAME
    ) {
      instruction.getCurrentClip()?.let {

        tempCategory = animManager.playSwitchAnim(
          (it as IRecognizeItem)
            .selectFeature,
          VideoUtils.currentTimestamp(instruction),
          true
        )
      }
    }

    val new = maskState.current
      ?: return

    // needsRefresh(currentMode) is true only while currentMode is 2; the last flag is true only
    // for the origin material.
    segDispatcher.refreshSeg(
      new,
      needsRefresh(currentMode),
      new.featureId ==
          FeatureEnum.ORIGIN
    )
  }


  /**
   * Recomputes the mode from scratch (resolveRefreshMode with -1, then resolveMode) and sets
   * segMode and currentMode as refreshMode does, but without resetting the recognize range.
   */
  override fun onFeatureChanged(feature: FeatureEnum) {

    val new = maskState.current

    if (new != null) {

      if (view.isAlive()) {

        val featureId = new.featureId

        val mode =
          resolveMode(
            resolveRefreshMode(
              -1,
              new
            ),
            featureId
          )

        segMode = mode

        currentMode =
          if (needsRefresh(mode)) 2 else 0

        view.onEditModeChange(
          mode,
          featureId,
          chroma,
          false,
          !VideoUtils.isMaskEmpty(new)
        )

        /* ---------- seg ---------- */

        dispatchRefresh(
          new,
          playing = true,
          rendering = false
        )

        /* ---------- view ---------- */

        view.selectIndex(mode)
      }
    }

    val clip = instruction.getCurrentClip()

    // A picture-in-picture clip has its layer default selection cleared.
    if (clip is PicInPic) {
      if (clip.hasLayerDefSelect()) {
        clip.setLayerDefSelect(null)
      }
    }
  }

  /**
   * Ignored until animations are ready. The same feature only re-selects it. A new feature swaps
   * the isSelect flags, records the new material and prepares it, then plays the switch animation
   * from the old feature and refreshes the mode.
   */
  override fun onItemClick(position: Int, maskMaterial: MaskMaterial) {
    val current = maskState.current ?: return
    if (!animManager.animReady) return
    maskState.select(maskMaterial)
    if (swapSelect(current, maskMaterial)) {
      addRecord(maskMaterial)
      val clips = instruction.timelineEditor.recognizerClips
      val currentUiMaskMaterial = current
      maskPresenter.prepareFeature(
        this,
        clips,
        VideoUtils.currentTimestamp(instruction)
      ) {
        tempCategory = animManager.playSwitchAnim(
          currentUiMaskMaterial.featureId,
          VideoUtils.currentTimestamp(instruction),
          false
        )
        applyFeatureChange(currentUiMaskMaterial, -1)
      }
    }
  }

  /**
   * Back is enabled while the current record isn't the head of the list, forward while it isn't
   * the latest.
   */
  private fun setMaskStatus() {
    if (view.isAlive()) {
      val records = maskState.records
      view.updatePreEnable(
        records.current != records.head
      )
      view.updateNextEnable(
        !maskState.records.isLatest()
      )
    }
  }

  override fun onRetryModelLoad() {
    modelCheckManager.retry()
  }

  override fun onModeSelect(mode: Int) {
    if (!view.isAlive()) return
    val materialNew =
      maskState.current ?: return

    refreshMode(
      materialNew,
      materialNew,
      mode
    )
  }

  /**
   * Returns the timestamp to seek to, or -1 when no step is possible.
   */
  override fun onPre(): Long {
    return stepRecord(true)
  }

  override fun onNext(): Long {
    return stepRecord(false)
  }

  override fun onPaintInactive() {
    val material = maskState.current
      ?: return
    dispatchRefresh(
      material,
      playing = true,
      rendering = false
    )
  }

  /**
   * Stroke counters change in this call; the mask render runs in a coroutine on the presenter
   * scope. Nothing happens without a selected material or for a non-Video clip.
   */
  override fun onAiEditChange(
    paintMaskBmp: Bitmap,
    paintRectF: RectF,
    visibleRectF: RectF,
    timestamp: Long,
    isSrcMaster: Boolean
  ) {
    val material =
      maskState.current ?: return

    val clip =
      instruction.getCurrentClip()
    if (clip !is Video) {
      return
    }

    launch {
      applyAiEdit(
        clip,
        material,
        timestamp,
        isSrcMaster,
        paintMaskBmp,
        paintRectF,
        visibleRectF
      )
    }

    // segMode 3 counts as an add and 4 as a minus; other modes count nothing.
    val current =
      segMode

    when (material.featureId) {

      FeatureEnum.HUMAN -> {
        if (current == 3) {
          featureCounter.humanAdd++
        } else if (current == 4) {
          featureCounter.humanMinus++
        }
      }

      FeatureEnum.HEAD -> {
        if (current == 3) {
          featureCounter.headAdd++
        } else if (current == 4) {
          featureCounter.headMinus++
        }
      }

      FeatureEnum.CUSTOM -> {
        if (current == 3) {
          featureCounter.customAdd++
        } else if (current == 4) {
          featureCounter.customMinus++
        }
      }

      else -> {}
    }
  }

  private suspend fun applyAiEdit(
    clip: Video,
    material: MaskMaterial,
    timestamp: Long,
    isSrcMaster: Boolean,
    paintMaskBmp: Bitmap,
    paintRectF: RectF,
    visibleRectF: RectF
  ) {
    maskPresenter.renderMask(
      paintMaskBmp,
      paintRectF,
      visibleRectF,
      timestamp,
      isSrcMaster
    )
  }

  /**
   * Rolls the session back: it stops animation and restores the backed-up track if a switch
   * animation had started, refreshes, releases every temporary category, reports Matting_Cancel,
   * then steps the operation manager back and restores the clip's segmentation.
   */
  override fun onCancel() {
    instruction.opManager
      .setIgnore(false)
    instruction.setEditingClip(null)
    instruction.getCurrentClip()?.let {
      (activityCtrl as EditorActivityController)
        .selectClip(it.id)
    }
    val materialNew =
      maskState.current ?: return

    val clip = instruction.getCurrentClip() as?
        Video ?: return

    /* ---------- root + anim ---------- */

    instruction.getCurrentClip()?.let { root ->

      animManager.stopAnim()

      if (animManager.animStarted) {

        // The anim scope is cancelled, then the track backed up in onStart is restored.
        animManager.scope.cancel()

        if (root is IRecognizeItem) {
          animManager.restoreTrack(root)
        }
      }

      if (root is IRecognizeItem) {

        root.setTempSelectFeature(null)
      }
    }

    /* ---------- reset seg ---------- */

    dispatchRefresh(
      materialNew,
      playing = false,
      rendering = false
    )

    // Every material's temporary category is released; nothing is adopted, unlike in onConfirm.
    materialList.forEach {

      val cache =
        it.cacheCategory ?: return@forEach

      refreshCategoryCache(
        clip,
        cache
      )
    }

    /* ---------- track ---------- */

    val src = clip is Master

    val custom =
      materialNew.featureId != FeatureEnum.ORIGIN

    val used =
      featureCounter.isUsed(materialNew.featureId)

    TrackerHub.trackValues(
      "Matting_Cancel",
      hashMapOf<String, Any>(
        "channel" to if (src) "Main" else "PIP",
        "isMatting" to custom,
        "isUsed" to used
      )
    )

    setMaskHint(clip, true)

    /* ---------- switch mask ---------- */

    instruction.opManager.switchToMask(clip)
    // Steps the operation manager back once, right after switching it to this clip's mask.
    instruction.opManager.prev(true)

    val newClip =
      instruction.getCurrentClip()

    newClip?.let { c ->

      instruction.segManager.restoreClip(c)

      if (c is IHideClip &&
        !clipVisible &&
        c.isVisible
      ) {

        instruction.showHiddenClip(c)
      }
    }
  }

  /**
   * Builds a cache for this session for each material. Built-in human or head categories get a
   * fresh cache category and a range marking the feature from time 0. Any other category is copied
   * under a random UUID, in storage and in the clip, and the material's range is cloned to point
   * at the copy. Origin and chroma need no cache.
   */
  private suspend fun initRes(
    it: MaskMaterial,
    clip: Video
  ) {
    if (it.featureId ==
      FeatureEnum.ORIGIN
    ) return

    if (it.featureId ==
      FeatureEnum.CHROMA
    ) return

    val category =
      it.category

    if (it.featureId ==
      FeatureEnum.HUMAN &&
      category ==
      FeatureEnum.HUMAN.name
    ) {

      it.cacheCategory =
        maskPresenter.createCacheCategory(
          clip
        )

      // path!! throws when the clip's attach item has no path.
      val range =
        FrameRecognizerCategoryRange(
          clip.attachItem.path!!
        )

      range.changeFrameCategory(
        0L,
        to =
          hashMapOf(
            FeatureEnum.HUMAN to
                FeatureEnum.HUMAN.name
          )
      )

      it.cacheRange = range

      return
    }

    if (it.featureId ==
      FeatureEnum.HEAD &&
      category ==
      FeatureEnum.HEAD.name
    ) {

      it.cacheCategory =
        maskPresenter.createCacheCategory(
          clip
        )

      val range =
        FrameRecognizerCategoryRange(
          clip.attachItem.path!!
        )

      range.changeFrameCategory(
        0L,
        to =
          hashMapOf(
            FeatureEnum.HEAD to
                FeatureEnum.HEAD.name
          )
      )

      it.cacheRange = range

      return
    }

    val range =
      it.range
    val cloned =
      range.deepCopy()

    // copy the category's segmentation into a temporary category
    val newCategory =
      withContext(Dispatchers.IO) {
        val segResource = VideoUtils.videoSegResource(clip)
        val tempCategory = UUID.randomUUID().toString()
        val frames = TreeSet<Long>()
        // The source category's frame set is copied, so the temporary category covers the same
        // timestamps.
        maskPresenter.categoryFrames[category]?.let {
          frames.addAll(it)
        }
        maskPresenter.categoryFrames[tempCategory] = frames
        // A failed storage copy throws IOException, which leaves onStartInternal and the launch in
        // onStart.
        if (!maskPresenter.segManager.segStorage.copyCategory(
            segResource.rootPath,
            category,
            tempCategory
          )
        ) {
          throw IOException("copySuccess $category failed")
        }
        tempCategory
      }

    withContext(Dispatchers.IO) {
      clip.copyMaskCategoryInRunTime(
        category,
        newCategory
      )
    }

    // The cloned range gets the new category in place of the old, and thumbnails are copied from
    // the original range to the clone.
    cloned.replaceCategory(
      range,
      category,
      newCategory
    )
    ThumbnailPool.get()
      ?.copyMaskThumbnail(
        clip,
        range,
        cloned
      )

    it.cacheCategory =
      newCategory

    it.cacheRange =
      cloned

    // The new category is loaded so the later mode refresh can use it.
    maskPresenter.segManager.loadCategories(
      VideoUtils.videoSegResource(clip),
      setOf(newCategory)
    )
  }

  /* ==================================================
   * 切换相关操作
   * ================================================== */

  private fun stepRecord(isPre: Boolean): Long {
    // 判断当前的蒙版是否为第一个元素 是则禁用点击后退
    // 点击前进 判断当前蒙版是否为最新, 否则禁用
    val disable =
      if (isPre) {
        maskState.records.current == maskState.records.head
      } else {
        maskState.records.isLatest()
      }
    // When the step isn't possible, the buttons are refreshed and -1 is returned.
    if (disable) {
      setMaskStatus()
      return -1L
    }

    val materialNew =
      maskState.current
        ?: throw MaskOpException("can't find select item")

    val records = maskState.records
    val currentNode = records.current

    val record =
      currentNode?.value as MaskMaterialRecord?
        ?: throw MaskOpException("can't find select item")

    // The record list is walked by hand: current moves to prev or next and index changes by one; a
    // null record at the target throws MaskOpException.
    val stepRecord =
      (if (isPre) {
        if (currentNode != records.head) {
          val prev = records.current?.prev
          records.current = prev
          records.index += -1L
          prev?.value
        } else {
          null
        }
      } else {
        if (!records.isLatest()) {
          val next = records.current?.next
          records.current = next
          records.index += 1L
          next?.value
        } else {
          null
        }
      }) as MaskMaterialRecord?
        ?: throw MaskOpException(
          "mask recorder not init maskMaterial before revoke"
        )

    // Undo returns the timestamp of the record being left, redo that of the record reached.
    val timeStamp =
      if (isPre) {
        record.timestamp
      } else {
        stepRecord.timestamp
      }

    val recordMaterial = stepRecord.material

    // Records hold copies, so the live material for the recorded feature is looked up in
    // maskState.
    val featureMaterial =
      when (recordMaterial.featureId) {
        FeatureEnum.ORIGIN -> maskState.originMaterial
        FeatureEnum.HUMAN -> maskState.humanMaterial
        FeatureEnum.CHROMA -> maskState.chromaMaterial
        FeatureEnum.HEAD -> maskState.headMaterial
        FeatureEnum.CUSTOM -> maskState.customMaterial
        else -> null
      } ?: throw MaskOpException(
        "record the feature id not found"
      )

    // A step to the origin material uses mode 0; all others keep currentMode.
    val refreshMode =
      when (recordMaterial.featureId) {
        FeatureEnum.ORIGIN -> 0
        else -> currentMode
      }

    // Same chroma feature: only the chroma values change, so they are copied into the shared
    // chroma and the mode refreshed; a record without chroma changes nothing.
    if (recordMaterial.featureId == FeatureEnum.CHROMA &&
      recordMaterial.featureId == materialNew.featureId
    ) {

      recordMaterial.chroma?.let {

        chroma.strength =
          it.strength

        chroma.color =
          it.color

        chroma.centerX =
          it.centerX

        chroma.centerY =
          it.centerY

        applyFeatureChange(
          materialNew,
          refreshMode
        )
      }
    } else if (recordMaterial
        .featureId !=
      (materialNew.featureId)
    ) {

      // Different feature: the recorded feature's material becomes selected and the isSelect flags
      // are swapped.
      maskState.select(
        featureMaterial
      )

      if (swapSelect(
          materialNew,
          featureMaterial
        )
      ) {
        applyFeatureChange(
          materialNew,
          refreshMode
        )
      }
    } else if (recordMaterial.featureId == materialNew.featureId) {

      // Same non-chroma feature: the recorded cache range is set on the clip, and its category is
      // reloaded on IO before the material adopts both. This needs the record's cache category and
      // range plus a cache range on the selected material.
      val clip = instruction.getCurrentClip()

      if (clip is IRecognizeItem) {

        val cacheCategory = recordMaterial.cacheCategory

        if (cacheCategory != null) {

          val segResource = VideoUtils.trackSegResource(clip)

          val recordRange = recordMaterial.cacheRange

          if (recordRange != null) {

            val selectedRange = materialNew.cacheRange

            if (selectedRange != null) {

              clip.getRecognizeCategoryRange(null)!!
                .reset(recordRange)

              // reload the recorded category and apply it to the selected material
              launch {
                withContext(Dispatchers.IO) {
                  maskPresenter.segManager.loadCategories(
                    segResource,
                    setOf(cacheCategory)
                  )
                }
                materialNew.cacheCategory = cacheCategory
                materialNew.cacheRange = recordRange
                applyFeatureChange(
                  materialNew,
                  refreshMode
                )
              }
            }
          }
        }
      }
    }

    // Refreshes the buttons and, for recognize clips, the timeline's recognize view; this can run
    // before the coroutine above finishes.
    setMaskStatus()
    val clip = instruction.getCurrentClip()
    if (clip is IRecognizeItem) {
      instruction.timelineEditor.refreshRecognize(clip, 0L)
      instruction.seekView.invalidate()
    }

    return timeStamp
  }

  /**
   * Returns false and changes nothing when both materials have the same feature; otherwise moves
   * isSelect and syncs both materials.
   */
  private fun swapSelect(
    old: MaskMaterial,
    new: MaskMaterial
  ): Boolean {

    if (old.featureId == new.featureId)
      return false

    old.isSelect = false
    VideoUtils.syncMaterialSelect(old)

    new.isSelect = true
    VideoUtils.syncMaterialSelect(new)

    return true
  }

  /**
   * Runs the block only for a non-origin selection while the paint view is alive.
   */
  private fun withPaintView(block: (MaskBrushView) -> Unit) {
    val material = maskState.current ?: return
    if (material.featureId == FeatureEnum.ORIGIN) return
    if (paintView.isAlive()) {
      block(paintView)
    }
  }

  /**
   * Refreshes the mode for the current selection, with old as the previous material so
   * featureChanged compares against it; -1 resolves the mode from the feature. Also hides
   * thumbnails and shows the custom welcome dialog while its preference flag is unset.
   */
  private fun applyFeatureChange(
    old: MaskMaterial,
    mode: Int
  ) {

    val material = maskState.current ?: return

    refreshMode(
      material,
      old,
      resolveRefreshMode(mode, material)
    )

    if (view.isAlive()) {
      view.hideThumbnails()
    }

    if (material.featureId == FeatureEnum.CUSTOM &&
      !PreferenceStore
        .getInstance(
          VideoUtils.appContext
        )
        .getBooleanWithDefault(
          "HAS_SHOWN_CUSTOM_MODE_WELCOME_DIALOG",
          false
        )
    ) {

      (activityCtrl
          as EditorActivityController)
        .activity
        .supportFragmentManager
        .let {

          CustomModeWelcomeDialog()
            .show(
              it,
              null
            )
        }
    }
  }

  /**
   * Modes 0, 1 and 6 count as origin modes; any other mode makes needsRefresh true.
   */
  fun isOriginMode(
    mode: Int
  ): Boolean =
    when (mode) {
      0,
      1,
      6 -> true
      else -> false
    }

  /**
   * Origin refreshes segmentation with the origin flag, chroma only updates the caption, and every
   * other feature goes through segDispatcher.dispatch with the playing and rendering flags.
   */
  private fun dispatchRefresh(
    material: MaskMaterial,
    playing: Boolean = true,
    rendering: Boolean = false
  ) {

    when (material.featureId) {

      FeatureEnum.ORIGIN -> {

        segDispatcher.refreshSeg(
          material,
          needsRefresh(currentMode),
          true
        )
      }

      FeatureEnum.CHROMA -> {
        updateChromaCaption()
      }

      else -> {

        segDispatcher.dispatch(
          material,
          needsRefresh(currentMode),
          playing,
          rendering
        )
      }
    }
  }

  /**
   * Origin modes show CHROMA_SHOW_INIT for an empty chroma and CHROMA_SHOW otherwise; in editing
   * mode chromaEditing chooses CHROMA_EDIT or PREPARE.
   */
  fun updateChromaCaption() {

    if (isOriginMode(currentMode)) {

      if (chroma.isEmpty()) {

        maskPresenter
          .setMaskCaptionStatus(
            MaskCaptionStatus
              .CHROMA_SHOW_INIT
          )
      } else {

        maskPresenter
          .setMaskCaptionStatus(
            MaskCaptionStatus
              .CHROMA_SHOW
          )
      }
    } else {

      /**
       * 在蓝幕编辑界面
       */

      if (chromaEditing) {
        maskPresenter
          .setMaskCaptionStatus(
            MaskCaptionStatus
              .CHROMA_EDIT
          )
      } else {
        maskPresenter
          .setMaskCaptionStatus(
            MaskCaptionStatus
              .PREPARE
          )
      }
    }
  }

  /**
   * Without OpenCL, or with AI_SELECT or PRE not fully loaded, non-chroma features fall back to 1.
   * Otherwise origin gives 1; chroma gives 5 when empty or when 2 is requested, else 6; other
   * features turn 2 into 3 and pass other values through. For example, resolveMode(2, HUMAN) with
   * models loaded gives 3, so currentMode becomes 2.
   */
  private fun resolveMode(
    refreshMode: Int,
    featureId: FeatureEnum
  ): Int {

    // the AI select and pre models must be fully loaded
    val modelReady =
      VersaSDKHelper.supportOpenCl() &&
        arrayOf(
          FeatureModelEnum.AI_SELECT,
          FeatureModelEnum.PRE
        ).all {
          val state = FeatureModelLoadManager
            .getInstance()
            .modelStates[it]
          // A missing state counts as not loaded.
          state != null && state.getProgress() == state.maxProgress
        }

    if (!modelReady && featureId != FeatureEnum.CHROMA) {
      return 1
    }

    return when (featureId) {

      FeatureEnum.ORIGIN -> 1

      FeatureEnum.CHROMA -> {

        if (chroma.isEmpty()) {
          5
        } else if (refreshMode != 2) {
          6
        } else {
          5
        }
      }

      else -> {

        if (refreshMode == 2) {
          3
        } else {
          refreshMode
        }
      }
    }
  }

  private fun setMaskHint(
    clip: Video,
    show: Boolean
  ) {
    // Sets the flag on every material stored on the clip.
    clip.maskMaterials.entries.forEach {

      it.value.showMaskHint = show
    }
  }

  /**
   * Records a copy with deep-copied range and cache range and a cloned chroma at the current play
   * time, so undo restores the values as they were then.
   */
  private fun addRecord(
    material: MaskMaterial
  ) {
    val range = material.range.deepCopy()
    val cacheRange = material.cacheRange
    val copy =
      material.copy(
        range =
          range,
        cacheRange =
          cacheRange?.deepCopy()
      )
    copy.chroma = material.chroma?.clone()
    maskState.push(
      MaskMaterialRecord(
        copy,
        VideoUtils.currentTimestamp(instruction)
      )
    )

    setMaskStatus()
  }

  fun refreshMode(
    new: MaskMaterial,
    old: MaskMaterial? = null,
    refreshMode: Int,
    afterRefresh: () -> Unit = {}
  ) {
    // old defaults to the current selection; when both are missing nothing happens.
    val old = old ?: maskState.current ?: return
    val featureId = new.featureId

    val featureChanged =
      old.featureId != featureId

    // Computed before currentMode is overwritten below, so it compares the previous mode with the
    // requested one: currentMode 0 and refreshMode 3 give true.
    val changedModeType =
      isOriginMode(currentMode) !=
          isOriginMode(refreshMode)

    val mode =
      resolveMode(
        refreshMode,
        featureId
      )

    segMode = mode

    currentMode =
      if (needsRefresh(mode)) 2 else 0

    // The view update is wrapped in a lambda because refreshModeInternal may run it later, after
    // the anim manager has switched a non-recognize clip.
    val refresh = {

      if (view.isAlive()) {

        MaskLayer.debugLog.append(
          "model:$segMode, feature:$featureId, featureChange:$featureChanged"
        )

        view.onEditModeChange(
          segMode,
          featureId,
          chroma,
          featureChanged,
          !VideoUtils.isMaskEmpty(new)
        )

        /**
         * 1.切换原始与编辑模式
         */
        if (changedModeType) {
          instruction.refreshEditMode()
        }

        if (new.featureId != FeatureEnum.ORIGIN &&
          new.featureId != FeatureEnum.CHROMA
        ) {

          dispatchRefresh(
            new,
            playing = true,
            rendering = false
          )
        } else {

          dispatchRefresh(
            new,
            playing = false,
            rendering = false
          )
        }

        afterRefresh()
      }
    }

    // keepSegResult is true when the mode type didn't change.
    refreshModeInternal(
      new,
      !changedModeType,
      refresh
    )

    // Mode 1 hides the add guide. Other modes show it until the guide key is set; modes 2, 3 and 4
    // set the key and hide the guide.
    if (view.isAlive()) {
      if (mode != 1) {
        val store = PreferenceStore.getInstance(VideoUtils.appContext)
        if (!store.getBooleanWithDefault("HAS_SHOWN_SEG_ADD_GUIDE", false)) {
          when (mode) {
            2,
            3,
            4 -> {
              store.putBoolean("HAS_SHOWN_SEG_ADD_GUIDE", true)
              showGuide(false)
            }

            else -> showGuide(true)
          }
        }
      } else {
        showGuide(false)
      }
      view.selectIndex(mode)
    }
  }

  private fun refreshModeInternal(
    material: MaskMaterial,
    keepSegResult: Boolean,
    refresh: () -> Unit
  ) {
    val range =
      material.cacheRange
    val selectFeatureId =
      material.featureId

    val clip = instruction.getCurrentClip()
      ?: throw IllegalAccessException()

    // Marks the item with the material's feature as its temporary selection, passes it to
    // onSegResult only when keepSegResult, then runs the deferred view refresh.
    val prepareListener = object : MaskPresenter.ItemCallback {
      override fun onItem(item: IRecognizeItem) {
        item.setTempSelectFeature(material.featureId)
        if (keepSegResult) {
          onSegResult(item)
        }
        refresh()
      }
    }

    // A non-recognize clip is switched to a mask clip by the anim manager, which calls the
    // listener with the resulting item; a recognize clip has its range reset and the listener
    // called at once.
    if (clip !is IRecognizeItem) {

      animManager.switchToMaskClip(
        clip,
        range,
        prepareListener
      ) {
        instruction.seekView.invalidate()
      }
    } else {
      // AI features with a cache range show that range; origin, chroma or a missing cache reset to
      // a single origin category.
      if (range != null &&
        selectFeatureId != FeatureEnum.ORIGIN &&
        selectFeatureId != FeatureEnum.CHROMA
      ) {

        clip
          .getRecognizeCategoryRange(null)
          .reset(range)
      } else {

        clip
          .getRecognizeCategoryRange(null)
          .reset(
            FeatureEnum.ORIGIN,
            FeatureEnum.ORIGIN.name
          )
      }

      prepareListener.onItem(clip)
    }
  }

  private fun refreshCategoryCache(
    clip: Video,
    newCategory: String
  ) {

    // Built-in human and head categories and non-recognize clips are left alone; any other
    // category is freed in two background tasks on the IO executor, which this call doesn't wait
    // for.
    if ((FeatureEnum.HUMAN.name != newCategory && FeatureEnum.HEAD.name != newCategory) &&
      clip is IRecognizeItem
    ) {

      // The release is skipped while a seg task for this category is still running.
      val segRunning =
        maskPresenter.segManager
          .getSegTasks()
          .any { it.second == newCategory }

      if (!segRunning) {
        Dispatchers.IO.asExecutor().execute {
          maskPresenter.segManager.releaseCategory(
            VideoUtils.trackSegResource(clip),
            newCategory
          )
        }
      }

      /**
       *  判断是否在记录相应cache
       */
      if (!instruction.opManager
          .containsRecognizeCategoryInRecords(
            newCategory
          )
      ) {
        // The cache is deleted only when no operation record still refers to the category.
        Dispatchers.IO.asExecutor().execute {
          clip.deleteCategoryCache(newCategory)
        }
      }
    }
  }

  fun resolveRefreshMode(
    inputMode: Int,
    new: MaskMaterial
  ): Int {

    // A non-negative mode passes through unchanged; -1 means choose from the feature.
    if (inputMode >= 0) {
      return inputMode
    }

    return when (new.featureId) {

      FeatureEnum.ORIGIN -> 0

      FeatureEnum.CUSTOM -> {

        // While editing, custom stays in editing mode 2.
        if (!isOriginMode(currentMode)) {
          return 2
        }

        val clip = instruction.getCurrentClip()

        // For example, position 100000 snaps to 99999 (3 × 33333), is converted to clip time and
        // snapped again; custom counts as present when the map at that time has a CUSTOM key,
        // giving mode 0, else 2.
        val hasFrame =
          if (clip != null) {
            // snap the play position to the 33333 µs frame grid
            val timestamp =
              clip.convertInternalTimeStamp(
                instruction.getLiveWindow().getCurrentPosition() / 33333L * 33333L
              ) / 33333L * 33333L

            // The session cache range is checked first; without one the clip's own recognize range
            // is used, and a non-recognize clip never has a frame.
            val cacheRange = new.cacheRange

            if (cacheRange == null) {
              if (clip is IRecognizeItem) {
                val frame =
                  clip.getRecognizeCategoryRange(null)
                    .rangesMap[timestamp] as Map<*, *>?
                frame != null && frame.containsKey(new.featureId)
              } else {
                false
              }
            } else {
              val frame =
                cacheRange.rangesMap[timestamp] as Map<*, *>?
              frame != null && frame.containsKey(new.featureId)
            }
          } else {
            false
          }

        if (hasFrame) 0 else 2
      }

      else ->
        currentMode
    }
  }

  /**
   * True for every mode except 0, 1 and 6.
   */
  fun needsRefresh(mode: Int): Boolean {
    return !isOriginMode(mode)
  }

  /**
   * Showing launches a coroutine kept in guideJob; hiding refreshes the view and cancels any
   * pending show.
   */
  private fun showGuide(show: Boolean) {
    if (show) {
      guideJob = launch {
        if (view.isAlive()) {
          view.showAddGuide(true)
        }
      }
    } else {
      if (view.isAlive()) {
        view.refreshView()
      }
      guideJob?.cancel()
    }
  }
}

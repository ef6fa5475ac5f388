/*
 * Runs the page that attaches a sticker to an object in a video frame for 3D tracking.
 * loadTrackInstances grabs the frame at the input time and gets its analysis, from the shared
 * cache or from the loading helper. It turns the found instances into overlay items, with an empty
 * item in front, marks tracking ready and runs the queued callbacks. Taps, drags, selections and
 * record replays then go through attachAt and selectInstance, which share selectedItem, firstFrame
 * and the engine. Stage changes reach stageListeners only when the stage really changes, and
 * release stops the page's coroutines.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Vibrator
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.SegManager
import com.eltator.library.recognize.seg.project.thing.LRUHashMap
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.DebugActivity
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import com.eltator.vanilla.activity.video.menu.layer.tracking.engin.TrackingAttachEngine
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackingAttachChangedOp
import app.video.util.VideoUtils
import camera.projection.CameraProjection
import app.log.AppLog
import recognize.model.control.ModelControlManagerImpl
import com.eltator.library.recognize.seg.project.modelctrl.forceWaitReleaseAndLockModel
import com.eltator.library.recognize.seg.project.modelctrl.unlockForceModel
import tracking.frame.TrackingFrame
import app.memory.check.MemoryCheckManager
import app.track.impl.TrackerHub
import app.tracking.TrackingCallback
import app.tracking.TrackingInput
import app.tracking.TrackingRequest
import app.tracking.adjust.TrackingTransform
import app.tracking.attach.control.AttachControlView
import app.tracking.attach.overlay.InstanceOverlayItem
import app.tracking.attach.overlay.NullOverlayItem
import app.tracking.attach.overlay.OverlayItem
import app.tracking.attach.grab.TrackingGrabberManager
import app.tracking.attach.preview.OpListener
import app.tracking.attach.preview.TrackingPreviewView
import app.stat.event.CurrentTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import versa.recognize.pool.panoramic.PanoramicInstance
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Every launch here runs in MainScope, so on the main dispatcher, and release cancels it; as
 * OpListener it lets a Record replay or revert selection changes.
 */
class TrackingAttachPresenter(
    val listener: TrackingCallback,
    private val input: TrackingInput,
    val attachControlView: AttachControlView,
    val previewView: TrackingPreviewView,
    private val attachView: TrackingAttachFragment,
    private val maskPresenter: MaskPresenter,
) : CoroutineScope, OpListener {

    companion object {
        /**
         * Returns whether the touched instance differs from the current selection, not whether it
         * was found in the list. For example, with value 3 selected, touching value 5 gives true
         * and a 15 ms vibration; touching 3 again gives false and does nothing else.
         */
        private fun selectMatchingInstance(presenter: TrackingAttachPresenter, instance: PanoramicInstance): Boolean {
            val newInstance = presenter.selectedItem == null
                    || presenter.selectedItem is NullOverlayItem
                    || (presenter.selectedItem is InstanceOverlayItem
                    && (presenter.selectedItem as InstanceOverlayItem).panoramicInstance
                        .value != instance.value)
            if (newInstance) {
                // The lookup uses equality of the instance itself, while the check above compares
                // only value; the index counts the empty item, so the first real instance is
                // position 1.
                val index = presenter.instances.indexOfFirst {
                    it is InstanceOverlayItem && it.panoramicInstance == instance
                }
                if (index != -1) {
                    presenter.selectedItem = presenter.instances[index]
                    presenter.attachControlView.setSelectPosition(index)
                    presenter.previewView.showMessage(presenter.selectedItem?.label)
                    presenter.attachControlView.setControlEnable(presenter.selectedItem is InstanceOverlayItem)
                }
                (VideoUtils.appContext.getSystemService(
                    Context.VIBRATOR_SERVICE
                ) as Vibrator).vibrate(
                    15
                )
            }
            return newInstance
        }

        /**
         * firstFrame is set before the loop because each item reads presenter.firstFrame. With
         * three described instances the list ends as [empty, i1, i2, i3], and list positions match
         * the control view's positions.
         */
        private fun populateInstances(presenter: TrackingAttachPresenter, firstFrame: TrackingFrame) {
            presenter.firstFrame = firstFrame
            presenter.instances.clear()
            for (pair in firstFrame.firstFrameResult.orderlyInstanceDesc) {
                presenter.instances.add(InstanceOverlayItem(presenter.firstFrame!!, pair.first, pair.second))
            }
            // the empty item always sits at index 0
            presenter.instances.add(0, NullOverlayItem())
        }

        /**
         * Keyed by path, video flag and internal timestamp. It lives in the companion, so an
         * analysis outlives one presenter and is reused when the page reopens on the same frame.
         */
        private val frameInfoCache = LRUHashMap<String, TrackingFrame>(8)
    }

    private val coroutineScope = MainScope()
    private val trackingEngine = TrackingAttachEngine()
    /**
     * Once populated, index 0 is the NullOverlayItem; op.instanceIndex and the control view's
     * select position index into this list.
     */
    private val instances: MutableList<OverlayItem> = ArrayList()
    private val frameGrabber = TrackingGrabberManager()
    /**
     * Run in insertion order at the end of a successful load and not cleared afterwards, so a
     * retry from the error view runs them again; release clears them.
     */
    private val readyCallbacks: MutableList<() -> Unit> = ArrayList()
    private val trackingManager = MemoryCheckManager(VideoUtils.appContext)
    val stageListeners: MutableList<StageListener> = ArrayList()
    /**
     * Handed to the loading helper at construction; how they are used is decided there.
     */
    private val stickerColors = intArrayOf(
        Color.parseColor("#FFBBD800"),
        Color.parseColor("#FFE05A5A"),
        Color.parseColor("#FF21D13F"),
        Color.parseColor("#FF0066FE"),
        Color.parseColor("#FFFFD220"),
        Color.parseColor("#FF3D3DE0"),
        Color.parseColor("#FF12DFDF"),
        Color.parseColor("#FFAB5AE0"),
        Color.parseColor("#FF9DF346"),
        Color.parseColor("#FFFF0066"),
        Color.parseColor("#FF0033FE"),
        Color.parseColor("#FFFF802B"),
        Color.parseColor("#FF0075FF"),
        Color.parseColor("#FFE243E2"),
        Color.parseColor("#FFBBD800")
    )
    /**
     * Becomes true only after a load succeeds, and until then updatePageStage does nothing.
     */
    var trackingReady = false
    /**
     * Null until populateInstances; attachAt and StickerPreparedAttach skip their work while it is
     * null.
     */
    private var firstFrame: TrackingFrame? = null
    private var selectedItem: OverlayItem? = null
    var attachOutput: TrackingRequest? = null
    /**
     * Assigned in loadTrackInstances before firstFrame is set, so attachAt, which needs
     * firstFrame, never reads it uninitialised.
     */
    private lateinit var cameraConfig: CameraProjection
    /**
     * Starts null, so the first setStage reports a null old stage to listeners.
     */
    private var pageStage: TrackingAttachPageStage? = null
    private var editPreviewMode = false

    /**
     * Shares trackingEngine with this presenter, so preprocessing in the helper and attaching here
     * act on the same engine.
     */
    private val loadingHelper = TrackingAttachLoadingHelper(stickerColors, trackingEngine)

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * An index of -1 only clears the control's selection and keeps selectedItem. Index 0, the
     * empty item, dismisses loading, and a higher index restarts tracking. Controls and stage are
     * refreshed in every case.
     */
    override fun onChanged(record: Record, op: TrackingAttachChangedOp) {
        val position = op.instanceIndex
        attachControlView.setSelectPosition(position)
        if (position != -1) {
            selectedItem = instances[position]
            previewView.showMessage(selectedItem?.label)
            applyKeyFrame()
            if (position > 0) {
                previewView.startTracking()
            } else {
                previewView.dismissLoading()
            }
        }
        updateControlsVisibility()
        updatePageStage()
    }

    /**
     * Writes the current selection's position into the op so that replaying it restores this
     * selection. A null or unknown selection stores -1, which onChanged treats as no selection.
     */
    override fun onRevert(record: Record, op: TrackingAttachChangedOp) {
        op.instanceIndex = instances.indexOf(selectedItem)
    }

    /**
     * Returns true only when a first frame exists and nothing in the attach throws; any exception
     * is printed and gives false. The instance callback runs after the pose update, and the stage
     * then moves to AttachAndControl.
     */
    fun attachAt(x: Float, y: Float, hasEntranceAnim: Boolean, onInstance: (PanoramicInstance) -> Unit): Boolean {
        try {
            firstFrame?.let { frame ->
                val instance = frame.firstFrameResult.getInstance(x, y)
                val stickerCenterPoint = trackingEngine.attach(cameraConfig, frame.firstFrameResult, PointF(x, y))
                // Copies the 16 floats of the engine's 4x4 view matrix into the frame, so later
                // tracking from this frame starts from the attached pose; both arrays need at
                // least 16 entries.
                System.arraycopy(
                    stickerCenterPoint.viewMatrix, 0,
                    frame.viewMatrix, 0, 16
                )
                previewView.updatePose(stickerCenterPoint, frame.firstFrameResult.foregroundDepth, hasEntranceAnim)
                onInstance.invoke(instance)
                setStage(TrackingAttachPageStage.AttachAndControl)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * With a null frameTime the preview chooses the key frame. Without a key frame the controls
     * keep their values; otherwise rotations, translates and scale are copied into a fresh
     * transform.
     */
    fun applyKeyFrame(frameTime: Long? = null) {
        val keyFrame = previewView.getKeyFrame(frameTime) ?: return
        val transform = TrackingTransform()
        transform.setRotates(keyFrame.rotations)
        transform.setTranslates(keyFrame.translates)
        transform.scale = keyFrame.scale
        attachControlView.updateAdjust(transform)
    }

    /**
     * position must be a valid index into instances or this throws. An instance without a centre
     * point only updates the label and the selection. The empty item locks both views and resets
     * the adjust controls to a default transform.
     */
    fun selectInstance(position: Int, hasEntranceAnim: Boolean) {
        selectedItem = instances[position]
        if (selectedItem is InstanceOverlayItem) {
            val item = selectedItem as InstanceOverlayItem
            previewView.showMessage(item.label)
            val centerPoint: PointF? = item.centerPoint
            if (centerPoint != null) {
                AppLog.infoAll("selectInstance", "center = $centerPoint")
                // The transform is zeroed before attaching, so the sticker starts at the centre
                // with no leftover offset.
                previewView.updateTransform(floatArrayOf(.0f, .0f, .0f), floatArrayOf(.0f, .0f, .0f), null, false)
                attachAt(
                    centerPoint.x,
                    centerPoint.y,
                    hasEntranceAnim, AttachStickerNoop
                )
                attachControlView.setLocked(true)
                updateControlsVisibility()
                applyKeyFrame()
            }
        } else if (selectedItem is NullOverlayItem) {
            previewView.setLocked(true)
            attachControlView.setLocked(true)
            updateControlsVisibility()
            attachView.refreshKeyFrameBtn()
            attachControlView.updateAdjust(TrackingTransform())
        }
    }

    /**
     * The mode is stored even when unchanged, and the early return skips redundant view work.
     * Leaving the mode puts the first frame's bitmap back in place of the mask.
     */
    fun setPreviewMode(mode: Boolean) {
        val changed = editPreviewMode != mode
        editPreviewMode = mode
        if (!changed) {
            return
        }
        if (mode) {
            previewView.showMask()
        } else {
            firstFrame?.frameBitmap?.let {
                previewView.setPreviewImage(it)
            }
        }
        updatePageStage()
    }

    /**
     * Order decides the stage: not ready does nothing, a hidden preview gives Attach and edit
     * preview gives Control. Otherwise a ready preview without an entrance animation gives
     * AttachAndControl, else Control. For example, ready, visible and not editing with an entrance
     * animation gives Control.
     */
    fun updatePageStage(hasEntranceAnim: Boolean = false) {
        if (!trackingReady) {
            return
        }
        if (!previewView.isVisible) {
            setStage(TrackingAttachPageStage.Attach)
            return
        }
        if (editPreviewMode) {
            setStage(TrackingAttachPageStage.Control)
            return
        }
        setStage(
            if (previewView.isReady && !hasEntranceAnim)
                TrackingAttachPageStage.AttachAndControl
            else
                TrackingAttachPageStage.Control
        )
    }

    fun isEditPreviewMode(): Boolean = editPreviewMode

    /** A drag on the preview attaches a sticker only in the stages that show the attach area. */
    fun isAttachable(): Boolean =
        pageStage == TrackingAttachPageStage.Attach || pageStage == TrackingAttachPageStage.AttachAndControl

    /** The attach page (StickerPreparedListener refreshes its key-frame button). */
    val fragment: TrackingAttachFragment
        get() = attachView

    /** The actions waiting for trackingReady; they run in order when loading ends. */
    val pendingActions: MutableList<() -> Unit>
        get() = readyCallbacks

    /** The loading of the model and the first frame, which the page's back press waits for. */
    internal val interactor: TrackingAttachLoadingHelper
        get() = loadingHelper

    /**
     * The page closes: this presenter's coroutines stop, its callbacks are dropped and the engine
     * is destroyed (init builds it again for the next page).
     */
    fun release() {
        // Cancelling first stops queued launch blocks, such as a load or unload in progress, from
        // reaching the views after the lists are cleared.
        coroutineScope.cancel()
        readyCallbacks.clear()
        stageListeners.clear()
        // loadTrackInstances calls init on this engine again before using it.
        trackingEngine.tracking3DEngine.destroy()
    }

    /**
     * The adjust controls are enabled only when the control view and the preview are both visible
     * and the preview is editing.
     */
    fun updateControlsVisibility() {
        val showBtnArea: Boolean = attachControlView.isVisible && previewView.isVisible && previewView.isEditing
        attachControlView.setControlEnable(showBtnArea)
    }

    /**
     * Setting the current stage again notifies nobody; otherwise every listener gets the old stage
     * (null the first time) and the new one.
     */
    fun setStage(t: TrackingAttachPageStage) {
        if (pageStage == t) {
            return
        }
        val oldStage = pageStage
        pageStage = t
        stageListeners.forEach { listener ->
            listener.onStageChanged(oldStage, t)
        }
    }

    /**
     * Any failure while cancelling is printed and swallowed, so onComplete still runs afterwards
     * on the main scope. After release the scope is cancelled and neither runs.
     */
    fun unloadModelSafely(onComplete: () -> Unit) {
        launch {
            runCatching {
                loadingHelper.cancel {
                    attachControlView.showCancelView()
                }
            }.onFailure { error ->
                error.printStackTrace()
            }
            onComplete.invoke()
        }
    }

    /**
     * Only a selected instance with a thumbnail changes the preview; the empty item or a missing
     * thumbnail leaves it as it is.
     */
    fun showSelectedPreview() {
        if (selectedItem is InstanceOverlayItem) {
            val item = selectedItem as InstanceOverlayItem
            item.thumbnail?.let {
                previewView.setProgress(.25f)
                previewView.setInstanceMask(it, .5f)
            }
        }
    }

    /**
     * Loading goes through these steps: stat event, Loading stage, internal timestamp, frame grab,
     * engine init, camera config, then the cached or freshly loaded frame analysis. Any throw,
     * including the null checks, lands in onFailure.
     */
    fun loadTrackInstances() {
        launch {
            runCatching {
                // Sets the current tag and reports a Function_In event with that tag as its name.
                CurrentTab.currentTag = "3D追踪"
                val mapData = HashMap<String, String>()
                mapData.put("name", CurrentTab.currentTag)
                TrackerHub.instance.trackValues("Function_In", mapData)

                setStage(TrackingAttachPageStage.Loading)
                val trackable = input.trackable
                val attachedVideo = input.attachedVideo
                val internalTimeStamp = attachedVideo.convertInternalTimeStamp(input.time)
                val seekMaskTime = attachedVideo.getSeekMaskTime(internalTimeStamp, internalTimeStamp)
                val videoPath = attachedVideo.attachItem.getPath() ?: throw RuntimeException("video path error")
                val isVideo: Boolean = attachedVideo.attachItem.isVideo
                trackingEngine.tracking3DEngine.init()
                // The !! throws when no SegManager instance exists, and the failure shows the
                // error view.
                val segManager = synchronized(SegManager) { SegManager.getInstance()!! }
                cameraConfig = segManager.tracking3DManager.getPerspectiveConfig(attachedVideo)
                // For example, "/a.mp4-true-1200" for a video at internal time 1200; the same clip
                // at another time gets its own entry.
                val cacheKey: String = videoPath + "-" + isVideo + "-" + internalTimeStamp
                val bitmap = frameGrabber.grabFrame(videoPath, seekMaskTime, isVideo)
                val firstFrame = if (frameInfoCache.get(cacheKey) != null) {
                    // On a cache hit the model load is skipped, but the engine still preprocesses
                    // the newly grabbed bitmap with the current camera config.
                    loadingHelper.engine.attachPreProcess(cameraConfig, bitmap)
                    frameInfoCache.get(cacheKey)!!
                } else {
                    val taskId: String = UUID.randomUUID().toString()
                    // The random task id ties this load state to the lock and unlock calls below.
                    maskPresenter.segManager.segCacheHolder.loadStates.put(taskId, ModelControlManagerImpl.LoadState2())
                    loadingHelper.loadFirstFrame(
                        cameraConfig,
                        bitmap,
                        onDownloadModelBefore = {
                            if (DebugActivity.debugMode) {
                                true
                            } else {
                                // A one-element array handed to both checks, the usual way to
                                // return an extra Int from a call; the allocation check runs only
                                // when the first check fails.
                                val needMemorySize = IntArray(1)
                                if (!VideoUtils.checkModelMemory(false, needMemorySize, FeatureEnum.TRACKING3D)) {
                                    VideoUtils.checkModelMemoryByAlloc(trackingManager, needMemorySize)
                                } else {
                                    true
                                }
                            }
                        },
                        onLoadModelBefore = {
                            // the tracking model must not be released while it loads
                            maskPresenter.segManager.segCacheHolder.loadStates.get(taskId)?.features?.add(FeatureEnum.TRACKING3D)
                            maskPresenter.segManager.segCacheHolder.forceWaitReleaseAndLockModel(taskId)
                        },
                        onLoadModelAfter = {
                            maskPresenter.segManager.segCacheHolder.unlockForceModel(taskId)
                        },
                        onProgress = { resId: Int, progress: Int, show: Boolean ->
                            attachControlView.refreshLoading(resId, progress, show)
                        }
                    ).also {
                        // Only fresh loads that returned a frame are cached; failures throw before
                        // this and are not cached.
                        frameInfoCache.put(cacheKey, it)
                    }
                }
                // A cancel during loading ends here without setting ready and without showing the
                // error view.
                if (loadingHelper.isCancelling) return@launch

                // retarget the engine when the attached clip changes
                val targetClipId = trackingEngine.modelPath
                // The engine's modelPath is set to the clip id when it is unset or does not
                // contain the id; a null id throws at the !! and shows the error view.
                if (targetClipId == null || !targetClipId.contains(attachedVideo.id)) {
                    val clipId = attachedVideo.id
                    trackingEngine.modelPath = clipId
                    clipId!!
                }

                populateInstances(this@TrackingAttachPresenter, firstFrame)
                previewView.setPreviewImage(firstFrame.frameBitmap)
                attachControlView.refreshLoading(R.string.tracking_loading_progress, 100, true)
                attachControlView.showInstances(instances)
                // The empty item is left out, so an overlay index is one less than the same item's
                // control position.
                val snapshotList: MutableList<InstanceOverlayItem> = ArrayList()
                instances.forEach { item ->
                    if (item is InstanceOverlayItem) {
                        snapshotList.add(item)
                    }
                }
                previewView.setOverlayItems(snapshotList)
                attachOutput = TrackingRequest(input, firstFrame)
                attachView.addKeyFrameTool()
                // Set before updatePageStage, which returns early while not ready, and before the
                // callbacks that may depend on it.
                trackingReady = true
                updatePageStage()
                readyCallbacks.forEach { callback ->
                    callback.invoke()
                }
            }.onFailure { error ->
                error.printStackTrace()
                // The retry re-runs the whole load, including the stat event and the Loading
                // stage.
                attachControlView.showErrorView {
                    loadTrackInstances()
                }
                // Low memory also closes the page and shows a toast, after the error view has
                // already been shown.
                if (error is LowMemoryException) {
                    attachView.handleBackPress()
                    VideoUtils.showToastRes(VideoUtils.appContext, R.string.not_enough_memory_space)
                    return@launch
                }
            }
        }
    }

    /**
     * Gets every real stage change from setStage; oldStage is null only for the first one.
     */
    interface StageListener {
        fun onStageChanged(oldStage: TrackingAttachPageStage?, newStage: TrackingAttachPageStage)
    }

    private class ReleaseNoop : (() -> Unit) {
        override fun invoke() {
        }
    }

    /**
     * A callback that re-evaluates the stage with no entrance animation; its type fits
     * pendingActions.
     */
    class StickerPreparedUpdatePage(private val presenter: TrackingAttachPresenter) : (() -> Unit) {
        override fun invoke() {
            this.presenter.updatePageStage()
        }
    }

    /**
     * Sets the preview background only for a true mode, but always makes the control closeable.
     */
    private class PreviewModeOn(private val presenter: TrackingAttachPresenter, private val mode: Boolean) : (() -> Unit) {
        override fun invoke() {
            if (mode) {
                presenter.attachView.setPreviewBackground(mode)
            }
            this.presenter.attachControlView.setCloseable(true)
        }
    }

    /**
     * The mirror of PreviewModeOn: the background is set only for a false mode, and the control
     * becomes not closeable.
     */
    private class PreviewModeOff(private val presenter: TrackingAttachPresenter, private val mode: Boolean) : (() -> Unit) {
        override fun invoke() {
            if (!mode) {
                presenter.attachView.setPreviewBackground(mode)
            }
            this.presenter.attachControlView.setCloseable(false)
        }
    }

    /**
     * Runs after a drag attach. When the selection changed it shows the thumbnail and zeroes the
     * first two transform arrays; otherwise only the first is zeroed. The key frame is applied in
     * both cases.
     */
    class DragAttachStickerAttached(private val presenter: TrackingAttachPresenter) : ((PanoramicInstance) -> Unit) {
        override fun invoke(instance: PanoramicInstance) {
            if (selectMatchingInstance(presenter, instance)) {
                presenter.showSelectedPreview()
                presenter.previewView.updateTransform(floatArrayOf(.0f, .0f, .0f), floatArrayOf(.0f, .0f, .0f), null, false)
            } else {
                presenter.previewView.updateTransform(floatArrayOf(.0f, .0f, .0f), null, null, false)
            }
            presenter.applyKeyFrame()
        }
    }

    /**
     * Position 0 is the empty item after populateInstances, so this takes the NullOverlayItem
     * branch, where hasEntranceAnim is not used.
     */
    class StickerPreparedSelectFirst(private val presenter: TrackingAttachPresenter) : (() -> Unit) {
        override fun invoke() {
            this.presenter.selectInstance(0, true)
        }
    }

    /**
     * Reselects whatever instance lies under the stored point, skipped while there is no first
     * frame; tracking is reset in every case.
     */
    class StickerPreparedAttach(private val presenter: TrackingAttachPresenter, private val stickerAttachCenter: PointF) : (() -> Unit) {
        override fun invoke() {
            this.presenter.firstFrame?.let { frame ->
                selectMatchingInstance(
                    presenter,
                    frame.firstFrameResult.getInstance(stickerAttachCenter.x, stickerAttachCenter.y))
            }
            this.presenter.previewView.resetTracking()
        }
    }

    /**
     * Used by selectInstance, which sets the selection itself.
     */
    private object AttachStickerNoop : ((PanoramicInstance) -> Unit) {
        override fun invoke(instance: PanoramicInstance) {
        }
    }

}

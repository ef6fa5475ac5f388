/*
 * Runs a separate work editing space where a clip or 3D tracking sticker is attached to a video,
 * previewed, and then synced back to the main editor. createAttachMaster clones the input and
 * shifts its times so the attached video starts at zero. It then builds a MaskMaster and starts
 * segmentation; when the presenter reports the tracking item prepared, tasks held in initQueue
 * run. onPreviewReady installs listeners, builds a display clip mapped into work-view coordinates,
 * and sends a TimedFlag through resultCallback once preparation is done. Touch edits arrive
 * through updateTransform, updatePose and applyClipMatrix, while changeEditPreviewMode and
 * hideMask release the work space and sync it back.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.graphics.toRect
import androidx.core.view.isVisible
import app.video.util.VideoUtils
import app.log.AppLog
import com.eltator.library.recognize.bean.RigidData
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.TrackingRecognizerCategoryRange
import recognize.mask.RecognizeTrack
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.ClipMatrix
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PasterClip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackable
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame
import com.eltator.library.video.core.VideoTextureView
import app.media.library.video.touch.Touchable
import editor.timeline.clip.ScrollListener
import com.eltator.library.video.widget.seek.VideoSeekView
import app.video.keyframe.adjust.TimeRange
import app.video.keyframe.adjust.TimelineController
import app.video.editor.page.main.work.WorkSpace
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter
import app.video.editor.timeline.ClipFilter
import app.timeline.selector.SelectorEventListener
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus
import app.tracking.TrackingInput
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.AbsTrackingPreviewFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.SeekViewHeightUpdater
import app.tracking.attach.animation.HeightChangeListener
import app.tracking.attach.point.ClipMatrixSnapshot
import app.tracking.attach.point.TrackingAttachPointHelper
import tracking.attach.info.AttachBounds
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.instancetext.InstanceTextView
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.touch.TrackingAttachTouchView
import app.tracking.attach.grab.TimeUtils
import app.tracking.attach.preview.MaskToggleListener
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView
import app.tracking.attach.preview.ModeChangeHideListener
import app.tracking.attach.preview.ModeChangeShowListener
import app.tracking.attach.preview.OpListener
import app.tracking.attach.preview.ScanViewRunnable
import app.tracking.attach.preview.TimedFlag
import app.tracking.attach.preview.TrackingPreviewView
import app.tracking.attach.preview.ResultCallback
import tracking.mask.TrackingMaskController
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackingAttachChangedOp
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer
import com.eltator.vanilla.widget.VerticalScanView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import versa.recognize.pool.depth.DepthImage
import versa.recognize.pool.tracking3d.Pose3D

/**
 * Serves as the TrackingPreviewView for the attach page and receives seek view height changes.
 * Coroutines launched here run on the main dispatcher through MainScope; onDetach cancels the two
 * caption jobs.
 */
class TrackingAttachPreviewFragment : AbsTrackingPreviewFragment(), TrackingPreviewView,
    HeightChangeListener, CoroutineScope by MainScope() {
    /**
     * Read only in createAttachMaster, so it must be assigned before the work space is built;
     * reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var trackingAttachInput: TrackingInput
    var attachTouchView: TrackingAttachTouchView? = null
    private lateinit var instanceTextView: InstanceTextView
    lateinit var modeChangeAnimationView: TrackingModeChangeAnimatorView
    var trackingAttachListener: OpListener? = null
    var resultCallback: ResultCallback<TimedFlag>? = null

    /**
     * Each caption job is cancelled before being relaunched in onPreviewReady, so at most one of
     * each loop runs; both are cancelled again in onDetach.
     */
    private var firstCaptionJob: Job? = null
    private var secondCaptionJob: Job? = null
    /**
     * showMessage keeps the last non-blank text here; textChanged is true only when the new text
     * differs, so "A" followed by "A" leaves it false.
     */
    var lastText: String? = null
    var textChanged: Boolean = false
    /**
     * Set by setOverlayItems and cleared by hideInstanceText, so the fade-out runs at most once
     * per batch of overlay texts.
     */
    private var hasInstanceTexts: Boolean = false

    /**
     * Bound to the work instruction and views in createAttachMaster and unbound in onDestroyView;
     * the presenter receives the same instance as workSegManager.
     */
    private val trackingSegManager = TrackingMaskController()
    val presenter = TrackingAttachPreviewPresenter()
    var editPreviewMode = true //true:编辑模式 false:预览模式
    /**
     * The scroll callbacks are invoked from the ScrollListener built in onPreviewReady, so they
     * have no effect before the preview is ready.
     */
    var onSeekViewScrollStop: () -> Unit = {}
    var onSeekViewScrollStart: () -> Unit = {}
    var onSeekViewScrolling: () -> Unit = {}
    var onSelectTrackingStickerChanged: (AbsTracking3DItem?) -> Unit = {}
    /**
     * Polled by StopCondition; the default reports loading as unfinished.
     */
    var isLoadingFinished: () -> Boolean = { false }

    // Set by TrackingAttachFragment before this fragment is added: the stage callbacks run when a
    // mode-change animation starts and ends, onKeyFrameChanged after a key frame of the sticker
    // moved.
    var onPageStageSet: () -> Unit = {}
    var onPageStageCleared: () -> Unit = {}
    var onKeyFrameChanged: () -> Unit = {}
    lateinit var attachPresenter: TrackingAttachPresenter

    // The sticker-prepared result goes to the same callback as resultCallback.
    var stickerPreparedListener: ResultCallback<TimedFlag>?
        get() = resultCallback
        set(value) {
            resultCallback = value
        }

    /**
     * Holds work that needs the prepared tracking item; createAttachMaster's onFinished marks it
     * ready and drains it.
     */
    private val initQueue = PendingCallbacks()
    /**
     * Created in onPreviewReady and removed again from the seek view in clearOverlays and
     * hideMask.
     */
    private var scrollListener: ScrollListener? = null

    /**
     * Returns null when no sticker is selected or found, or when the playhead falls outside the
     * sticker's master range; both bounds are inclusive. For example, a sticker spanning
     * 1000..5000 with an internal position of 6000 gives null.
     */
    override fun getInstanceInfo(time: Long?): TrackingAttachPointHelper? {
        val currentPosition = time ?: videoTextureView.currentPosition
        val clip = presenter.findTrackingItem() as Video
        val trackingSticker =
            presenter.trackingAdjustPresenter.selectedItem ?: presenter.findTracking3DItem()
            ?: return null

        // The sticker range is stored in the clip's internal time, so the global playhead is
        // converted before comparing.
        val internalPosition = clip.convertInternalTimeStamp(currentPosition)
        if (internalPosition > trackingSticker.endInMaster || trackingSticker.startInMaster > internalPosition) {
            return null
        }

        val helper = TrackingAttachPointHelper()
        helper.bind(clip.clone() as ITrackingItem, trackingSticker.clone(false), currentPosition)
        return helper
    }

    /**
     * With a null time the key frame is created at the work texture view's current playhead.
     */
    override fun getKeyFrame(time: Long?): TrackingKeyFrame? {
        val currentPosition = time ?: videoTextureView.currentPosition
        return presenter.trackingAdjustPresenter.createKeyFrame(currentPosition)
    }

    /**
     * Progress is passed straight on as the panorama alpha of the work tracking video.
     */
    override fun setProgress(progress: Float) {
        presenter.workTextureView.setTrackingPanoramaAlpha(presenter.findTrackingItem() as Video, progress)
    }

    /**
     * Edit mode animates from the main texture view to the work one. Preview mode first syncs the
     * work space back and only then animates in the reverse direction. In both cases the caller's
     * onStart and onEnd run inside the animation listener callbacks.
     */
    override fun changeEditPreviewMode(
        editPreviewMode: Boolean,
        onStart: () -> Unit,
        onEnd: () -> Unit
    ) {
        this.editPreviewMode = editPreviewMode
        // Overlay labels would sit over the moving frames, so they fade out before either
        // animation starts.
        hideInstanceText()

        if (editPreviewMode) {
            modeChangeAnimationView.onAnimateCallback = (
                ModeChangeShowListener(
                    {
                        // While the work view is shown, the main pane is blocked, and undo and
                        // redo buttons mirror the op manager's current state.
                        setEditorPaneEnable(false)
                        setPrevEnabled(opManager.isPrevEnable())
                        setNextEnabled(opManager.isNextEnable())
                        onStart()
                    },
                    this
                ) {
                    // Once the show animation ends, the main space is resumed before the caller's
                    // onEnd runs.
                    presenter.resumeMainSpace()
                    onEnd()
                })
            modeChangeAnimationView.startModeChangeAnimation(
                presenter.getVideoTextureView(),
                presenter.getAttachedVideo(),
                videoTextureView,
                presenter.findTrackingItem() as Video
            )
        } else {
            // Makes the same presenter call that the scroll listener makes on every scroll, and
            // makes it before the layer is closed and the work space released.
            presenter.seekToOffset()
            val onFinished: () -> Unit = {
                modeChangeAnimationView.onAnimateCallback = (
                    ModeChangeHideListener(
                        {
                            setEditorPaneEnable(true)
                            onStart()
                        },
                        this,
                        { onEnd() }
                    )
                )
                modeChangeAnimationView.startModeChangeAnimation(
                    videoTextureView,
                    presenter.findTrackingItem() as Video,
                    presenter.getVideoTextureView(),
                    presenter.getAttachedVideo()
                )
            }
            //同步吸附页面变化到主页面
            VideoUtils.closeLayer(presenter.instruction, "TRACKING_ATTACH_LAYER")
            // The hide animation is built inside the sync callback, so it starts only after
            // release and sync have both finished.
            presenter.releaseWorkSpace { presenter.syncToMainSpace(onFinished) }
        }
    }

    /**
     * Tears the work page down without syncing. It detaches scrolling, resumes the main space,
     * removes the work trackable clip from the instruction and drops the stored first-frame
     * depths.
     */
    override fun clearOverlays() {
        seekView.removeOnScrollListener(scrollListener)
        presenter.resumeMainSpace()

        val instruction = presenter.instruction
        val removingClip = instruction.presenterManager.findClip(presenter.trackableClipId)

        instruction.removeClip(removingClip)

        presenter.clearFirstFrameDepths()
    }

    /**
     * When changedInfo is null the attach layer is removed and the work space is released and
     * synced before finishAttach. Otherwise the layer is applied and finishAttach runs at once.
     */
    override fun hideMask() {
        seekView.removeOnScrollListener(scrollListener)

        val doLast: () -> Unit = { presenter.finishAttach() }
        if (presenter.changedInfo == null) {
            VideoUtils.removeLayer(presenter.instruction, "TRACKING_ATTACH_LAYER")
            presenter.releaseWorkSpace { presenter.syncToMainSpace(doLast) }
        } else {
            VideoUtils.applyLayer(presenter.instruction, "TRACKING_ATTACH_LAYER")
            doLast()
        }
    }

    override fun showMask() {
        // Removes any panorama that setPreviewImage added to the work tracking video.
        presenter.workTextureView.clearTrackingPanorama(presenter.findTrackingItem() as Video)
    }

    /**
     * Maps the centre of the trackable clip through its own matrix into video coordinates, then
     * fits the original video size into the measured view with CENTER scaling. For example, an
     * original size of 1920x1080 in a 1000x540 view scales by 0.5 and shifts x by 20, so (960,540)
     * lands at (500,270).
     */
    override fun getPointAt(time: Long?): PointF? {
        val currentPosition = videoTextureView.currentPosition
        val trackableClip = presenter.workPresenterManager.findClip(presenter.trackableClipId)
        val matrix: Matrix
        val width: Float
        val height: Float
        when (trackableClip) {
            is Video -> {
                matrix = trackableClip.matrix
                width = trackableClip.attachItem.width.toFloat()
                height = trackableClip.attachItem.height.toFloat()
            }
            is PasterClip -> {
                matrix = trackableClip.matrix
                width = trackableClip.width.toFloat()
                height = trackableClip.height.toFloat()
            }
            else -> throw RuntimeException("type error")
        }
        val points = floatArrayOf(
            width / 2f, height / 2f
        )
        matrix.mapPoints(points)
        val matrix2 = Matrix()

        matrix2.setRectToRect(
            RectF(
                0f,
                0f,
                presenter.workTextureView.originVideoWidth.toFloat(),
                presenter.workTextureView.originVideoHeight.toFloat()
            ),
            RectF(
                0f,
                0f,
                presenter.workTextureView.measuredWidth.toFloat(),
                presenter.workTextureView.measuredHeight.toFloat()
            ),
            Matrix.ScaleToFit.CENTER
        )
        matrix2.mapPoints(points)
        return PointF(points[0], points[1])
    }

    /**
     * Builds the work copy of the input and wires every presenter field to this page's views. It
     * then starts segmentation of a new MaskMaster and returns that master at once, before
     * preparation has finished.
     */
    override fun createAttachMaster(): Master {
        // The segmentation manager is bound first because it is handed to the presenter below and
        // used by startSegment.
        trackingSegManager.bind(
            instruction,
            presenterManager,
            videoTextureView,
            seekView
        )
        val input = trackingAttachInput
        presenter.instruction = instruction
        instruction.workSpace = WorkSpace(videoTextureView)
        presenter.workPresenterManager = presenterManager
        presenter.workSeekView = seekView
        presenter.workTextureView = videoTextureView
        presenter.workSegManager = trackingSegManager
        presenter.opManager = opManager
        presenter.trackingAdjustPresenter = presenterManager.trackingStickerPresenter
        // Each change of the selected sticker is forwarded to the page callback before the
        // on-screen selection is rebuilt.
        presenter.trackingAdjustPresenter.selectionListener = {
            onSelectTrackingStickerChanged(it)
            updateSelection()
        }

        // The work input is built from clone() results and then shifted and trimmed below.
        val attachedVideo = input.attachedVideo.clone() as Video
        val source = input.trackable
        val trackable: ITrackable = when (source) {
            is Clip -> source.clone() as ITrackable
            is AbsTracking3DItem -> source.clone(false)
            else -> throw RuntimeException("un support type")
        }
        val workInput = TrackingInput(attachedVideo, input.time, trackable)
        // The work trackable starts without key frames; updateTransform later adds the first one.
        workInput.trackable.clearKeyFrames()
        //移除与当前跟踪物冲突的贴纸
        val workVideo = workInput.attachedVideo
        if (workVideo is ITrackingItem && workInput.trackable is AbsTracking3DItem) {
            // Removal goes through the iterator because calling remove on the list inside a for
            // loop would throw ConcurrentModificationException.
            val iterator = workVideo.tracking3DItems.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == workInput.trackable.id) {
                    iterator.remove()
                }
            }
        }
        //时间整体平移到以素材起点为0
        val inPoint = workInput.attachedVideo.inPoint
        // This always leaves the video's inPoint at 0. For example, with inPoint 2000 and time
        // 3500, the time becomes 1500 and a trackable at 2500 becomes 500.
        workInput.attachedVideo.inPoint = workInput.attachedVideo.inPoint - inPoint
        workInput.time -= inPoint
        val workTrackable = workInput.trackable
        val trackableClip: Clip
        val trackableInPoint: Long
        when (workTrackable) {
            is Clip -> {
                trackableClip = workTrackable
                trackableInPoint = workTrackable.inPoint
            }
            is AbsTracking3DItem -> {
                trackableClip = workTrackable.originClip
                // A 3D sticker has no inPoint of its own, so its origin clip's inPoint is the one
                // that gets shifted.
                trackableInPoint = (workInput.trackable as AbsTracking3DItem).originClip.inPoint
            }
            else -> throw RuntimeException("un support type")
        }
        trackableClip.inPoint = trackableInPoint - inPoint
        val shiftedVideo = workInput.attachedVideo
        if (shiftedVideo is ITrackingItem) {
            // Stickers already on the video are shifted by the same amount so that every clip
            // shares the zero-based timeline.
            for (item in shiftedVideo.tracking3DItems) {
                item.originClip.inPoint = item.originClip.inPoint - inPoint
            }
        }
        // Keeps the shift amount so the presenter can map work positions back to the main
        // timeline.
        presenter.seekOffset = inPoint
        presenter.input = workInput
        // After a key frame drag ends, the attach change is recorded and then the page is told.
        presenter.trackingAdjustPresenter.onMoveKeyframeFinished = {
            presenter.notifyTrackingAttachChanged()
            onKeyFrameChanged()
        }

        // ready is set before the queued tasks run, so a task that queues more work runs it
        // immediately instead of adding to the list while forEach iterates it.
        val onFinished: () -> Unit = {
            initQueue.ready = true
            initQueue.pending.forEach { it() }
            initQueue.pending.clear()
        }
        val trackingVideo = presenter.input.attachedVideo
        presenter.trackingItemId = trackingVideo.id
        // The master copies the video's item, id, timing and speed, and it cannot be selected in
        // the work timeline.
        val master = MaskMaster()
        master.attachItem = trackingVideo.attachItem.clone()
        master.id = trackingVideo.id
        master.start = trackingVideo.start
        master.end = trackingVideo.end
        master.inPoint = trackingVideo.inPoint
        master.speed = trackingVideo.speed
        master.setCanSelected(false)
        // onTrackingItemPrepared receives onFinished, which is what releases the tasks queued in
        // initQueue.
        presenter.workSegManager.startSegment(master, false) {
            presenter.onTrackingItemPrepared(trackingVideo, master, onFinished)
        }
        return master
    }

    override fun setInstanceMask(mask: Bitmap?, alpha: Float) {
        presenter.workTextureView.setTrackingInstanceMask(presenter.findTrackingItem() as Video, mask, alpha)
    }

    /**
     * The panorama is stored against the master's seek mask time at the display trackable's
     * inPoint, converted into master-internal time first.
     */
    override fun setPreviewImage(panorama: Bitmap) {
        val master = presenter.findTrackingItem() as MaskMaster
        val position = presenter.workPresenterManager.findClip(
            presenter.trackableClipId
        ).inPoint
        val internalPosition = master.convertInternalTimeStamp(position)
        val maskTime = master.getSeekMaskTime(internalPosition, internalPosition)
        presenter.workTextureView.addTrackingPanorama(
            presenter.findTrackingItem() as Video,
            panorama,
            maskTime
        )
    }

    /**
     * Writes the touch transform into key frames. With no custom key frames yet, the first one is
     * added; otherwise the frame at the current position is updated. After that the views are
     * redrawn, the change is optionally recorded, and the overlay labels are hidden.
     */
    override fun updateTransform(
        startPoints: FloatArray,
        endPoints: FloatArray,
        scale: Float?,
        notifyChanged: Boolean
    ) {
        AppLog.infoAll("adjustSticker", "scale = $scale")
        if (presenter.trackingAdjustPresenter.hasCustomKeyFrames()) {
            presenter.trackingAdjustPresenter.updateKeyFrame(
                presenter.workTextureView.currentPosition,
                startPoints,
                endPoints,
                scale
            )
        } else {
            presenter.trackingAdjustPresenter.addFirstKeyFrame(
                startPoints,
                endPoints,
                scale
            )
        }

        presenter.workSeekView.invalidate()
        presenter.workTextureView.refresh()

        if (notifyChanged) {
            presenter.notifyTrackingAttachChanged()
        }
        mTrackingTouchView.invalidate()
        hideInstanceText()
    }

    /**
     * True only when the selected id resolves to a clip in the adjust presenter's data source and
     * the presenter reports the trackable as in view.
     */
    override fun isTrackingActive(): Boolean {
        val trackableClipId: String? = presenter.trackingAdjustPresenter.selectedId
        val trackableClip = trackableClipId?.let {
            presenter.trackingAdjustPresenter.dataSource.findClip(it)
        }

        if (trackableClip != null && presenter.isTrackableInView()) {
            return true
        }

        return false
    }

    override fun onPreviewReady() {
        maskCaptionView.setOnRequestPlayListener(MaskToggleListener(this))
        maskCaptionView.setBackgroundColor(Color.parseColor("#DEEAF8"))
        firstCaptionJob?.cancel()
        // Both loops run in this fragment's MainScope.
        firstCaptionJob = launch { renderCaptionLoop(this) }

        secondCaptionJob?.cancel()
        secondCaptionJob = launch { updateCaptionFps(this) }

        // The double-bang operator throws NullPointerException if the activity has no view with
        // this id.
        val container: TouchContainer = requireActivity().findViewById(R.id.touch)!!

        scrollListener = object : ScrollListener {
            override fun onScroll(scrolledX: Long, totalX: Long) {
                // Every scroll step re-seeks the presenter's playhead before the page callback
                // runs.
                presenter.seekToOffset()
                onSeekViewScrolling.invoke()
            }

            override fun onScrollStart() {
                onSeekViewScrollStart.invoke()
                hideInstanceText()
            }

            override fun onScrollStop() {
                onSeekViewScrollStop.invoke()
            }
        }
        seekView.addOnScrollListener(scrollListener)
        // This filter clears the bound tracking item and the clip frame before returning false.
        presenterManager.addClipFilter(ClipFilter {
            bindTrackingItem(null, null)
            setClipFrame(null)
            return@ClipFilter false
        })
        seekView.addOnSelectorChangedListener(object : SelectorEventListener {
            override fun onReselectItem(clip: Clip) {
                // Reselecting the same item on the seek view rebuilds the sticker selection.
                DEFAULT_INDEX.let { updateSelection() }
            }
        })

        //生成展示用的跟踪物clip
        val input = presenter.input
        val trackable = input.trackable
        val attachedVideo = input.attachedVideo
        val time = input.time
        val adjustPresenter = presenter.trackingAdjustPresenter
        val videoWidth = presenter.workTextureView.videoWidth.toFloat()
        val videoHeight = presenter.workTextureView.videoHeight.toFloat()
        val sourceClip: Clip = when (trackable) {
            is Clip -> trackable
            is AbsTracking3DItem -> trackable.originClip!!
            else -> throw RuntimeException("error type")
        }
        // Both points are clamped into the attached video's in and out range. For example, with in
        // 0, out 10000, time 12000 and a source outPoint of 8000, start is 10000 and end is 8000,
        // so the check below throws.
        val startPoint = maxOf(attachedVideo.inPoint, minOf(attachedVideo.outPoint, time))
        val endPoint = maxOf(attachedVideo.inPoint, minOf(attachedVideo.outPoint, sourceClip.outPoint))
        val internalStart = maxOf(attachedVideo.convertInternalTimeStamp(startPoint), attachedVideo.start)
        val internalEnd = minOf(attachedVideo.convertInternalTimeStamp(endPoint), attachedVideo.end)
        if (internalEnd < internalStart) {
            throw RuntimeException("applyDisplayClip error")
        }
        // The attached range's internal length is converted to a global duration and then into the
        // source clip's internal time, so the display clip ends where that range ends.
        val duration = sourceClip.convertInternalDuration(attachedVideo.convertGlobalDuration(internalEnd - internalStart))
        val displayClip = sourceClip.clone()
        displayClip.inPoint = startPoint
        displayClip.end = displayClip.start + duration
        if (displayClip is ITrackable) {
            displayClip.setTracking(true)
        }
        val touchClip = displayClip as Touchable
        // A 3D sticker fits its own width and height into the work video size with CENTER. For
        // example, 100x200 into 1080x1920 scales by 9.6 to 960x1920 and shifts x by 60.
        if (trackable is AbsTracking3DItem) {
            val matrix = Matrix()
            val src = RectF(0f, 0f, trackable.width.toFloat(), trackable.height.toFloat())
            val dest = RectF(0f, 0f, videoWidth, videoHeight)
            val fitMatrix = Matrix()
            fitMatrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER)
            matrix.set(fitMatrix)
            touchClip.setBaseMatrix(ClipMatrix(matrix))
        } else {
            // For a plain clip, the matrix maps the trackable's matrix through the inverse of the
            // attached video's matrix. It then fits the attached item's size into the work video,
            // so points pass through the trackable matrix, then the inverse, then the fit.
            val trackableMatrix: ClipMatrix = when (trackable) {
                is Video -> trackable.matrix
                is PasterClip -> trackable.matrix
                else -> throw RuntimeException("type error")
            }
            val inverseMatrix = Matrix()
            attachedVideo.matrix.invert(inverseMatrix)
            val matrix = Matrix()
            matrix.setConcat(inverseMatrix, trackableMatrix)
            val src = RectF(0f, 0f, attachedVideo.attachItem.width.toFloat(), attachedVideo.attachItem.height.toFloat())
            val dest = RectF(0f, 0f, videoWidth, videoHeight)
            val fitMatrix = Matrix()
            fitMatrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER)
            matrix.postConcat(fitMatrix)
            touchClip.matrix = ClipMatrix(matrix)
        }
        // The display clip is stored and selected, and its id becomes trackableClipId, which
        // getPointAt, setPreviewImage and updatePose look up.
        adjustPresenter.dataSource.updateClip(displayClip)
        adjustPresenter.dataSource.selectClip(displayClip)
        presenter.trackableClipId = (displayClip as Clip).id
        val isTrackingItem = attachedVideo is ITrackingItem
        presenter.updateTrackingStickers()
        presenter.workSeekView.invalidate()

        presenterManager.focusClip(displayClip)
        val inPoint = displayClip.inPoint
        val outPoint = displayClip.outPoint
        // Both the seek view drawer and the texture view edges are limited to the display clip's
        // inPoint..outPoint.
        seekView.drawer.setClipChangeListener(TimeRange(inPoint, outPoint))

        videoTextureView.assignLeftEdge(inPoint)
        videoTextureView.assignRightEdge(outPoint)

        seekView.invalidate()
        videoTextureView.refresh()
        // The task runs only after preparation, because it reads the prepared tracking item and
        // its stickers.
        val task: () -> Unit = {
            val currentInput = presenter.input
            val findTrackingItem = currentInput.trackable
            val currentVideo: Clip = currentInput.attachedVideo
            val currentTime = currentInput.time

            val trackableClip = presenter.findTrackable() as Clip

            val timedFlag = if (findTrackingItem is AbsTracking3DItem) {
                presenter.trackingStickerId = findTrackingItem.id

                // The internal timestamp is divided as a Long, so for example 100000 gives frame
                // index 3.
                val gloablFrameIndex =
                    (currentVideo.convertInternalTimeStamp(currentTime) / 33333L).toInt()
                // If the sticker's rigid data belongs to this exact frame, it is re-added and
                // segmented at once and the flag is false. Otherwise the attach is reset and the
                // flag is true.
                if (findTrackingItem.getRigidCopy()?.relatedFrame == gloablFrameIndex) {
                    val trackingItem = presenter.findTrackingItem()
                    trackingItem.tracking3DItems.add(
                        findTrackingItem.clone(
                            false
                        )
                    )
                    presenter.updateTrackingStickers()
                    presenter.workTextureView.resetTracking3DStickers(trackingItem as Video)
                    presenter.runTrackingSegmentation()
                    TimedFlag(false, trackableClip.inPoint)
                } else {
                    presenter.resetTrackingAttach(false)
                    presenter.updateTrackingStickers()
                    TimedFlag(true, trackableClip.inPoint)
                }
            } else {
                presenter.resetTrackingAttach(false)
                presenter.updateTrackingStickers()
                TimedFlag(true, trackableClip.inPoint)
            }
            updateSelection()
            resultCallback?.accept(timedFlag)
        }
        // If createAttachMaster's onFinished has already run, the task runs now; otherwise it
        // waits in the queue.
        if (initQueue.ready) {
            task()
        } else {
            initQueue.pending.add(task)
        }
    }

    /**
     * Stays false until createAttachMaster sets trackingItemId. After that it asks TimeUtils
     * whether the work playhead lies within its window around the display trackable's inPoint.
     */
    override fun isReady(): Boolean {

        if (presenter.trackingItemId == null) {
            return false
        }
        (presenter.findTrackable() as Clip).let {
            val currentPosition = presenter.workTextureView.currentPosition
            return TimeUtils.isWithinTimeWindow(it.inPoint, currentPosition)
        }
    }

    override fun setupSeekView(seekView: VideoSeekView) {
        (seekView.toucher as TimelineController).touchRouter.disabled = true
        // The work seek view's touch routing is turned off, and its height changes are handled by
        // the updater.
        heightUpdater = SeekViewHeightUpdater(seekView)
    }

    private var heightUpdater: SeekViewHeightUpdater? = null

    /**
     * The touch view and the scan view are layered over the texture view's parent, and the
     * mode-change animation view goes into the grandparent. A size of -1 is MATCH_PARENT.
     */
    override fun setupTextureView(textureView: VideoTextureView) {
        (textureView.parent as FrameLayout).run {
            val videoWidth = textureView.videoWidth
            val videoHeight = textureView.videoHeight
            attachTouchView = TrackingAttachTouchView(requireContext()).also {
                addView(it, FrameLayout.LayoutParams(-1, -1))
            }

            val scanView = VerticalScanView(requireContext())
            // Posting runs the scan setup after the parent's pending layout pass.
            post(
                ScanViewRunnable(
                    this,
                    RectF(0f, 0f, videoWidth.toFloat(), videoHeight.toFloat()),
                    scanView,
                    this@TrackingAttachPreviewFragment
                )
            )
        }

        (textureView.parent.parent as FrameLayout).run {
            modeChangeAnimationView = TrackingModeChangeAnimatorView(requireContext())
            // Index 0 places the animation view beneath the grandparent's other children.
            addView(modeChangeAnimationView, 0, FrameLayout.LayoutParams(-1, -1))
        }
    }

    /**
     * While a 3D sticker exists and one is selected, the sticker is bound for editing and no clip
     * frame is shown. Otherwise the frame goes on the sticker clip, if there is one, and the
     * binding is cleared.
     */
    fun updateSelection() {
        if (hasTracking3DSticker && isEditing()) {
            val trackableItem = presenter.findTrackingItem()

            val trackingSticker = presenter.trackingAdjustPresenter.selectedItem

            if (trackingSticker != null) {
                bindTrackingItem(
                    trackableItem,
                    trackingSticker,
                )
            }
            setClipFrame(null)
        } else {
            val view = presenter.getTrackingStickerClip()
            setClipFrame(view as? Touchable)
            bindTrackingItem(null, null)
        }
    }

    override fun isEditing(): Boolean =
        presenter.trackingAdjustPresenter.selectedItem != null && hasTracking3DSticker


    /**
     * Returns false when either id is unset or the range set is not a
     * TrackingRecognizerCategoryRange. The cast to RecognizeTrack throws if the tracking item is
     * some other type.
     */
    fun hasTracking3DCategory(): Boolean {
        var mainItem = presenter.trackingItemId
        var removeItem = presenter.trackingStickerId

        if (mainItem == null || removeItem == null) {
            return false
        }

        val rangeSet = (presenter.findTrackingItem() as RecognizeTrack)
            .getRecognizeCategoryRange(FeatureEnum.TRACKING3D)
        (rangeSet as? TrackingRecognizerCategoryRange)?.let {
            return it.hasCategory(FeatureEnum.TRACKING3D.name)
        }
        return false

    }

    /**
     * Stores the matrix on the sticker clip, pushes it to the manager and the renderer, and
     * redraws; the selection is rebuilt even when no sticker clip exists.
     */
    override fun applyClipMatrix(matrix: ClipMatrix) {
        presenter.getTrackingStickerClip()?.also {
            it as Touchable
            it.matrix = matrix
            presenter.workPresenterManager.updateClip(it)
            presenter.workTextureView.changeClipMatrixContinuously(it)
            presenter.workTextureView.refresh()
        }
        updateSelection()
    }

    /**
     * If no 3D sticker exists yet, one is created from the trackable and the timeline is moved to
     * the display clip's start. In every case the pose and depth are then written onto the
     * sticker's first frame.
     */
    override fun updatePose(pose3D: Pose3D, depath: DepthImage, notifyChanged: Boolean) {
        presenter.removeTrackableClipFromView()
        if (!hasTracking3DSticker) {
            // The pose's third translation value, multiplied by 1000, is used as the depth in the
            // base-scale formula.
            val scale = pose3D.translateArray[2] * 1000
            if (!hasTracking3DSticker) {
                presenter.removeTrackableClipFromView()
                val trackable = presenter.input.trackable
                val trackingItem = presenter.findTrackingItem(presenter.workPresenterManager)
                val tracking3DItem: AbsTracking3DItem = if (trackable is Clip) {
                    val workTrackable = presenter.findTrackable(presenter.workPresenterManager)
                    val displayClip = presenter.findTrackable() as Touchable
                    val video = presenter.findTrackingItem() as Video
                    val displayValues = FloatArray(9)
                    displayClip.matrix.getValues(displayValues)
                    val displayScale = displayValues[0]
                    val width = video.width.toFloat()
                    val height = video.height.toFloat()
                    val videoValues = FloatArray(9)
                    video.matrix.getValues(videoValues)
                    val videoScale = videoValues[0]
                    //按640长边换算基础缩放
                    var scaledWidth = 640
                    val scaledHeight: Int
                    // For a 1920x1080 video the sizes are 640x360, and for 1080x1920 they are
                    // 360x640.
                    if (width > height) {
                        scaledHeight = (640 * height / width).toInt()
                    } else {
                        scaledHeight = 640
                        scaledWidth = (640 * width / height).toInt()
                    }
                    val scaledDepth = displayScale * scale
                    val focalLength = videoScale * 525.0f
                    // With display and video scales of 1 and a z of 0.5 (depth 500), a 1920x1080
                    // video gives 640*500/(1920*525), about 0.317, for both axes.
                    val baseScaleX = scaledWidth * scaledDepth / (width * focalLength)
                    val baseScaleY = scaledDepth * scaledHeight / (focalLength * height)
                    AppLog.infoAll("addTracking3DSticker", "baseScaleX = $baseScaleX、baseScaleY = $baseScaleY")
                    val pair = Pair(baseScaleX, baseScaleY)
                    presenter.trackingAdjustPresenter.addTrackingSticker(
                        workTrackable,
                        trackingItem,
                        null,
                        pair.first,
                        pair.second,
                        presenter.trackingStickerId
                    )
                } else if (trackable is AbsTracking3DItem) {
                    // A 3D trackable reuses the base scales it already carries.
                    presenter.trackingAdjustPresenter.addTrackingSticker(
                        trackable,
                        trackingItem,
                        null,
                        trackable.baseScaleX,
                        trackable.baseScaleY,
                        presenter.trackingStickerId
                    )
                } else {
                    throw RuntimeException("error type")
                }
                // The new sticker's id becomes the one that findTracking3DItem and
                // hasTracking3DCategory look up.
                presenter.trackingStickerId = tracking3DItem.id
                presenter.updateTrackingStickers()
                presenter.workTextureView.resetTracking3DStickers(trackingItem as Video)
                updateSelection()
            }
            presenter.runTrackingSegmentation()
            val startInMaster = presenter.workPresenterManager.findClip(presenter.trackableClipId).inPoint
            //滑动到起始值
            presenter.workSeekView.seekTo(startInMaster)
            presenter.workTextureView.seekTo(startInMaster)
        }

        val trackableItem = presenter.findTrackingItem()
        // The sticker has to exist in the work manager here; after the creation branch above it
        // normally does.
        val tracking3DSticker = presenter.findTracking3DItem(presenter.workPresenterManager)
            ?: throw RuntimeException("tracking sticker had deleted")
        val inPoint = tracking3DSticker.startInMaster
        // With integer division, a startInMaster of 66666 gives frame index 2.
        val frameIndex = (inPoint / 33333L).toInt()
        //更新刚体数据
        tracking3DSticker.setRigid(
            RigidData(
                pose3D.translateArray,
                pose3D.rotationArray,
                frameIndex
            )
        )
        //更新深度图像数据
        trackableItem.firstFrameDepths[inPoint] = depath.pixels
        presenter.workTextureView.refresh()
        if (notifyChanged) {
            presenter.notifyTrackingAttachChanged()
        }
        updateSelection()

        hideInstanceText()
    }

    /**
     * Writes the record to the work manager and renderer; only attach-change ops also reach
     * onRevert.
     */
    override fun write(record: Record) {
        presenterManager.writeRecord(record)
        videoTextureView.write(record)

        val op = record.op
        if (op is TrackingAttachChangedOp) {
            trackingAttachListener?.onRevert(record, op)
        }
    }

    /**
     * The main editor's seek view takes no touch while the work view is shown over it.
     */
    fun setEditorPaneEnable(enabled: Boolean) {
        (instruction.seekView.toucher as TimelineController).touchBlocked = !enabled
    }

    /**
     * Re-reads the stickers of the work item and the selection after they changed.
     */
    fun refreshAttachState() {
        presenter.updateTrackingStickers()
        updateSelection()
    }

    /**
     * In edit preview mode the work video container is shown over the page; the caption is kept
     * in front of it before its state is drawn.
     */
    fun prepareCaption() {
        maskCaptionView.bringToFront()
    }

    /**
     * A key frame can be set while the selected sticker covers the playhead.
     */
    fun canEditKeyFrame(): Boolean = getInstanceInfo(null) != null

    /**
     * Exposes the presenter's change recording to callers outside this page.
     */
    fun notifyAttachChanged() {
        presenter.notifyTrackingAttachChanged()
    }

    /**
     * The flag lets the next hideInstanceText fade these labels out.
     */
    override fun setOverlayItems(texts: List<AttachBounds>) {
        instanceTextView.setInstanceTexts(texts)
        hasInstanceTexts = true
    }

    /**
     * runWhenReady holds the resize back until the page can apply it.
     */
    override fun onHeightChange(fromHeight: Int, toHeight: Int) {
        runWhenReady {
            heightUpdater?.onHeightChange(fromHeight, toHeight)
        }
    }

    override fun resetTracking() {
        presenter.resetTrackingAttach(false)
    }

    fun setTouchCallback(touchCallback: TrackingAttachTouchView.TouchCallback) {
        // The touch callback is attached through runWhenReady rather than at once.
        runWhenReady(SetTouchCallback(this, touchCallback))
    }

    fun refreshKeyFrameBtn(view: KeyFrameToolView) {
        runWhenReady(RefreshKeyFrameBtn(view, this))
    }

    override fun startTracking() {
        presenter.removeTrackableClipFromView()
    }

    /**
     * Adds a full-size label view and, on the first pre-draw, gives it the rectangle the video
     * occupies in the view. For example, 1080x1920 in a 1080x1080 view scales by 0.5625, which
     * gives about 607.5 wide at left 236.25.
     */
    override fun attachRootContainer(viewGroup: ViewGroup) {
        instanceTextView = InstanceTextView(requireActivity())
        instanceTextView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        videoContainer.addView(instanceTextView)

        videoTextureView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so the rectangle is computed once; returning
                // true lets that frame draw.
                videoTextureView.viewTreeObserver.removeOnPreDrawListener(this)

                val src = RectF(
                    0f,
                    0f,
                    videoTextureView.videoWidth.toFloat(),
                    videoTextureView.videoHeight.toFloat()
                )
                val dest = RectF(
                    0f,
                    0f,
                    videoTextureView.measuredWidth.toFloat(),
                    videoTextureView.measuredHeight.toFloat()
                )
                Matrix().also {
                    it.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER)
                    it.mapRect(src)
                }
                instanceTextView.setPreviewRect(src.toRect())

                return true
            }
        })
    }

    override fun refreshSelection() {
        updateSelection()
    }

    override fun showMessage(info: String?) {
        // Null or blank text leaves lastText and textChanged untouched.
        if (info.isNullOrBlank()) {
            return
        }
        textChanged = info != lastText
        lastText = info
    }

    /**
     * Returns a snapshot of the sticker clip only while the playhead lies within its inclusive
     * inPoint..outPoint range.
     */
    override fun getInstanceAt(time: Long?): ClipMatrixSnapshot? {
        val currentPosition = time ?: videoTextureView.currentPosition
        val clip = presenter.getTrackingStickerClip() ?: return null
        if (currentPosition in clip.inPoint..clip.outPoint) {
            return ClipMatrixSnapshot(
                clip.clone() as Touchable,
                currentPosition
            )
        }

        return null
    }

    override fun dismissLoading() {
        presenter.refreshRecognizedMap()
        // The recognised map is refreshed before the attach is reset unlocked.
        presenter.resetTrackingAttach(false)
    }

    /**
     * The flag is cleared before the 150 ms fade starts, so later calls return early; the view is
     * hidden only when the animation ends.
     */
    fun hideInstanceText() {
        if (!hasInstanceTexts) {
            return
        }
        hasInstanceTexts = false
        instanceTextView.animate().alpha(0f)
            .setDuration(150)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    instanceTextView.isVisible = false
                }
            })
            .start()
    }

    override fun exitEditing() {
        // Nothing happens during playback.
        if (videoTextureView.isPlaying) {
            return
        }

        val currentY = seekView.scrollY
        // Scrolls the seek view back to x 0 while keeping its vertical offset.
        seekView.smoothScrollTo(0, currentY)
    }

    override fun setLocked(locked: Boolean) {
        presenter.refreshRecognizedMap()
        // The lock state is passed into the reset, and the selection is then rebuilt.
        presenter.resetTrackingAttach(locked)
        updateSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The segmentation manager is detached from the instruction it was bound to in
        // createAttachMaster.
        trackingSegManager.unbind(instruction)
    }

    override fun onDetach() {
        super.onDetach()
        //取消掉所有协程
        firstCaptionJob?.cancel()
        secondCaptionJob?.cancel()
        AppLog.debug("TrackingAttachPreviewFragment", "onDetach")
    }

    /**
     * The mirror of write: the record is first read through the base class, and attach-change ops
     * then reach onChanged.
     */
    override fun read(copiedRecord: Record) {
        super.read(copiedRecord)
        val op = copiedRecord.op
        if (op is TrackingAttachChangedOp) {
            trackingAttachListener?.onChanged(copiedRecord, op)
        }
    }

    val hasTracking3DSticker: Boolean
        get() = presenter.hasTracking3DItem()

    //页面已失效或加载已结束时返回true
    class StopCondition(fragment: TrackingAttachPreviewFragment) : () -> Boolean {
        // The weak reference lets the fragment be collected; once it is gone the condition reports
        // true, and until then it also stops when the fragment is detached, being removed or not
        // resumed.
        val fragmentRef = WeakReference(fragment)

        override fun invoke(): Boolean {
            val fragment = fragmentRef.get() ?: return true
            return fragment.isLoadingFinished() || fragment.isDetached ||
                    fragment.isRemoving || !fragment.isResumed
        }
    }

    /**
     * ready turns true once and stays true; pending is emptied after each drain.
     */
    private inner class PendingCallbacks {
        var ready = false
        val pending = ArrayList<() -> Unit>()
    }

    companion object {
        /**
         * Forwards the status and the spread values straight to maskCaptionView.
         */
        fun TrackingAttachPreviewFragment.setCaptionStatus(
            maskCaptionStatus: MaskCaptionStatus,
            vararg value: Int,
        ) {
            maskCaptionView.setMaskCaptionStatus(maskCaptionStatus, *value)
        }

        /**
         * Only read in the reselect listener, where its value is not used.
         */
        internal const val DEFAULT_INDEX = 0
    }
}

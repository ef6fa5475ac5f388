/*
 * Runs the mask editing screen for one selected video clip: a full-size brush overlay sits over an
 * edit texture view, and a seek view scrubs through the clip. setupRootView wires it all up once
 * the views exist. Segmentation results come back through three SegCallback listeners on the mask
 * presenter, which refresh the mask, re-run imprecise human or head results, and give touch back
 * to the overlay. Playback, scroll stops and the first seek all lead into runAutoSegmentation.
 * MaskTransition animates between the source video and the editing layer, and isTransitioning
 * keeps the enter and exit transitions from both reporting readiness.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.editlayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.reco.attach.callback.SegCallback
import segment.result.SaveResult
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import app.log.DebugLog
import app.video.effect.PlayCallback
import app.video.effect.StateProvider
import app.media.library.video.touch.Touchable
import editor.timeline.clip.ScrollListener
import app.video.mask.menu.PaintActiveListener
import app.video.mask.menu.PreviewCallbacks
import app.colorpicker.EditLayerPreDrawListener
import app.colorpicker.EditLayerSeekTask
import app.colorpicker.MaskEditController
import app.colorpicker.MaskPlayer
import app.colorpicker.MaskTransition
import app.editor.selector.PlayerHolder
import app.tordevia.FinalImageListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.core.BaseNvsLiveWindow
import com.eltator.library.video.core.VideoTextureView
import com.eltator.library.video.widget.seek.VideoSeekView
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskEditOverlayView
import com.eltator.vanilla.activity.video.menu.layer.mask.StrokeMode
import com.eltator.vanilla.activity.video.menu.layer.mask.doReSeg
import com.eltator.vanilla.activity.video.menu.layer.mask.doSeekMaskAutoSeg
import com.eltator.vanilla.activity.video.menu.layer.work.NewWorkGroupFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 编辑图层
 */
class EditLayerFragment : NewWorkGroupFragment<EditLayerTextureView>(), IEditMask {

    /**
     * Receives onPlayEnd and onStart from the texture view's callback, in list order; destroy
     * empties the list.
     */
    val playCallbacks = mutableListOf<PlayCallback>()
    /**
     * Must be set before setupRootView to be attached to the overlay; destroy clears it.
     */
    var paintActiveListener: PaintActiveListener? = null
    /**
     * Each entry gets onDone once, on the first seek the texture view reports after setupRootView.
     */
    var pendingCallbacks = mutableListOf<MaskPlayer.MaskHost>()

    /**
     * Shown by showGuideGif and hidden when painting starts or the animation reaches its last
     * frame.
     */
    lateinit var mGuideGif: SimpleDraweeView
    /**
     * Must be assigned before setupRootView, because the overlay's constructor takes it; an
     * unassigned lateinit throws there.
     */
    lateinit var mPaintListener: PreviewCallbacks
    //视频、绘制层切换动画使用
    private lateinit var mTransitionAnimator: MaskTransition
    //视频区
    private lateinit var mSrcTextureView: VideoTextureView
    //绘制层蒙层
    private lateinit var mMaskCoverView: ImageView
    //绘制层
    var maskOverlay: MaskEditOverlayView? = null
    @JvmField
    var seekRunnable: Runnable? = null
    //滚动监听
    private var scrollListener: ScrollListener? = null
    //是否正在切换
    private var isTransitioning = false

    /**
     * Inflated with no parent, so the root's layout params are not resolved against a container.
     */
    override fun createContentView(inflater: LayoutInflater): ViewGroup {
        val view = inflater.inflate(R.layout.fragment_edit_layer_mask, null)
        return view as ViewGroup
    }

    override fun getFragment(): Fragment = this

    override fun createSeekView(activity: Activity): VideoSeekView {
        // Looked up in the activity, not in the fragment's content; the !! throws if the id is
        // absent.
        return activity.findViewById<VideoSeekView>(R.id.vsv)!!
    }

    override fun createContainer(): ViewGroup {
        // The brush overlay is inserted into this container at index 1.
        return contentView.findViewById<ViewGroup>(R.id.seg_preview_area)!!
    }

    override fun createPlayViews(activity: Activity): Pair<View, ImageView> {
        return Pair(activity.findViewById<View>(R.id.play_group)!!, activity.findViewById<ImageView>(R.id.play_image)!!)
    }

    override fun setPlayableState(hasAd: Boolean) {
        //no op
    }

    override fun setupSeekView(activity: Activity, seekView: VideoSeekView) {
        //no op
    }

    /**
     * Order matters: mPaintListener must exist before the overlay is built, and the container's
     * measured size is read right after the overlay is added.
     */
    override fun setupRootView(container: ViewGroup) {
        val activity = requireActivity()
        mGuideGif = contentView.findViewById<SimpleDraweeView>(R.id.ivUserGuide)!!
        mSrcTextureView = activity.findViewById<VideoTextureView>(R.id.src_video)!!
        // Fans the texture view's play events out to playCallbacks.
        getTextureView().addPlayCallback(object : PlayCallback {
            override fun onPlayEnd() {
                for (callback in playCallbacks) {
                    callback.onPlayEnd()
                }
            }

            override fun onStart() {
                for (callback in playCallbacks) {
                    callback.onStart()
                }
            }
        })

        mMaskCoverView = activity.findViewById<ImageView>(R.id.mask_cover_view)!!

        // These three instances are removed again in onDestroy; two are tied to the precise-seek
        // label.
        instruction.maskPresenter.apply {
            addDefaultCallback(maskRefreshListener)
            addLabelCallback("LABEL_PRECISE_SEEK", reSegListener)
            addLabelCallback("LABEL_PRECISE_SEEK", seekResultListener)
        }
        val serializable = arguments?.getSerializable("FEATURE_ENUM") as FeatureEnum?
        val videoTrack = selectVideo as RecognizeTrack

        //创建绘制view
        maskOverlay = MaskEditOverlayView(
            activity,
            textureView,
            mPaintListener
        )
        // Binds the overlay to the clip, passes its matrix changes on to the texture view, hides
        // the guide on the first stroke, and takes its stroke mode from the "IN_PEN" argument,
        // with NONE as the default.
        maskOverlay!!.apply {
            bindClip(videoTrack as Clip)
            setEverythingMatrixChangeListener {
                getTextureView().changeMatrix(it)
            }
            addOnPaintActiveListener(object : PaintActiveListener {
                override fun onPaintActive() {
                    if (mGuideGif.visibility == View.VISIBLE) {
                        mGuideGif.visibility = View.GONE
                    }
                }

                override fun onPaintInactive() {
                }
            })
            paintActiveListener?.let {
                addOnPaintActiveListener(it)
            }
            updateMask()
            setMode(arguments?.getSerializable("IN_PEN") as StrokeMode? ?: StrokeMode.NONE)
        }
        // Index 1 puts the overlay above the container's first child.
        this.container.addView(
            maskOverlay,
            1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Maps video pixels to the container; if the container has not been measured yet, both
        // container sizes are 0.
        maskOverlay!!.onBind(
            (videoTrack as Video).width.toInt(),
            (videoTrack as Video).height.toInt(),
            container.measuredWidth,
            container.measuredHeight
        )
        // While forced recognition is needed, isPlaying reports true; onStart segments the
        // selected clip up to its out point; at the end, playback segmentation stops, touch
        // returns and auto segmentation runs.
        val limitListener = object : PlayerHolder.PlaybackLimitListener(context, textureView) {
            override fun isPlaying(): Boolean {
                return needForceRecognize()
            }

            override fun onPlayEnd() {
                instruction.maskPresenter.segManager.stopPlaySeg()
                maskOverlay?.setTouchEventEnabled(true)
                runAutoSegmentation()
            }

            override fun shouldShowLimitToast(): Boolean {
                return false
            }

            override fun onStart() {
                val clip = selectVideo
                if (clip !is RecognizeTrack) return
                instruction.maskPresenter.startSegmentation(listOf(clip), getTextureView(), selectVideo.outPoint)
            }
        }
        getTextureView().addPlayCallback(limitListener)

        //滚动监听，滚动后进行自动识别
        val listener = object : ScrollListener {
            override fun onScroll(time: Long, totalTime: Long) {
            }

            override fun onScrollStart() {
                maskOverlay?.setTouchEventEnabled(false)
            }

            override fun onScrollStop() {
                textureView.let {
                    if (it.isPlaying) return
                }
                maskOverlay?.setTouchEventEnabled(true)
                runAutoSegmentation()
            }
        }
        scrollListener = listener
        seekView.addOnScrollListener(listener)

        // Play is delayed only while the clip's range does not use a policy and recognition is
        // unfinished, or the current window is not yet recognized.
        textureView.setDelayPlayCallback(object : StateProvider {
            override fun isReady(): Boolean {
                val video = selectVideo as? RecognizeTrack ?: return false
                return !video.getRecognizeCategoryRange(null).usePolicy() && !video.isRecognizeFinished
            }

            override fun isEnabled(): Boolean {
                return needForceRecognize()
            }
        })

        // Keeps playback and seeking within the clip's in and out points.
        textureView.apply {
            assignLeftEdge(selectVideo.inPoint)
            assignRightEdge(selectVideo.outPoint)
        }
        // The casts throw ClassCastException if the texture view or clip are not these types.
        mTransitionAnimator = MaskTransition(
            mSrcTextureView,
            mTouchContainer,
            mMaskCoverView,
            textureView as VideoMatrixTextureView,
            videoTrack as Touchable
        )
        // Stays hidden until a transition shows the editing layer.
        textureView.visibility = View.GONE

        //滚动到指定位置
        val seekTime = Ref.LongRef()
        seekTime.element = -1L
        arguments?.let {
            seekTime.element = it.getLong("SEEK", -1L)
        }
        if (seekTime.element < 0L) {
            seekTime.element = seekView.presenter.getCurrentTime()
        }
        // A one-shot callback: the first onSeek notifies every pending host and unregisters it,
        // and firstSeek ignores any later seek.
        textureView.addPlayCallback(object : PlayCallback {
            var firstSeek = true
            override fun onSeek(time: Long) {
                if (firstSeek) {
                    firstSeek = false
                    for (callback in pendingCallbacks) {
                        callback.onDone()
                    }
                    getTextureView().removePlayCallback(this)
                }
            }
        })
        // The seek task is only created here; auto segmentation starts at once for the current
        // play position.
        seekRunnable = EditLayerSeekTask(this@EditLayerFragment, seekTime)
        runAutoSegmentation()
    }

    /**
     * With attach (entering the edit mode from a preview mode) the fragment is ready once its
     * load transition has run; otherwise at once.
     */
    override fun prepare(attach: Boolean, onReady: () -> Unit) {
        if (attach) setOnReady(onReady) else onReady()
    }

    /**
     * Skips a guide that is already visible, so repeated refreshes do not restart its animation.
     */
    override fun refreshView() {
        if (mGuideGif.visibility != View.VISIBLE) {
            showGuideGif()
        }
    }

    private fun showGuideGif() {
        val builder = Fresco.newDraweeControllerBuilder()
            .setUri("res://${requireContext().packageName}/${R.drawable.near_snow}")
            .setAutoPlayAnimations(true)
        val listener = FinalImageListener()
        listener.callback = object : FinalImageListener.Callback {
            override fun onLastFrame() {
                mGuideGif.visibility = View.GONE
            }
        }
        mGuideGif.controller = builder.setControllerListener(listener).build()
        mGuideGif.visibility = View.VISIBLE
    }

    /**
     * Acts only on the map of the selected track. The frame index is the timestamp divided by
     * 33333, truncated: 100000 gives 3. Paused playback resumes once the current window is
     * recognized and the range does not use a policy.
     */
    private val maskRefreshListener: SegCallback = object : SegCallback {
        override fun onHide(map: RecognizedMap, result: SaveResult) {
            // 时间戳换算为帧序号
            val index = (result.timestamp / 33333L).toInt()
            selectVideo.let {
                if (it is RecognizeTrack && it.recognizedMap == map) {
                    val range = it.getRecognizeCategoryRange(null)
                    if (!range.usePolicy() && getTextureView().isPausing && isRecognizedAtCurrentPosition()) {
                        getTextureView().resume()
                    }
                    getTextureView().refreshMask(map, index, true)
                }
            }
        }
    }

    /**
     * Only SEEK results give touch back. onShow always calls stop2. onHide calls it for ordinals 1
     * and 3 only when the result is precise, always for ordinal 4, and never for other ordinals.
     */
    private val seekResultListener: SegCallback = object : SegCallback {
        override fun onHide(map: RecognizedMap, result: SaveResult) {
            if (result.type == FindSegType.SEEK) {
                // 按 FeatureEnum 的序号区分
                when (result.featureEnum.ordinal) {
                    1, 3 -> {
                        if (!result.imprecise) {
                            stop2()
                        }
                    }
                    4 -> {
                        stop2()
                    }
                }
            }
        }

        override fun onShow(map: RecognizedMap, result: SaveResult) {
            if (result.type == FindSegType.SEEK) {
                stop2()
            }
        }
    }

    /**
     * An imprecise SEEK result for HUMAN or HEAD starts doReSeg with false in the presenter's
     * coroutine scope; other results are ignored.
     */
    private val reSegListener: SegCallback = object : SegCallback {
        override fun onHide(map: RecognizedMap, result: SaveResult) {
            val feature = result.featureEnum
            if ((feature == FeatureEnum.HUMAN || feature == FeatureEnum.HEAD)
                && result.type == FindSegType.SEEK && result.imprecise
            ) {
                instruction.maskPresenter.let {
                    it.launch { it.doReSeg(result, false) }
                }
            }
        }
    }

    /**
     * False when the selection is not a RecognizeTrack or its range uses a policy; otherwise true
     * while the current window is unrecognized.
     */
    private fun needForceRecognize(): Boolean {
        val track = selectVideo as? RecognizeTrack ?: return false
        val range = track.getRecognizeCategoryRange(null)
        return !range.usePolicy() && !isRecognizedAtCurrentPosition()
    }

    /**
     * A selection that is not a RecognizeTrack counts as recognized. The window runs from the
     * current position to 166665 past it, five times the per-frame divisor in maskRefreshListener.
     */
    private fun isRecognizedAtCurrentPosition(): Boolean {
        val track = selectVideo as? RecognizeTrack ?: return true
        val timestamp = getTextureView().currentPosition
        // 5 帧时长
        val delta = 166665L
        return track.isRecognizeFinishedInRange(timestamp, timestamp + delta)
    }

    /**
     * The labels always include the precise-seek label, plus a force label for HUMAN or HEAD
     * features. The callback disables overlay touch, and stop2 in seekResultListener turns it back
     * on when a seek result arrives.
     */
    private fun runAutoSegmentation() {
        val track = selectVideo as? RecognizeTrack ?: return
        val tracks = mutableListOf<RecognizeTrack>().apply { add(track) }

        val labels = HashSet<String>().apply {
            add("LABEL_PRECISE_SEEK")
            if (FeatureEnum.HUMAN == track.selectFeature) {
                add("LABEL_FORCE_HUM")
            } else if (FeatureEnum.HEAD == track.selectFeature) {
                add("LABEL_FORCE_HEAD")
            }
        }
        instruction.maskPresenter.let {
            it.launch {
                it.doSeekMaskAutoSeg(tracks, playPosition, labels, track.selectFeature) {
                    maskOverlay?.setTouchEventEnabled(false)
                }
            }
        }
    }

    /**
     * Fully refreshes the texture view's mask for the clip's map when a texture view exists, then
     * clears the overlay's strokes and redraws it.
     */
    override fun addMaskItem(clip: RecognizeTrack) {
        if (hasTextureView()) {
            val isFirst = true
            getTextureView().forceRefreshAllMask(clip.recognizedMap, isFirst)
        }
        maskOverlay?.let {
            it.clearMaskAndDisableGesture()
            it.updateMask()
        }
    }

    /**
     * The guard covers a fragment destroyed before setupRootView created the transition.
     */
    override fun destroy() {
        if (::mTransitionAnimator.isInitialized) {
            mTransitionAnimator.cancelAnimation()
        }
        playCallbacks.clear()
        paintActiveListener = null
    }

    /** Back to the state before editing: the brush strokes are cleared, as on dismiss. */
    override fun reset() {
        onDismiss()
    }

    override fun onDismiss() {
        maskOverlay?.let {
            it.clearMaskAndDisableGesture()
            it.updateMask()
        }
    }

    /**
     * Without a transition, the callback runs at once. With one, the mask at the texture view's
     * mask time is loaded and the callback runs on animation end, unless an exit transition has
     * started meanwhile; a cancel alone does not call it.
     */
    override fun setOnReady(callback: () -> Unit) {
        DebugLog.log("setOnReady")
        if (::mTransitionAnimator.isInitialized) {
            mTransitionAnimator.loadMaskAndTransition(getTextureView().getMaskTime(), false, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isTransitioning) callback()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                }
            })
        } else {
            callback()
        }
    }

    override fun disableTouchEvent() {
        maskOverlay?.setTouchEventEnabled(false)
    }

    /**
     * Needs setupRootView to have created the transition. The flag set here stops a pending enter
     * transition from calling its callback; TransitionEndListener clears it.
     */
    override fun exitMaskEdit(immediately: Boolean, callback: () -> Unit) {
        isTransitioning = true
        mTransitionAnimator.unloadMaskAndTransition(
            getTextureView().getMaskTime(),
            immediately,
            TransitionEndListener(callback, this)
        )
    }

    override fun pause() {
        // The same release as in onDestroyView, but with true.
        mTransitionAnimator.release(true)
    }

    /**
     * The scroll listener is removed before the view is torn down; the transition is released
     * afterwards.
     */
    override fun onDestroyView() {
        DebugLog.log("onDestroyView")
        scrollListener?.let { seekView.removeOnScrollListener(it) }
        scrollListener = null
        super.onDestroyView()
        mTransitionAnimator.release(false)
    }

    /**
     * Takes touch away from the brush overlay while the panel is locked; stop2 gives it back.
     */
    override fun hideOverlay() {
        maskOverlay?.setTouchEventEnabled(false)
    }

    /**
     * The counterpart of hideOverlay and of the auto-segmentation callback; seekResultListener
     * calls it on SEEK results.
     */
    override fun stop2() {
        maskOverlay?.setTouchEventEnabled(true)
    }

    /**
     * Unregisters by the same instances that setupRootView registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        instruction.maskPresenter.apply {
            removeSegCallback(maskRefreshListener)
            removeSegCallback(reSegListener)
            removeSegCallback(seekResultListener)
        }
    }

    /**
     * On end or cancel, runs the exit callback first and then clears the fragment's
     * isTransitioning.
     */
    private class TransitionEndListener(
        private val callback: () -> Unit,
        private val fragment: EditLayerFragment
    ) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            callback()
            fragment.isTransitioning = false
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            callback()
            fragment.isTransitioning = false
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0

        /**
         * Gives the companion code access to textureView typed as EditLayerTextureView.
         */
        private fun EditLayerFragment.getTextureView(): EditLayerTextureView {
            return textureView
        }
    }

    /**
     * Reports the texture view's global mask time, not the clip-local play position.
     */
    override fun getPosition(): Long {
        return getTextureView().getGlobalMaskTime()
    }

    override fun getOverlayView(): MaskEditOverlayView? = maskOverlay

    /**
     * The pre-draw listener on the content view's tree gets this fragment and the texture view.
     */
    override fun setupTextureView(activity: Activity, textureView: EditLayerTextureView) {
        val editLayerTextureView = textureView
        contentView.apply {
            viewTreeObserver.addOnPreDrawListener(EditLayerPreDrawListener(this@EditLayerFragment, editLayerTextureView))
        }
    }

    /**
     * Found in the fragment's own content, unlike the seek and play views, which come from the
     * activity.
     */
    override fun createTextureView(activity: Activity): EditLayerTextureView {
        return contentView.findViewById<EditLayerTextureView>(R.id.seg_texture)!!
    }
}

/*
 * A pop-up editing layer that lets the user tune image adjustments of the selected video clip and
 * keyframe them. createView inflates the panel, connects the reset, compare, ruler and list
 * controls to an AdjustPresenter, and, when the layer delegate reports applied, attaches that
 * presenter, which then calls back into the refresh methods here. While the layer is open,
 * playback loops and a scroll listener re-reads each adjust value at the playback position.
 * onDismiss undoes what createView set up, and confirm or cancel hand the result to VideoUtils and
 * report the built params to TrackerHub.
 */
package com.eltator.vanilla.activity.video.menu.layer.adjust

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.video.util.VideoUtils
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.editor.clip.action.EditorActionListener
import app.video.edit.action.VideoEditPresenter
import app.editor.menu.AdjustPreviewMenu
import app.editor.menu.AvailabilityControl
import app.editor.menu.PopLayerManager
import adjust.AdjustEffectApplier
import adjust.AdjustEffectProvider
import adjust.AdjustPresenter
import app.video.clipselect.AdjustLayerPresenter
import app.video.menu.layer.adjust.effect.AdjustValueEffect
import app.video.layer.download.ConfirmCancelLayer
import app.video.beauty.BeautyTouchListener
import app.video.beauty.effect.BaseEffect
import app.beauty.makeup.MakeupRefreshListener
import app.video.util.toFilterParamMap
import app.track.impl.TrackerHub
import app.core.common.util.thread.MainThread
import editor.timeline.clip.ScrollListener
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.adapter.StBeautyShapeListAdapter
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview.SelectedRecyclerView
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.ruler.BeautyRulerView
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView

@Keep
class AdjustPopLayer(
    name: String,
    val layer: PopLayerManager,
    instruction: VideoEditPresenter,
    val activityCtrl: EditorActionListener
) : ConfirmCancelLayer(name, layer, instruction, activityCtrl), MakeupRefreshListener {

    private lateinit var btnReset: View
    private lateinit var btnCompare: View


    private lateinit var ruler: BeautyRulerView
    private lateinit var adjustList: SelectedRecyclerView
    private lateinit var errorView: TextView
    private lateinit var container: View
    private lateinit var mKeyFrameView: KeyFrameToolView
    private var mApplyToolView: ToolView? = null

    /**
     * Read once, when the layer is constructed.
     */
    private var screenWidth: Int = VideoUtils.getScreenWidth(VideoUtils.sAppContext)
    /**
     * A sixth of the screen width with integer division, e.g. 1080 gives 180 and 1085 still gives
     * 180. It must be declared above the adapter, because property initializers run in declaration
     * order.
     */
    private var itemWidth: Int = screenWidth / 6


    private val adjustListAdapter = StBeautyShapeListAdapter(null, itemWidth)

    /**
     * absoluteTime and totalDuration are unused. refreshKeyFrameProgress takes the time from
     * mInstruction's playback position instead.
     */
    private val mSeekViewScrollListener = object :
        ScrollListener {
        override fun onScroll(absoluteTime: Long, totalDuration: Long) {
            refreshKeyFrameProgress()
            mKeyFrameView.checkKeyFrameState(mInstruction)
        }
    }

    /**
     * Built during construction and given this layer before the class body below it has finished
     * initialising.
     */
    private val layerContext =
        AdjustLayerPresenter(getInstruction(), activityCtrl, layer, this)

    private val presenter = AdjustPresenter()

    override fun createView(activity: AppCompatActivity): View {
        val rootView =
            LayoutInflater.from(activity).inflate(R.layout.layer_edit_clip_adjust_new, null)
        // Each `!!` throws a NullPointerException if the inflated layout lacks that id.
        btnReset = rootView.findViewById(R.id.btn_reset)!!
        btnCompare = rootView.findViewById(R.id.btn_compare)!!
        ruler = rootView.findViewById(R.id.ruler)!!
        adjustList = rootView.findViewById(R.id.adjust_list)!!
        errorView = rootView.findViewById(R.id.tv_error)!!
        container = rootView.findViewById(R.id.container)!!


        // Only a Video clip can be reset. With keyframes, the reset waits for the user to confirm
        // it in a dialog, while a clip without keyframes resets at once. For any other clip the
        // elvis branch yields Unit and nothing happens.
        btnReset.setOnClickListener {
            (getInstruction().getCurrentClip() as? Video)?.let {
                if (it.isKeyFramesAvailable()) {
                    AlertDialog.Builder(context).setMessage(R.string.adjust_reset_alert)
                        .setPositiveButton(R.string.alert_reset) { dialog, _ ->
                            presenter.reset()
                            dialog.dismiss()
                        }.setNegativeButton(R.string.alert_cancel) { dialog, _ ->
                            dialog.cancel()
                        }.create().show()
                } else {
                    presenter.reset()
                }
            } ?: Unit
        }
        // Holding the button shows the unadjusted frame, and releasing it brings back the edited
        // one.
        btnCompare.setOnTouchListener(object : BeautyTouchListener() {
            override fun onPress() {
                presenter.showOriginal()
            }

            override fun onRelease() {
                presenter.restoreEdited()
            }
        })

        ruler.addOnProgressCallback(object : BeautyRulerView.ProgressCallback {
            // Only progress and the move flag reach the presenter, and pts is dropped.
            override fun onProgressChanged(progress: Int, pts: Float, move: Boolean) {
                presenter.onDrag(progress, move)
            }
        })

        adjustList.adapter = adjustListAdapter
        adjustList.setOnSelectedListener(object : SelectedRecyclerView.OnSelectedListener {

            // A new selection goes through onItemSelected with its delay, while tapping the
            // current item again goes through selectEffect.
            override fun onSelectionChanged(position: Int, delay: Int) {
                Log.i("beautyShape", "onItemAutoSelected = " + position)
                presenter.onItemSelected(position, delay)
            }

            override fun onItemReselected(position: Int) {
                presenter.selectEffect(position)
            }

        })

        VideoUtils.resetAdjustLayers(getInstruction())

        // mKeyFrameView is lateinit and set only in createLeftToolsView, so that must run before
        // this line or Kotlin throws UninitializedPropertyAccessException.
        mKeyFrameView.checkKeyFrameState(mInstruction)
        getInstruction().apply {
            // Looping and the scroll listener stay on until onDismiss turns them off, so the two
            // must stay paired.
            setLooping(true)
            addScrollListener(mSeekViewScrollListener)
            (mActivityCtrl as VideoEditSubtitlePresenter).hideHintView()
            mKeyFrameView.checkKeyFrameState(mInstruction)
        }

        // The post delays enabling the apply tool until after the current main-thread message. It
        // does nothing when createRightToolsView returned null.
        MainThread.Holder.instance.handler.post {
            mApplyToolView?.setEnabled(true)
        }

        // Without an applied delegate the presenter is never attached or bound, and only the error
        // text shows.
        if (layerContext.delegate.isApplied()) {
            presenter.attach(
                layerContext,
                AdjustEffectApplier(mInstruction, getInstruction()),
                AdjustEffectProvider(mInstruction)
            )
            presenter.bindView(this)
        } else {
            refreshError(0)
        }

        // The hook is removed in onDismiss, and adding it twice would leave a second copy behind.
        layer.controls.add(cancelConfirmHook)
        return rootView
    }


    override fun getDesc(activity: AppCompatActivity): String {
        return activity.getString(R.string.adjust)
    }


    /**
     * The apply runs inside runSilently, and the params tracked afterwards are built from
     * mInstruction. A null build skips tracking.
     */
    override fun onConfirm() {
        layerContext.runSilently {
            VideoUtils.applyAdjustLayers(getInstruction())
        }
        VideoUtils.buildAdjustParams(mInstruction)?.let {
            TrackerHub.instance.trackValues(
                "Adjust_Tick",
                it.toFilterParamMap()
            )
        }
    }

    /**
     * Mirrors onConfirm, with cancelAllAdjusts in place of applyAdjustLayers and a different event
     * name.
     */
    override fun onCancel() {
        layerContext.runSilently {
            VideoUtils.cancelAllAdjusts(getInstruction())
        }
        VideoUtils.buildAdjustParams(mInstruction)?.let {
            TrackerHub.instance.trackValues(
                "Adjust_Cancel",
                it.toFilterParamMap()
            )
        }
    }

    /**
     * Reverses createView's setup: it stops looping, removes the scroll listener, shows the hint
     * view again and removes the availability hook, after which the presenter is dismissed and the
     * layer context refreshed.
     */
    override fun onDismiss() {
        super.onDismiss()
        VideoUtils.clearAdjustLayer(getInstruction())
        getInstruction().apply {
            setLooping(false)
            removeScrollListener(mSeekViewScrollListener)
            (mActivityCtrl as VideoEditSubtitlePresenter).showHintView()
        }
        presenter.dismiss()
        layerContext.refresh()
        layer.controls.remove(cancelConfirmHook)
    }

    /**
     * The error argument is ignored, so every code shows the same message. The list container
     * stays hidden until refreshAllEffect(effects) shows it again.
     */
    override fun refreshError(error: Int) {
        errorView.visibility = View.VISIBLE
        errorView.text = VideoUtils.sAppContext.getString(R.string.adjust_error)
        container.visibility = View.GONE
    }

    override fun refreshAllEffect() {
        adjustListAdapter.notifyDataSetChanged()
    }

    override fun refreshEffect(position: Int) {
        adjustListAdapter.notifyItemChanged(position)
    }

    /**
     * toInt truncates each bound, so a left value of -49.7 becomes -49. The ruler is disabled
     * while the effect is closed.
     */
    override fun refreshRuler(valueEffect: BaseEffect) {
        ruler.apply {
            setProgressRule(
                valueEffect.leftPgsValue().toInt(),
                valueEffect.rightPgsValue().toInt(),
                valueEffect.anchorPgsValue().toInt(),
                valueEffect.getCurrentProgress().toInt()
            )
            setDisable(valueEffect.isEffectClosed())
        }
    }

    /**
     * Overrides the error state: the container becomes visible and the error text is hidden before
     * the adapter takes the new list.
     */
    override fun refreshAllEffect(effects: List<BaseEffect>) {
        container.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        adjustListAdapter.items = effects
        adjustListAdapter.notifyDataSetChanged()
    }

    override fun selectPosition(index: Int) {
        adjustList.selectPosition(index)
    }


    override fun canOutsideClose(): Boolean = false

    override fun unCoverTimelineView(): Boolean = true

    /**
     * Must be called before createView, since createView and the scroll listener use
     * mKeyFrameView.
     */
    override fun createLeftToolsView(): View {
        mKeyFrameView = KeyFrameToolView(
            context,
            R.drawable.ic_timeline_keyframe_2,
            R.drawable.ic_timeline_keyframe_operation_2,
            R.string.video_editor_btn_keyframe_text
        )
        mKeyFrameView.setOnClickListener {
            onKeyFrameClick()
        }
        mKeyFrameView.setCountTag(ADJUST_COUNT_TAG)
        return mKeyFrameView
    }

    /**
     * In an AdjustPreviewMenu no apply tool exists, so mApplyToolView stays null and every later
     * `?.` call on it is skipped.
     */
    override fun createRightToolsView(): View? {
        if (mLayer is AdjustPreviewMenu) {
            return null
        }
        mApplyToolView =
            ToolView(context, R.drawable.icon_edit_apply_to_all, R.string.apply_new)
        mApplyToolView?.setOnClickListener {
            onApplyAllClick()
        }
        mApplyToolView?.setCountTag(ADJUST_COUNT_TAG)
        return mApplyToolView
    }

    private fun onApplyAllClick() {
        // The adjusts go to every video (the presenter's apply-all) before the params are built
        // and tracked.
        presenter.hidePanel()
        // The button stays disabled until the next createView posts setEnabled(true).
        mApplyToolView?.isEnabled = false
        VideoUtils.showToast(context, context.getString(R.string.already_apply_all))
        VideoUtils.buildAdjustParams(mInstruction)?.let {
            TrackerHub.instance.trackValues(
                "Adjust_All",
                it.toFilterParamMap()
            )
        }
    }

    override fun needSelectedClip() = true

    /**
     * Restricts clip selection to Video clips only.
     */
    override fun canSelectClipClasses(): List<Class<*>> = ArrayList<Class<*>>().apply {
        add(Video::class.java)
    }

    private fun onKeyFrameClick() {
        // An impl with no resolvable Video is skipped; later impls and the state refresh after
        // the loop still run.
        getInstruction().asList().forEach { instruction ->
            val clip = (instruction.getCurrentClip() as? Video) ?: instruction.getTrackingPair()?.second?.originClip as? Video
            if (clip == null) return@forEach
            // isAddMode is read again on each pass, so every instruction gets an add or a remove
            // according to the mode at that moment.
            if (mKeyFrameView.isAddMode()) {
                VideoUtils.addKeyFrame(instruction, clip)
            } else {
                VideoUtils.removeKeyFrame(instruction, clip)
            }
        }
        mKeyFrameView.checkKeyFrameState(mInstruction)
        refreshKeyFrameProgress()
    }


    /**
     * Nothing happens unless the current clip of getInstruction() is a Video.
     */
    fun refreshKeyFrameProgress() {
        val video = getInstruction().getCurrentClip() as? Video ?: return
        val time = mInstruction.getPlaybackPosition()

        presenter.effects?.forEach {
            // Effects that are not AdjustValueEffect keep their values.
            if (it !is AdjustValueEffect) return@forEach
            // Each adjust mode, by its position in the enum, reads its own keyframed value
            when (it.adjustMode.ordinal) {
                0 -> it.setCurrentEffectValue(video.getAdjustBrightness(time))
                1 -> it.setCurrentEffectValue(video.getAdjustContrast(time))
                2 -> it.setCurrentEffectValue(video.getAdjustDarkAngle(time))
                3 -> it.setCurrentEffectValue(video.getAdjustSaturation(time))
                4 -> it.setCurrentEffectValue(video.getAdjustSharpness(time))
                5 -> it.setCurrentEffectValue(video.getAdjustTemperature(time))
                6 -> it.setCurrentEffectValue(video.getAdjustHighlight(time))
                7 -> it.setCurrentEffectValue(video.getAdjustShadow(time))
                8 -> it.setCurrentEffectValue(video.getAdjustTint(time))
                9 -> it.setCurrentEffectValue(video.getAdjustBlackPoint(time))
                10 -> it.setCurrentEffectValue(video.getAdjustReddening(time))
                11 -> it.setCurrentEffectValue(video.getAdjustExposure(time))
                else -> {}
            }
        }

        // Only the selected effect moves the ruler, using its apply progress truncated to an Int.
        presenter.getCurrentEffect()?.let {
            ruler.setProgress(it.getApplyProgress().toInt(), false)
        }

        // The whole list is redrawn so that every changed value shows.
        refreshAllEffect()
    }

    /**
     * Confirm and cancel follow the presenter's isAnimating, as in the beauty layer's hook;
     * availableLast is ignored.
     */
    private val cancelConfirmHook = object : AvailabilityControl {
        override fun updateAvailable(availableLast: Boolean): Boolean {
            return presenter.isAnimating()
        }

        override fun isAvailable(): Boolean {
            return presenter.isAnimating()
        }

    }

    companion object {
        /**
         * Both tool views share this count tag.
         */
        private const val ADJUST_COUNT_TAG = "ADJUST_COUNT_TAG"
    }
}

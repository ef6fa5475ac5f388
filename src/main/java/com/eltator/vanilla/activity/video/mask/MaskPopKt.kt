/*
 * Builds and drives a centered popup where one video track gets a mask mode, a preview on a
 * texture view and a segmentation render. show() inflates the layout, hands each button a listener
 * object that holds this popup, registers the model-state listener and the segmentation callback,
 * and requests the human, head and custom models. Playback callbacks from the texture view move
 * the seek bar and start segmentation. Segmentation results come back through recoListener to
 * refresh the mask, the seek bar and the render controls. selectFeature, updateRenderEnabled and
 * updateRenderProgress keep the tab selection, the render button and the percentage label in line
 * with the track's recognized map and category range; all of them assume show() has already set
 * the lateinit views.
 */
package com.eltator.vanilla.activity.video.mask

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.MainThread
import com.facebook.drawee.view.SimpleDraweeView
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.modelload.FeatureModelEnum
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import recognize.engine.load.FeatureModelLoadManager
import recognize.engine.load.ModelStateListener
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import segment.result.SaveResult
import app.reco.attach.callback.SegCallback
import app.video.effect.PlayCallback
import app.core.VideoUtils
import app.util.setTransparentBackground
import app.util.showPopupAtLocation
import app.video.mask.listeners.VideoSelectListener
import app.video.mask.listeners.RenderClickListener
import app.video.mask.listeners.MattingCancelListener
import app.video.mask.listeners.PlayToggleListener
import app.video.mask.listeners.MaskPopClickListener
import app.video.mask.listeners.MaskDismissListener
import app.video.mask.listeners.ChromaClickListener
import app.video.mask.listeners.MaskViewClickListener
import app.video.mask.listeners.MaskItemSelectListener
import app.video.mask.listeners.MaskCompleteListener
import app.video.mask.listeners.HumanMaskClickListener
import app.video.mask.listeners.OriginMaskClickListener
import app.video.mask.listeners.CustomMaskClickListener
import app.video.mask.listeners.MaskSeekBarListener
import app.video.mask.listeners.HeadMaskClickListener
import app.video.mask.listeners.MaskSeekBarSelectorListener
import ui.popup.PopupWindowHelper
import versa.recognize.build.VersaSDKHelper
import java.lang.ref.WeakReference

/**
 * PopupWindowHelper receives the activity, which show() then uses for inflation and for the
 * alive-window check; the presenter does model preparation and segmentation.
 */
class MaskPopKt(activity: Activity, @JvmField val mMaskPresenter: MaskPresenter) : PopupWindowHelper(activity) {

    @JvmField
    var videoSelectListener: VideoSelectListener? = null

    /**
     * Also acts as the shown-once flag: show() returns at once when this is already initialized,
     * so an instance is built and shown only one time.
     */
    lateinit var mPop: PopupWindow
    /**
     * Set in show() and read by every callback; playback code casts it to Video for its in point,
     * duration and texture attachment.
     */
    lateinit var mRecognizeItem: RecognizeTrack
    lateinit var mContentView: ViewGroup
    lateinit var mTextureView: MaskTextureViewKt
    lateinit var mMaskSeekBar: MaskSeekBar
    lateinit var ivPlay: ImageView
    lateinit var vPlay: View
    lateinit var tvHumanMask: TextView
    lateinit var tvChroma: TextView
    lateinit var tvHeadMask: TextView
    lateinit var tvOrigin: TextView
    lateinit var tvCustom: TextView
    lateinit var mRenderOn: View
    lateinit var ivRenderAnim: SimpleDraweeView
    lateinit var mRenderOff: View
    lateinit var render: View
    lateinit var tvRenderProgress: TextView
    lateinit var mCustomHint: View
    @JvmField
    var onDismissListener: PopupWindow.OnDismissListener? = null
    /**
     * Not assigned in this class; it is passed with recognizeFeature to showAnim when a
     * seek-and-wait segmentation returns.
     */
    @JvmField
    var animKey: String? = null
    /**
     * updateRenderProgress reads progress for this feature, while currentFeature records the
     * argument of the last selectFeature call; this class never changes this one.
     */
    @JvmField
    var recognizeFeature: FeatureEnum = FeatureEnum.MASK_DEFAULT_SELECT
    @JvmField
    var currentFeature = FeatureEnum.MASK_DEFAULT_SELECT

    // 分割结束
    @JvmField
    val recoListener = object : SegCallback {
        // Only a human or head selection reacts. A result whose map is not equal to the track's
        // current recognizedMap is dropped, so a late callback for other data cannot repaint this
        // preview.
        override fun onHide(recoMap: RecognizedMap, saveResult: SaveResult) {
            val feature = mRecognizeItem.selectFeature
            if (feature == FeatureEnum.HUMAN || feature == FeatureEnum.HEAD) {
                // 识别结果不是当前片段
                if (mRecognizeItem.recognizedMap != recoMap) {
                    return
                }
                // The mask is refreshed before the animation is primed at the same timestamp so
                // the animation uses the new mask; after that the seek bar redraws and the render
                // button and percentage are recomputed.
                mTextureView.refreshMask(recoMap, saveResult.timestamp)
                mTextureView.readyMaskAnim(feature, saveResult.timestamp, true)
                mMaskSeekBar.invalidate()
                updateRenderEnabled()
                updateRenderProgress()
            }
        }
    }

    /**
     * Completion callback that selectFeature hands to doSeekMaskWaitResult; it replays the mask
     * animation for animKey and recognizeFeature.
     */
    val _doSeekMaskWaitResult = {
        mTextureView.showAnim(animKey, recognizeFeature)
    }

    @JvmField
    val modelLoadListener = object : ModelStateListener {

        @MainThread
        override fun onModelLoadSucceed(modelEnum: FeatureModelEnum, success: Boolean) {
            // Enables and fully shows only the tab whose model has just loaded, undoing the
            // dimming that show() and onModelLoading apply.
            when (modelEnum) {
                FeatureModelEnum.HUMAN -> {
                    tvHumanMask.isEnabled = true
                    tvHumanMask.alpha = 1f
                }
                FeatureModelEnum.HEAD -> {
                    tvHeadMask.isEnabled = true
                    tvHeadMask.alpha = 1f
                }
                else -> {

                }
            }
        }

        override fun onModelNotSupported(modelEnum: FeatureModelEnum) {
        }

        @MainThread
        override fun onModelReleased(modelEnum: FeatureModelEnum) {
        }

        @MainThread
        override fun onModelLoadFailed(modelEnum: FeatureModelEnum, modelKey: String?) {
        }

        // While a model loads, its tab is disabled and dimmed to 20% alpha; other model types
        // change nothing.
        override fun onModelLoading(modelEnum: FeatureModelEnum, partLoaded: Boolean) {
            when (modelEnum) {
                FeatureModelEnum.HUMAN -> {
                    tvHumanMask.isEnabled = false
                    tvHumanMask.alpha = .2f
                }
                FeatureModelEnum.HEAD -> {
                    tvHeadMask.isEnabled = false
                    tvHeadMask.alpha = .2f
                }
                else -> {

                }
            }
        }

    }

    /**
     * Returns the render area to idle: clearing the controller stops the render animation, the
     * on/off panels swap, the play control reappears, the seek bar unfreezes and forced
     * segmentation stops.
     */
    fun resetRenderState() {
        ivRenderAnim.controller = null
        mRenderOn.visibility = View.GONE
        mRenderOff.visibility = View.VISIBLE
        vPlay.visibility = View.VISIBLE
        mMaskSeekBar.freeze(false)
        mMaskPresenter.segManager.stopForceSeg()
    }

    @JvmField
    val playListener = object : PlayCallback {
        override fun onProgress(position: Long, duration: Long) {
            // Progress within the clip, as a float thanks to the 1f factor: position 3000, inPoint
            // 1000 and playDuration 4000 give (3000 - 1000) / 4000 = 0.5.
            val recognizeProgress =
                ((position - mRecognizeItem.inPoint) * 1f) / (mRecognizeItem as Video).playDuration
            mMaskSeekBar.setProgressUI(recognizeProgress)
        }

        override fun onRangeChanged(start: Long, end: Long) {

        }

        // Starting playback also starts segmentation of this one track on the texture view, up to
        // the track's end.
        override fun onStart() {
            mMaskSeekBar.notifyPlaying(true)
            val recognizeItemList = arrayListOf(mRecognizeItem)

            mMaskPresenter.startSegmentation(
                recognizeItemList,
                mTextureView,
                mRecognizeItem.end
            )
        }

        override fun onPause(position: Long) {

        }

        // Swaps the play icon and stops play-time segmentation. It then segments the frame where
        // playback stopped, so the paused preview still gets a mask.
        override fun onPlayEnd() {
            ivPlay.setImageResource(R.drawable.ic_pause)
            mMaskSeekBar.notifyPlaying(false)

            mMaskPresenter.segManager.stopPlaySeg()
            val recognizeItemList = arrayListOf(mRecognizeItem)
            mMaskPresenter.doSeekMaskAutoSeg(recognizeItemList, mTextureView.currentPosition)
        }

    }

    /**
     * Holds the popup through a WeakReference so the texture view's init listener does not keep it
     * reachable; if the popup has been collected, onReady does nothing.
     */
    class WeakPopCallback(pop: MaskPopKt, private val recognizeItem: RecognizeTrack) :
        OnlyClipTextureViewKt.InitListener {

        private val popRef = WeakReference(pop)
        override fun onReady() {
            val maskPop = popRef.get() ?: return
            val item = recognizeItem
            // Resources are prepared only while the popup is still showing, so a texture view that
            // becomes ready after dismissal starts no work.
            if (maskPop.mPop.isShowing) {
                maskPop.mMaskPresenter.prepareResource(
                    item,
                    false,
                    MaskItemSelectListener(maskPop),
                    MaskCompleteListener(maskPop, item)
                )
            }
        }
    }

    /**
     * Built together with this object and registered on the seek bar in show().
     */
    val progressListener = MaskSeekBarListener(this)

    /**
     * Must run before any other member that touches the lateinit views; calling it again on the
     * same instance does nothing.
     */
    fun show(recognizeItem: RecognizeTrack) {
        if (this::mPop.isInitialized) {
            return
        }
        mMaskPresenter.apply {
            FeatureModelLoadManager.getInstance().stateListeners.add(modelLoadListener)

            this@MaskPopKt.mRecognizeItem = recognizeItem
            // Each opening starts from the default feature. The track's category range is then
            // reset to that feature and its name, and !! throws if the track has no range.
            recognizeItem.setTempSelectFeature(FeatureEnum.MASK_DEFAULT_SELECT)

            recognizeItem.getRecognizeCategoryRange(null)!!.reset(
                recognizeItem.selectFeature,
                recognizeItem.selectFeature.name
            )
            // Inflated without a parent; the PopupWindow below sets the size: 295 dp wide and
            // content height.
            mContentView = LayoutInflater.from(activity).inflate(R.layout.pop_matting, null) as ViewGroup
            // Focusable and touchable so the popup takes input, with a transparent background.
            mPop = PopupWindow(mContentView, VideoUtils.dpToPx(295f), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                isFocusable = true
                isTouchable = true
                setTransparentBackground(this)
            }
            mCustomHint = mContentView.findViewById<View>(R.id.customHint)!!
            mTextureView = mContentView.findViewById<MaskTextureViewKt>(R.id.maskTexture)!!
            mTextureView.apply {
                // The weak init callback calls prepareResource once the texture is ready;
                // addPlayCallback routes playback events to playListener.
                attach(recognizeItem as Video, WeakPopCallback(this@MaskPopKt, recognizeItem))
                addPlayCallback(playListener)
            }
            mMaskSeekBar = mContentView.findViewById<MaskSeekBar>(R.id.maskSeekBar)!!
            mMaskSeekBar.apply {
                setItem(recognizeItem)
                setOnProgressChangedListener(progressListener)
                setOnSelectorChangedListener(MaskSeekBarSelectorListener(this@MaskPopKt))
            }
            ivPlay = mContentView.findViewById<ImageView>(R.id.ivPlay)!!
            vPlay = mContentView.findViewById<View>(R.id.vPlay)!!
            vPlay.setOnClickListener(PlayToggleListener(this@MaskPopKt))
            mContentView.findViewById<View>(com.eltator.share.R.id.cancel)!!.setOnClickListener(MattingCancelListener(this@MaskPopKt))
            mContentView.findViewById<View>(R.id.ll_user_matting)!!.setOnClickListener(MaskPopClickListener(this@MaskPopKt))
            tvHumanMask = mContentView.findViewById<TextView>(R.id.tvHumanMask)!!
            tvChroma = mContentView.findViewById<TextView>(R.id.tvChroma)!!
            tvHeadMask = mContentView.findViewById<TextView>(R.id.tvHeadMask)!!
            tvOrigin = mContentView.findViewById<TextView>(R.id.tvPic)!!
            tvCustom = mContentView.findViewById<TextView>(R.id.tvCustom)!!
            // The human tab starts selected in the view even though the track's feature is the
            // default. While this flag is set, selectFeature(HUMAN) returns early.
            tvHumanMask.isSelected = true
            mContentView.findViewById<ImageView>(R.id.iv_chroma_pro)!!.visibility = View.VISIBLE
            tvChroma.setOnClickListener(ChromaClickListener(this@MaskPopKt, recognizeItem))
            tvHumanMask.setOnClickListener(HumanMaskClickListener(this@MaskPopKt, recognizeItem))
            tvHeadMask.setOnClickListener(HeadMaskClickListener(this@MaskPopKt, recognizeItem))
            tvOrigin.setOnClickListener(OriginMaskClickListener(this@MaskPopKt, recognizeItem))
            mContentView.findViewById<ImageView>(R.id.iv_custom_pro)!!.visibility = View.VISIBLE
            tvCustom.setOnClickListener(CustomMaskClickListener(this@MaskPopKt, recognizeItem))
            // Without OpenCL support the custom and head tabs are hidden.
            if (!VersaSDKHelper.supportOpenCl()) {
                tvCustom.visibility = View.GONE
                tvHeadMask.visibility = View.GONE
            }
            mRenderOn = mContentView.findViewById<View>(R.id.llRenderOn)!!
            mRenderOff = mContentView.findViewById<View>(R.id.llRenderOff)!!
            val mask = mContentView.findViewById<View>(R.id.ll_bottom)!!
            ivRenderAnim = mContentView.findViewById<SimpleDraweeView>(R.id.ivRenderAnim)!!
            render = mContentView.findViewById<TextView>(R.id.render)!!
            tvRenderProgress = mContentView.findViewById<TextView>(R.id.tvRenderProgress)!!
            render.setOnClickListener(RenderClickListener(this@MaskPopKt))
            mask.setOnTouchListener(MaskViewClickListener(this@MaskPopKt))
            // Human and head tabs start disabled at 20% alpha until modelLoadListener reports
            // their models loaded; that listener was registered at the top of show(), before
            // initModel is called.
            tvHeadMask.isEnabled = false
            tvHeadMask.alpha = .2f
            tvHumanMask.isEnabled = false
            tvHumanMask.alpha = .2f
            FeatureModelLoadManager.getInstance().initModel(FeatureModelEnum.HEAD)
            FeatureModelLoadManager.getInstance().initModel(FeatureModelEnum.HUMAN)

            // Registers recoListener so segmentation results reach onHide; the human, head and
            // custom models are then requested from the presenter.
            addDefaultCallback(recoListener)
            mMaskPresenter.prepareModel(FeatureEnum.HUMAN)
            mMaskPresenter.prepareModel(FeatureEnum.HEAD)
            prepareModel(FeatureEnum.CUSTOM)
            mPop.setOnDismissListener(MaskDismissListener(this@MaskPopKt))
            // The window is dimmed and the popup shown only while the activity is alive and its
            // window active. Otherwise the popup is built but not shown, and outside-touch
            // handling is still attached.
            if (!activity.isDestroyed && !activity.isFinishing && activity.window.isActive) {
                setWindowAlpha(0.7f)
                showPopupAtLocation(activity, mPop, Gravity.CENTER, 0, 0)
            }
            attachOutsideTouch(mPop)
        }
    }


    /**
     * currentFeature is updated first, even when a branch then returns early. Each branch returns
     * if its tab is already selected, so tapping it again neither resets the range nor segments
     * again. Otherwise that tab becomes the only selected one and the seek bar mode and render
     * button are set.
     */
    fun selectFeature(
        feature: FeatureEnum,
        item: RecognizeTrack
    ) {
        currentFeature = feature
        when (feature) {
            FeatureEnum.HUMAN -> {
                if (tvHumanMask.isSelected) {
                    return
                }
                // Human and head reset the range to the track's current selectFeature and its
                // name; !! throws when the range is missing.
                mRecognizeItem.getRecognizeCategoryRange(null)!!.reset(
                    mRecognizeItem.selectFeature,
                    mRecognizeItem.selectFeature.name
                )
                tvHumanMask.isSelected = true
                tvHeadMask.isSelected = false
                tvOrigin.isSelected = false
                tvChroma.isSelected = false
                tvCustom.isSelected = false
                mMaskSeekBar.setMaskMode(true)
                updateRenderEnabled()
                mCustomHint.visibility = View.GONE
            }
            FeatureEnum.HEAD -> {
                if (tvHeadMask.isSelected) {
                    return
                }
                mRecognizeItem.getRecognizeCategoryRange(null)!!.reset(
                    mRecognizeItem.selectFeature,
                    mRecognizeItem.selectFeature.name
                )
                tvHeadMask.isSelected = true
                tvHumanMask.isSelected = false
                tvOrigin.isSelected = false
                tvChroma.isSelected = false
                tvCustom.isSelected = false
                mMaskSeekBar.setMaskMode(true)
                updateRenderEnabled()
                mCustomHint.visibility = View.GONE
            }
            // Custom and origin leave mask mode, disable render and clear the range; the safe call
            // skips a missing range here, unlike the chroma branch, which uses !!.
            FeatureEnum.CUSTOM -> {
                if (tvCustom.isSelected) {
                    return
                }
                tvHeadMask.isSelected = false
                tvHumanMask.isSelected = false
                tvOrigin.isSelected = false
                tvChroma.isSelected = false
                tvCustom.isSelected = true
                mMaskSeekBar.setMaskMode(false)
                render.isEnabled = false
                mCustomHint.visibility = View.VISIBLE
                mRecognizeItem.getRecognizeCategoryRange(null)?.reset(null)
            }
            FeatureEnum.MASK_DEFAULT_SELECT -> {
                if (tvOrigin.isSelected) {
                    return
                }
                tvHeadMask.isSelected = false
                tvHumanMask.isSelected = false
                tvOrigin.isSelected = true
                tvChroma.isSelected = false
                tvCustom.isSelected = false
                mMaskSeekBar.setMaskMode(false)
                render.isEnabled = false
                mCustomHint.visibility = View.GONE
                mRecognizeItem.getRecognizeCategoryRange(null)?.reset(null)
            }
            else -> {
                // ordinal 2 is the chroma keying feature; other features change no selection
                if (feature.ordinal == 2) {
                    // This branch selects the tvChroma tab, shows the custom hint and clears the
                    // range.
                    if (tvChroma.isSelected) {
                        return
                    }
                    tvHeadMask.isSelected = false
                    tvHumanMask.isSelected = false
                    tvOrigin.isSelected = false
                    tvChroma.isSelected = true
                    tvCustom.isSelected = false
                    mMaskSeekBar.setMaskMode(false)
                    render.isEnabled = false
                    mCustomHint.visibility = View.VISIBLE
                    mRecognizeItem.getRecognizeCategoryRange(null)!!.reset(null)
                }
            }
        }
        // Reached by every call that did not return early, including features no branch matched.
        // It segments the frame at the playhead and replays the animation through
        // _doSeekMaskWaitResult when the result arrives.
        mMaskPresenter.doSeekMaskWaitResult(
            null,
            arrayListOf(item),
            mTextureView.currentPosition,
            _doSeekMaskWaitResult
        )
    }

    /**
     * Called by the seek bar's selector after it re-split the track's category range: render state
     * and progress follow the new range, and the frame at the playhead is segmented again.
     */
    fun refreshCategories() {
        updateRenderEnabled()
        updateRenderProgress()
        mMaskPresenter.doSeekMaskAutoSeg(arrayListOf(mRecognizeItem), mTextureView.currentPosition)
    }

    @SuppressLint("SetTextI18n")
    fun updateRenderProgress() {
        // Without a recognized map there is no progress to show, and the label keeps its old text.
        if (mRecognizeItem.recognizedMap == null) {
            return
        }
        val recognizeProgress = mRecognizeItem.getRecognizeProgress(recognizeFeature)
        // The percentage is truncated, not rounded: a progress of 0.456 shows 45%.
        tvRenderProgress.text = "${(recognizeProgress * 100).toInt()}%"
        // At full progress the render UI goes back to idle, the render button is recomputed and
        // the seek bar is told recognition finished.
        if (recognizeProgress >= 1f) {
            resetRenderState()
            updateRenderEnabled()
            mMaskSeekBar.notifyRecoFinish()
        }
    }


    /**
     * Render is enabled only when the track's feature is human or head, that tab is selected and
     * recognition for it is unfinished. A missing map or category range disables it, and any other
     * feature leaves the button as it was.
     */
    fun updateRenderEnabled() {
        if (mRecognizeItem.recognizedMap == null) {
            render.isEnabled = false
        } else {
            if (mRecognizeItem.getRecognizeCategoryRange(null) == null) {
                render.isEnabled = false
                return
            }
            when (mRecognizeItem.selectFeature) {
                FeatureEnum.HUMAN -> {
                    render.isEnabled =
                        tvHumanMask.isSelected && !mRecognizeItem.isRecognizeFinished(FeatureEnum.HUMAN)
                }
                FeatureEnum.HEAD -> {
                    render.isEnabled =
                        tvHeadMask.isSelected && !mRecognizeItem.isRecognizeFinished(FeatureEnum.HEAD)
                }
                else -> {}
            }
        }
    }

}

/*
 * Shows an editing layer for attaching stickers to tracked video, with a preview child fragment
 * and a control child fragment that share one TrackingAttachPresenter. Launcher.show sets the
 * lateinit inputs, adds the fragment, registers it as a back-press handler and disables the
 * editor's touch view. initViews wires the children's callbacks to the presenter and then loads
 * track instances. Confirm, cancel, cancelAnalyzing and back press all end in release(), which
 * undoes what the launcher set up.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.SplashActivity
import com.eltator.vanilla.activity.video.VideoEditActivity
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view.LayerPopMenuView
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.TrackingAttachControlFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingAttachPreviewFragment
import com.eltator.vanilla.activity.video.widget.newbie.NewbieGuideView
import app.core.AppExecutors
import app.core.VideoUtils
import app.editor.clip.action.EditorActionListener
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.material.toast.ToastUtil
import app.tracking.TrackingCallback
import app.tracking.TrackingInput
import app.video.edit.action.VideoEditPresenter
import app.tracking.attach.RefreshTask
import app.tracking.attach.KeyFrameClickListener
import app.tracking.attach.StickerPreparedListener
import app.tracking.attach.TransformListener
import app.tracking.attach.point.TrackingAttachTouchHandler
import newbie.NewbieGuideController

/**
 * onBackPressEvent returns true on every path, so a back press never passes beyond this fragment
 * while it is registered.
 */
class TrackingAttachFragment : AbsFragment(), VideoEditActivity.BackPressHandler {

    lateinit var botMenu: LayerPopMenuView

    /**
     * These four fields must be set before the view is created, because initViews reads them.
     * Launcher.show sets them before the add transaction; any other way of creating the fragment
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var trackingAttachInput: TrackingInput
    lateinit var instruction: VideoEditPresenter
    lateinit var activityCtl: EditorActionListener
    lateinit var trackingAttachListener: TrackingCallback

    lateinit var previewContainer: FrameLayout

    /**
     * Both children are created with this fragment, added in initViews and removed synchronously
     * in onDestroy.
     */
    @JvmField
    val previewFragment = TrackingAttachPreviewFragment()
    @JvmField
    val controlFragment = TrackingAttachControlFragment()

    lateinit var attachPresenter: TrackingAttachPresenter

    /**
     * Assigned only in addKeyFrameTool, which is why refreshKeyFrameBtn checks isInitialized
     * first.
     */
    lateinit var keyFrameView: KeyFrameToolView

    override fun initViews(root: View) {
        previewContainer = root.findViewById(R.id.attach_preview_container)!!
        val guideView: NewbieGuideView = root.findViewById(R.id.newbie_guide_view)!!
        newbieGuideView = guideView

        mNewbiePresenter = NewbieGuideController(
            guideView,
            instruction.environment,
            activity,
            false
        )

        // The presenter must exist before the touch handler and previewFragment.attachPresenter
        // below receive it directly, rather than through lambdas that read it later.
        attachPresenter = TrackingAttachPresenter(
            trackingAttachListener,
            trackingAttachInput,
            controlFragment,
            previewFragment,
            this,
            instruction.maskPresenter
        )

        botMenu = root.findViewById(R.id.bot_menu)!!

        // Confirm hands the presenter's output to the listener before release() tears the
        // presenter down.
        botMenu.onConfirm = {
            attachPresenter.run {
                previewView.hideMask()
                listener.bindInput(attachOutput)
            }
            release()
        }
        // Cancel clears the overlays and the listener instead of binding output; it runs the same
        // steps as cancelAnalyzing.
        botMenu.onCancel = {
            attachPresenter.run {
                previewView.clearOverlays()
                listener.clear()
            }
            release()
        }

        previewFragment.setInstructionAndContact(instruction, activityCtl)
        previewFragment.trackingAttachInput = trackingAttachInput
        previewFragment.setSelectVideo(trackingAttachInput.attachedVideo)

        // The handler receives the attached video's size as floats; a 1920x1080 video gives 1920f
        // and 1080f.
        previewFragment.setTouchCallback(
            TrackingAttachTouchHandler(
                trackingAttachInput.attachedVideo.width.toFloat(), trackingAttachInput.attachedVideo.height.toFloat(),
                previewFragment, controlFragment, this, attachPresenter
            )
        )
        previewFragment.onPageStageCleared = {
            attachPresenter.updatePageStage(false)
        }
        previewFragment.onPageStageSet = {
            attachPresenter.updatePageStage(true)
        }
        // A key frame change first updates the button state and then applies the key frame.
        previewFragment.onKeyFrameChanged = {
            refreshKeyFrameBtn()
            attachPresenter.applyKeyFrame()
        }
        previewFragment.attachPresenter = attachPresenter
        previewFragment.isLoadingFinished = {
            attachPresenter.trackingReady
        }
        previewFragment.onSelectTrackingStickerChanged = {
            attachPresenter.updateControlsVisibility()
            refreshKeyFrameBtn()
            attachPresenter.applyKeyFrame()
        }
        previewFragment.stickerPreparedListener = StickerPreparedListener(this)

        childFragmentManager.beginTransaction().add(R.id.attach_preview_container, previewFragment)
            .commitAllowingStateLoss()

        controlFragment.transformListener = TransformListener(this)

        // After an instance is selected, the guide is tried 500 ms later. The isAdded check skips
        // it if the fragment has been removed in the meantime, since showNewbieGuide calls
        // requireActivity.
        controlFragment.onInstanceSelectListener = {
            attachPresenter.selectInstance(it, true)
            AppExecutors.Holder.INSTANCE.mainHandler.postDelayed(Runnable {
                if (!isAdded) return@Runnable
                showNewbieGuide()
            }, 500)
        }
        controlFragment.onCompleteListener = {
            attachPresenter.setPreviewMode(false)
            attachPresenter.attachControlView.setLocked(true)
            attachPresenter.previewView.exitEditing()
        }
        controlFragment.previewFragment = previewFragment
        // Entering or leaving preview hides the editor controls and zeroes the overlay and bottom
        // bar alpha. release() later makes the controls visible again and restores the bottom bar
        // alpha to 1.
        controlFragment.onSwitchPreviewListener = { isPreviewMode ->
            attachPresenter.setPreviewMode(isPreviewMode)
            (activityCtl as VideoEditSubtitlePresenter).setControlsVisible(false)
            (activityCtl as VideoEditSubtitlePresenter).controlsBinding.let {
                it.overlayLayer.alpha = 0f
                it.bottomBar.alpha = 0f
            }

        }

        // The key frame is reset at the texture view's current position. The texture and seek
        // views are then redrawn and listeners notified, before the presenter reapplies the key
        // frame.
        controlFragment.onResetListener = {
            previewFragment.run {
                presenter.trackingAdjustPresenter.resetKeyFrame(presenter.workTextureView.currentPosition)
                presenter.workTextureView.refresh()
                presenter.workSeekView.invalidate()
                presenter.notifyTrackingAttachChanged()
                refreshAttachState()
            }

            attachPresenter.applyKeyFrame()
        }

        childFragmentManager.beginTransaction().add(R.id.attach_control_container, controlFragment)
            .commitAllowingStateLoss()

        // Removing before adding keeps controlFragment in stageListeners exactly once, even if it
        // was already registered.
        attachPresenter.run {
            stageListeners.remove(controlFragment)
            stageListeners.add(controlFragment)
        }
        attachPresenter.loadTrackInstances()

        // The loaded fade-in animation has its duration overridden to 500 ms.
        previewContainer.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.layer_fade_in).apply {
            duration = 500
        })

    }

    /**
     * The button is enabled only through previewFragment, and only when the control fragment is in
     * preview mode and the preview is editing and able to edit key frames. In every other case it
     * is disabled. Nothing happens before addKeyFrameTool has run.
     */
    fun refreshKeyFrameBtn() {
        if (!::keyFrameView.isInitialized) return
        if (!controlFragment.isPreviewMode()) {
            keyFrameView.setEnabled(false)
        } else {
            if (previewFragment.isEditing() && previewFragment.canEditKeyFrame()) {
                previewFragment.refreshKeyFrameBtn(keyFrameView)
            } else {
                keyFrameView.setEnabled(false)
            }
        }
    }

    /**
     * The guide rectangle is the measured size of tracking_space_controller, shifted down by its
     * window y minus the status bar height. For example, a window y of 300 with a 72 px status bar
     * gives a top of 228. Guide 64 is shown only when the guide view is not visible and that guide
     * has not been shown before.
     */
    fun showNewbieGuide() {
        val decorView = requireActivity().findViewById<ViewGroup>(R.id.tracking_space_controller)!!
        val rect = Rect(0, 0, decorView.measuredWidth, decorView.measuredHeight)

        val location = IntArray(2)
        decorView.getLocationInWindow(location)
        rect.offset(0, location[1] - SplashActivity.getStatusBarHeight(requireContext()))
        mNewbiePresenter.run {
            if (guideView.visibility != View.VISIBLE && !isGuideShown(64)) {
                guideType = 64
                guideView.show(rect, 64)
            }
        }
    }

    /**
     * Reverses Launcher.show: it removes this back-press handler, shows the hint view, restores
     * the controls and bottom bar alpha, and re-enables touch. RefreshTask is posted to run 200 ms
     * later.
     */
    private fun release() {
        attachPresenter.release()
        AppExecutors.Holder.INSTANCE.mainHandler.postDelayed(RefreshTask(this), 200)

        (activityCtl as VideoEditSubtitlePresenter).activity.backPressHandlers.remove(this)

        (activityCtl as VideoEditSubtitlePresenter).showHintView()
        (activityCtl as VideoEditSubtitlePresenter).setControlsVisible(true)
        (activityCtl as VideoEditSubtitlePresenter).controlsBinding.bottomBar.alpha = 1f

        instruction.touchView.setTouchable(true)
    }

    /**
     * Returns a lambda, so nothing is cleared until the caller invokes it.
     */
    fun cancelAnalyzing(): () -> Unit = {
        attachPresenter.run {
            previewView.clearOverlays()
            listener.clear()
        }
        release()
    }

    lateinit var mNewbiePresenter: NewbieGuideController
    private lateinit var newbieGuideView: NewbieGuideView


    /**
     * While the interactor is loading, the user gets a toast and the layer stays open. Otherwise
     * release() waits for the unload callback.
     */
    override fun onBackPressEvent(): Boolean {
        if (attachPresenter.interactor.isLoading) {
            ToastUtil.showToast(getString(R.string.running_don_t_quit))
            return true
        }
        // Release runs only in the callback, after the model has been unloaded.
        attachPresenter.unloadModelSafely {
            release()
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // commitNow removes both children synchronously, before destruction finishes.
        childFragmentManager.beginTransaction().remove(controlFragment).commitNowAllowingStateLoss()
        childFragmentManager.beginTransaction().remove(previewFragment).commitNowAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun setPreviewBackground(isPreviewMode: Boolean) {
        // Preview mode uses color_1a1a1a; every other case uses black.
        val colorValue = if (isPreviewMode) {
            R.color.color_1a1a1a
        } else {
            R.color.black
        }

        previewContainer.setBackgroundColor(VideoUtils.getColor(colorValue))

    }

    fun hideBotMenu() {
        // The visibility is written only when it differs from the current value; showBotMenu below
        // follows the same pattern.
        if (botMenu.visibility != View.GONE) {
            botMenu.visibility = View.GONE
        }
    }

    /**
     * Must run after initViews, since botMenu is assigned there. The final refreshKeyFrameBtn sets
     * the new button's initial enabled state.
     */
    fun addKeyFrameTool() {
        keyFrameView = KeyFrameToolView(
            context, R.drawable.ic_subtitle_clear,
            R.drawable.toast_ok, R.string.layer_submenu_frame_extract
        )
        keyFrameView.setOnClickListener(KeyFrameClickListener(this))
        keyFrameView.setCountTag("TRACKING_ATTACH_KEYFRAME_COUNT_TAG")
        botMenu.addRightToolView(keyFrameView)
        refreshKeyFrameBtn()
    }

    fun showBotMenu() {
        if (botMenu.visibility != View.VISIBLE) {
            botMenu.visibility = View.VISIBLE
        }
    }

    companion object {
        const val UNSET = 0
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_tracking_attach
    }

    object Launcher {
        /**
         * Callers must pass a VideoEditSubtitlePresenter as activityCtl, because it is cast to
         * that type here and again in release().
         */
        fun show(
            input: TrackingInput,
            instruction: VideoEditPresenter,
            activityCtl: EditorActionListener,
            trackingAttachListener: TrackingCallback,
        ) {
            val f = TrackingAttachFragment().apply {
                this@apply.trackingAttachInput = input
                this@apply.instruction = instruction
                this@apply.activityCtl = activityCtl
                this@apply.trackingAttachListener = trackingAttachListener
            }
            (activityCtl as VideoEditSubtitlePresenter).activity.supportFragmentManager.beginTransaction().apply {
                // The transaction stays off the back stack, so dismissal goes only through
                // onBackPressEvent and release().
                disallowAddToBackStack()
                add(R.id.subtitle_edit_root_box, f)
                commitAllowingStateLoss()
            }
            // Removing before adding prevents the same fragment from being registered twice as a
            // back-press handler.
            activityCtl.activity.backPressHandlers.apply {
                remove(f)
                add(f)
            }
            // These steps are undone by release(), which shows the hint view and makes the touch
            // view touchable again.
            activityCtl.hideHintView()
            instruction.touchView.setTouchable(false)

            instruction.removeClip(null)

        }
    }

}

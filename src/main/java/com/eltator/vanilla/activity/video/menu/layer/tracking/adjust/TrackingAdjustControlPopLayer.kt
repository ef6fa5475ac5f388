/*
 * Runs a pop-up layer for adjusting the transform of a 3D tracking item, pairing a control
 * fragment with a preview fragment taken from the surrounding adjust preview menu. Changes from
 * the control fragment's adjust listener go to the preview fragment's applyTransform. Timeline
 * scrolling and sticker selection go the other way through syncKeyFrame, which finds the keyframe
 * near the playhead and loads its translation, rotation and scale into the control fragment.
 * createView sets previewFragment and contentView. onConfirm copies the preview's tracking item
 * into every instruction's trackable, and onDismiss detaches the fragment and scroll listener and
 * releases the preview.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust

import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.eltator.vanilla.R
import app.tracking.adjust.TrackingAdjustClickListener
import app.tracking.adjust.TrackingAdjustShowRunnable
import app.tracking.adjust.TrackingItemListener
import app.tracking.adjust.TrackingTransform
import app.core.VideoUtils
import app.log.AppLog
import editor.timeline.clip.ScrollListener
import app.track.impl.TrackerHub
import app.video.edit.action.VideoEditPresenter
import app.editor.clip.action.EditorActionListener
import app.editor.menu.AdjustPreviewMenu
import app.editor.menu.PopLayerManager
import app.video.layer.download.ConfirmCancelLayer
import app.stat.event.CurrentTab

import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust.TrackingAttachAdjustFragment

class TrackingAdjustControlPopLayer(
    tag: String?,
    layer: PopLayerManager,
    instruction: VideoEditPresenter,
    activityCtrl: EditorActionListener
) :
    ConfirmCancelLayer(tag, layer, instruction, activityCtrl) {

    /**
     * Assigned only in createView, so reading it earlier throws, as lateinit requires.
     */
    private lateinit var contentView: View
    /**
     * Assigned in createRightToolsView; refreshKeyFrameButton reads it, so that method must have
     * run before any refresh that gets past the null preview check.
     */
    lateinit var keyFrameView: KeyFrameToolView
    /**
     * Stays null if createView cannot reach the tracking fragment; every use is null-safe, so the
     * layer's actions then do nothing.
     */
    @JvmField
    var previewFragment: TrackingAdjustPreviewFragment? = null

    @JvmField
    val controlFragment: TrackingAttachAdjustFragment = TrackingAttachAdjustFragment().apply {
        // Passes each transform from the control UI to the preview, with the update flag
        // unchanged.
        adjustListener = object : TrackingItemListener {
            override fun onItemSelected(transform: TrackingTransform, update: Boolean) {
                previewFragment?.applyTransform(
                    translates = transform.getTranslates(),
                    rotates = transform.getRotates(),
                    scale = transform.scale,
                    update = update
                )
            }
        }

        // Resets the keyframe at the current playhead, redraws the seek and touch views, and
        // refreshes the texture. It then rebinds the same items so the preview shows the reset
        // data, and syncKeyFrame loads the reset values back into the controls.
        resetListener = {
            previewFragment?.let { fragment ->
                fragment.trackingPresenter.resetKeyFrame(
                    fragment.getTextureView().getCurrentPosition()
                )
                fragment.seekView.invalidate()
                fragment.trackingTouchView2.invalidate()
                fragment.getTextureView().refresh()
                fragment.bindTrackingItem(fragment.trackingItem, fragment.trackingPresenter.selectedItem)
            }
            syncKeyFrame()
        }
    }

    fun syncKeyFrame() {
        // Looks for a keyframe within half the drawer's icon width of the current position, so a
        // playhead near a keyframe marker still counts as on it.
        val keyframe = previewFragment?.let { fragment ->
            fragment.trackingPresenter.findKeyFrame(
                fragment.getTextureView().getCurrentPosition(),
                fragment.trackingPresenter.drawer.getHalfIconWidth()
            )?.keyFrame
        } ?: run {
            // When there is no preview or no keyframe nearby, the controls keep their previous
            // values.
            AppLog.error("tracking_adjust", "key frame is null")
            return
        }
        controlFragment.refreshAdjustView(TrackingTransform().apply {
            // Destructuring takes the three components of the keyframe's translation in x, y, z
            // order; rotations below follow the same order.
            val (x, y, z) = keyframe.getTranslates()
            translateX = x
            translateY = y
            translateZ = z
            val (rotateX, rotateY, rotateZ) = keyframe.getRotations()
            this.rotateX = rotateX
            this.rotateY = rotateY
            this.rotateZ = rotateZ
            scale = keyframe.getScale()
        })
    }

    private val scrollListener = object : ScrollListener {
        override fun onScrollStart() { }

        // Each scroll step re-syncs the controls and keyframe button, and gives the touch view the
        // scroll time, not the play time.
        override fun onScroll(scrollTime: Long, playTime: Long) {
            syncKeyFrame()
            refreshKeyFrameButton()
            previewFragment?.trackingTouchView2?.setTimelineTimestamp(scrollTime)
        }

        override fun onScrollStop() {}
    }

    override fun createView(appCompatActivity: AppCompatActivity): View {
        // Every step of this chain may be null; the let registers the selection listener and hands
        // back the same fragment.
        previewFragment = (mLayer as? AdjustPreviewMenu)?.previewLayer?.getTracking3DInstruction()?.fragment?.let { f ->
            f.onTrackingStickerSelectedListener = { trackingItem ->
                controlFragment.setControlEnable(trackingItem != null)
                syncKeyFrame()
                refreshKeyFrameButton()
                previewFragment?.let { fragment ->
                    if (trackingItem == null) {
                        // With no sticker selected, the preview is unbound and the controls were
                        // disabled just above.
                        fragment.bindTrackingItem(null, null)
                    } else {
                        fragment.bindTrackingItem(
                            fragment.trackingItem,
                            trackingItem
                        )
                    }
                }
                syncKeyFrame()
            }
            f
        }
        // Runs before inflation so the controls start from the keyframe at the current playhead.
        syncKeyFrame()
        contentView = LayoutInflater.from(appCompatActivity).inflate(R.layout.layer_tracking_controller, mLayerRootView, false)

        try {
            // Posted so the show runnable runs after the view is queued for layout; a failure is
            // printed, not rethrown.
            contentView.post(TrackingAdjustShowRunnable(this))
        } catch (th: Throwable) {
            th.printStackTrace()
        }

        // Registers on the view that createSeekView returns; onDismiss calls it again to remove
        // the same listener.
        previewFragment?.createSeekView(appCompatActivity)?.addOnScrollListener(scrollListener)
        previewFragment?.initTouchCallback(controlFragment)

        // Stores the tab label globally; onCancel and onConfirm read it back for their events.
        CurrentTab.currentTag = VideoUtils.getStringRes(R.string.tracking_controller)
        TrackerHub.instance.trackValues(
            "Function_In",
            hashMapOf("name" to CurrentTab.currentTag)
        )

        return contentView
    }

    /**
     * Only reports the event; nothing changed in the preview is reverted here.
     */
    override fun onCancel() {
        val map = hashMapOf("button" to "取消")
        map["name"] = CurrentTab.currentTag
        map["button"] = "取消"
        TrackerHub.instance.trackValues("Function_Out", map)
    }

    override fun onConfirm() {
        previewFragment?.let { fragment ->
            val item = fragment.trackingItem
            // Each instruction is updated inside its own sync block: it copies the tracking info
            // at the trackable's in-point, resets the 3D stickers on that Video, then records the
            // adjust operation under the item's id.
            instruction.asList().forEach { inst ->
                inst.syncManager.runSynced {
                    val trackableItem = inst.trackingPair.first as ITrackingItem
                    trackableItem.copyTrackingInfo(
                        item,
                        trackableItem.inPoint
                    )

                    with(inst.playbackController) {
                        resetTracking3DStickers(trackableItem as Video)
                    }

                    inst.opManager.applyTrackingAdjust(item.id)
                }
            }
        }
        // Sent even when there is no preview fragment.
        val map = hashMapOf("button" to "打勾")
        map["name"] = CurrentTab.currentTag
        map["button"] = "打勾"
        TrackerHub.instance.trackValues("Function_Out", map)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Removes the control fragment at once, even if the activity's state is already saved,
        // before the scroll listener is detached and the preview released.
        mLayer.activity.supportFragmentManager.beginTransaction().remove(controlFragment).commitNowAllowingStateLoss()
        previewFragment?.createSeekView(mLayer.activity)?.removeOnScrollListener(scrollListener)
        previewFragment?.release()
    }

    override fun onShowAnimEnd() {
        super.onShowAnimEnd()
        refreshKeyFrameButton()
        // The pending action runs at most once, because it is cleared right after.
        previewFragment?.pendingAction?.run()
        previewFragment?.pendingAction = null
    }

    /**
     * Taps outside the layer do not close it, so the user must choose confirm or cancel.
     */
    override fun canOutsideClose(): Boolean = false
    override fun canSelectClipClasses(): List<Class<*>> = listOf(Clip::class.java)

    override fun createRightToolsView(): View? {
        keyFrameView = KeyFrameToolView(context, R.drawable.confirm_icon_keyframe, R.drawable.confirm_icon_keyframe_tracking_locked, R.string.track_adjust_title).also {
            // The click listener gets this layer.
            it.setOnClickListener(TrackingAdjustClickListener(this))
            it.countTag = "TRACKING_CONTROLLER_COUNT_TAG"
        }
        return keyFrameView
    }

    fun refreshKeyFrameButton() {
        val fragment = previewFragment ?: return
        // Lets the preview set the keyframe button's state for the current position.
        fragment.checkKeyframeBtn(keyFrameView)
    }

    override fun getDesc(appCompatActivity: AppCompatActivity): String = VideoUtils.getStringRes(R.string.tracking_controller)
    override fun needSelectedClip(): Boolean = false
    override fun unCoverTimelineView(): Boolean = true

}

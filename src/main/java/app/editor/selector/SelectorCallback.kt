/*
 * Turns timeline selector events into editor updates. A selection change resizes the image view,
 * updates the touch container and layer manager, and in REPLACING mode shows or hides state.view.
 * A resize drag runs in a fixed order. onSelectorTouched blocks the subtitle presenter's touch
 * layouts and prepares syncManager, and onSelectorSizeMoved updates the drag.
 * onSelectorSizeChanged then applies the duration change and re-enables touch.
 */
package app.editor.selector

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.editor.menu.LayerFactory
import app.media.library.video.touch.Touchable
import app.timeline.selector.SelectorEventListener
import app.timeline.selector.SelectorSizeState
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Ending
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer

/**
 * Routes timeline selector events to the editor views. Each drag handler takes the replace path
 * when contextListener is set (the background layer's replace context), otherwise the regular one;
 * both act on state.instruction, the one presenter of the editor.
 */
class SelectorCallback(val state: VideoEditContext) : SelectorEventListener {

    override fun onSelectItem(clip: Clip?) {
        // Only null or Touchable clips reach the touch container. A clip resizes the image view to
        // its width and height, truncated to Int, while a null clip passes null to notifySelect.
        if (clip == null || clip is Touchable) {
            if (clip != null) {
                (state.imageView.layoutParams as FrameLayout.LayoutParams).run {
                    width = (clip as Touchable).width.toInt()
                    height = clip.height.toInt()
                    state.imageView.layoutParams = this
                }
            }
            // Ending clips clear the touch selection instead of being selected on it.
            if (clip is Ending) {
                state.touchContainer.clearSelect()
            } else {
                state.touchContainer.notifySelect(clip as? Touchable)
            }
        }
        state.layerManager?.selectClip(clip, null)
        // In REPLACING mode, state.view is shown only while something is selected.
        if (state.instruction.drawerMode == DrawerMode.REPLACING) {
            state.view.visibility = if (clip != null) View.VISIBLE else View.GONE
        }
        state.keyFrameView?.invalidate()
    }

    override fun onSelectTrackableItem(trackingContainer: ITrackingItem?, trackingContent: AbsTracking3DItem?) {
        state.touchContainer.notifyTrackerSelected(trackingContainer, trackingContent)
        state.layerManager?.selectClip(trackingContainer as Clip?, trackingContent)
        if (state.instruction.drawerMode == DrawerMode.REPLACING) {
            state.view.visibility = if (trackingContainer != null) View.VISIBLE else View.GONE
        }
        state.keyFrameView?.invalidate()
        (state.touchListener ?: Tracking3DTouchContainer.TrackingMatrixProviderImpl(state.tracking3DContainer).also {
            state.touchListener = it
            state.tracking3DContainer.setMatrixProvider(it)
        }).setTrackingItems(trackingContainer, trackingContent)
    }

    override fun onSelectorAttach(clip: Clip, selector: SelectorToucher.SELECTOR) {
        val vibrator = state.activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Gives a short 15 ms haptic pulse when the selector attaches to a clip.
        vibrator.vibrate(15)
    }

    override fun onSelectorSizeChanged(
        clip: Clip,
        selector: SelectorToucher.SELECTOR,
        sizeState: SelectorSizeState,
        old: Long,
        new: Long
    ) {
        // With a replace context active, the replaced master is resized instead of a regular clip
        state.contextListener?.also { _ ->
            state.instruction.apply {
                val master = seekPresenter.getMaster(clip) as Master
                val left = seekPresenter.getPrevClip(clip) as Master
                val right = seekPresenter.getNextClip(clip) as Master
                // The resize takes the delta rather than the new value: old 2000 and new 2500 pass
                // 500.
                seekPresenter.resizeMaster(clip, new - old)
                playbackController.changeReplaceItemSelector(master, clip as Master, left, right)
                opManager.changeReplacingTime(master, clip, left, right)
                syncManager.endDrag()
            }
        } ?: state.instruction.apply {
            // trackChanged is true when old differs from the clip's current inPoint. When
            // attachTrackingItem returns true, the resize below and endDrag are skipped.
            val trackChanged = old != clip.inPoint
            if (!attachTrackingItem(clip, trackChanged)) {
                (new - old).let {
                    try {
                        seekPresenter.resizeClip(clip, it)
                        segHelper.refreshMask()
                        playbackController.changeSelector(clip)
                        opManager.changeTime(clip)
                    } finally {
                        syncManager.endDrag()
                    }
                }
            }
        }

        (state.trackAdapter as VideoEditSubtitlePresenter).apply {
            // Re-enables the touch blocks that onSelectorTouched disabled when the drag began.
            rightTouchBlockLayout.setTouchable(true)
            leftTouchBlockLayout.setTouchable(true)
            bottomTouchBlockLayout.setTouchable(true)
            popupHelper.setTouchEnabled(true, true)
        }
    }

    override fun onSelectorSizeMoved(clip: Clip, selector: SelectorToucher.SELECTOR) {
        // Both branches call updateDrag the same way.
        state.contextListener?.also { _ ->
            state.instruction.apply {
                syncManager.updateDrag()
            }
        } ?: state.instruction.apply {
            syncManager.updateDrag()
        }
    }

    override fun onSelectorTouched(clip: Clip, selector: SelectorToucher.SELECTOR) {
        (state.trackAdapter as VideoEditSubtitlePresenter).apply {
            rightTouchBlockLayout.setTouchable(false)
            leftTouchBlockLayout.setTouchable(false)
            bottomTouchBlockLayout.setTouchable(false)
            popupHelper.setTouchEnabled(false, false)
        }
        state.contextListener?.also { _ ->
            state.instruction.apply {
                // The replace path clears isDragging instead of calling startDrag.
                syncManager.isDragging = false
            }
        } ?: state.instruction.apply {
            syncManager.startDrag()
        }
    }

    override fun onDoubleTap(clip: Clip): Boolean {
        return when (clip) {
            is Caption -> {
                // Returns true for a caption even when layerManager is null and no style layer is
                // built.
                state.layerManager?.let {
                    LayerFactory.createStyleLayer(state.activity.getString(R.string.caption_style), it.commandBus)
                }
                true
            }
            else -> false
        }

    }


}

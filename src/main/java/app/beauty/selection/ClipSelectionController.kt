/*
 * Tracks which video clip the beauty feature works on and relays timeline selection changes to
 * registered callbacks. isApplied() must run first: it sets activeClip and attaches the selection
 * listener, and getClip() throws until activeClip is set. Selection events then update activeClip
 * and notify callbacks unless runSilently is active, and release() detaches the listener.
 */
package app.beauty.selection

import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import app.timeline.selector.SelectorEventListener
import app.video.edit.action.VideoEditPresenter
import beauty.context.BeautyContext

class ClipSelectionController(private val instruction: VideoEditPresenter) : BeautyContext {

    private lateinit var activeClip: Clip
    private var hasActiveVideo = false
    private var suppressed = false

    private val callbacks = mutableListOf<BeautyContext.BeautyContextCallback>()
    private val selectListener = SelectHandler()

    override fun addCallback(callback: BeautyContext.BeautyContextCallback) {
        // Removing first keeps each callback in the list once and moves a re-added one to the end
        // of the notification order.
        callbacks.remove(callback)
        callbacks.add(callback)
    }

    override fun removeCallback(callback: BeautyContext.BeautyContextCallback) {
        callbacks.remove(callback)
    }

    /**
     * The flag hides only onAdded and onRemoved; onReset still fires for a null selection during
     * the block.
     */
    override fun runSilently(block: () -> Unit) {
        suppressed = true
        block()
        suppressed = false
    }

    /**
     * lateinit, so this throws UninitializedPropertyAccessException until isApplied or a selection
     * event has stored a video.
     */
    override fun getClip(): Clip = activeClip

    override fun isApplied(): Boolean {
        // Let the presenter pick a video when the current clip is not one
        if (!isVideo(instruction.currentClip)) {
            instruction.selectDefaultVideo()
        }
        // currentClip is read again because selectDefaultVideo may have changed it; if it is still
        // not a Video, activeClip keeps its previous state and no listener is added.
        hasActiveVideo = if (!isVideo(instruction.currentClip)) {
            false
        } else {
            activeClip = instruction.currentClip as Video
            instruction.addSelectorListener(selectListener)
            true
        }
        return hasActiveVideo
    }

    fun isVideo(clip: Clip?) = clip is Video

    /**
     * Detaches the selection listener. If no video was ever found, the selection is also cleared
     * so the temporary selection does not persist.
     */
    fun release() {
        instruction.removeSelectorListener(selectListener)
        if (!hasActiveVideo) {
            instruction.highlightClip(null)
        }
    }

    inner class SelectHandler : SelectorEventListener {
        override fun onSelectItem(clip: Clip?) {
            if (clip == null) {
                callbacks.forEach { it.onReset() }
                return
            }
            if (isVideo(clip)) {
                // activeClip updates even while suppressed, so getClip() stays current inside
                // runSilently.
                activeClip = clip as Video
                if (!suppressed) {
                    callbacks.forEach { it.onAdded(clip) }
                }
            } else {
                if (!suppressed) {
                    callbacks.forEach { it.onRemoved(clip) }
                }
            }
        }
    }
}

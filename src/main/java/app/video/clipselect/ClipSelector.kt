/*
 * Supplies the beauty feature with the currently selected Video and forwards later Video
 * selections to registered callbacks. isApplied must succeed before getClip, because currentClip
 * is lateinit and reading it earlier throws.
 */
package app.video.clipselect

import app.timeline.selector.SelectorEventListener
import app.video.edit.action.VideoEditPresenter
import beauty.context.BeautyContext
import beauty.context.BeautyContext.BeautyContextCallback
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video

class ClipSelector(private val instruction: VideoEditPresenter) : BeautyContext {
    private var suppressed = false
    private lateinit var currentClip: Clip
    private val callbacks = mutableListOf<BeautyContextCallback>()
    private val listener = object : SelectorEventListener {
        override fun onSelectItem(clip: Clip?) {
            if (clip is Video) {
                // Selections made inside runSilently are dropped entirely, including the
                // currentClip update.
                if (!suppressed) {
                    currentClip = clip
                    callbacks.forEach { it.onAdded(clip) }
                }
            }
        }
    }

    override fun isApplied(): Boolean {
        if (instruction.getCurrentClip() !is Video) {
            instruction.getCurrentVideo()
        }
        if (instruction.getCurrentClip() is Video) {
            currentClip = instruction.getCurrentClip() as Video
            // The listener is added on every successful call.
            instruction.addSelectorListener(listener)
            return true
        }
        return false
    }

    override fun getClip(): Clip {
        return currentClip
    }

    override fun addCallback(callback: BeautyContextCallback) {
        // Removing first keeps a single entry per callback and moves a re-added callback to the
        // end of the notification order.
        callbacks.remove(callback)
        callbacks.add(callback)
    }

    override fun removeCallback(callback: BeautyContextCallback) {
        callbacks.remove(callback)
    }

    override fun runSilently(block: () -> Unit) {
        suppressed = true
        // If block throws, suppressed stays true. A nested call resets it to false when the inner
        // block ends.
        block.invoke()
        suppressed = false
    }
}

package lib.app.ui.video.edit.menu.layer.action.clip

import com.eltator.library.video.bean.clip.Clip

/**
 * An instruction that applies a change to a list of clips, relative to one clip, and optionally
 * refreshes the view; the callback hears the result.
 */
interface ClipInstruction {
    fun applyClips(clip: Clip, list: List<*>, refresh: Boolean, callback: Function1<*, *>?)
}

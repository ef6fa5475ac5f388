package app.editor.timeline.track

import app.editor.pip.PicInPicDrawerProvider
import app.seek.audio.track.AudioTrackLayer
import app.timeline.master.MasterTrackPanel
import app.video.render.track.SeekDrawerHost
import com.eltator.library.video.bean.ClipRect
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode

/**
 * The track drawers of the seek view by clip type, and the drawer mode they are shown in. The mode
 * animations (DrawerState, PicInPicState) apply modes through it.
 */
interface DrawerModeCallback {

    val picInPicOp: PicInPicDrawerProvider

    val audioOp: AudioTrackLayer

    val masterOp: MasterTrackPanel

    val suspendedOps: List<SeekDrawerHost<*, *>>

    fun updateValueAnims()

    /**
     * The mode on top of the mode stack, or null.
     */
    val currentMode: DrawerMode?

    fun applyMode(mode: DrawerMode)

    fun getOpByClass(itemClass: Class<out Clip>): SeekDrawerHost<*, *>

    fun findClipRect(clip: Clip, cr: ClipRect): ClipRect?

    fun getOpForClip(clip: Clip?): SeekDrawerHost<*, *>?
}

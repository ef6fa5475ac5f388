/*
 * Seeks the color picker's texture view to a shared position, then reads the player position,
 * clamps it into the clip's source range and starts grab initialization in a coroutine whose job
 * is kept on the fragment.
 */
package app.colorpicker

import androidx.core.math.MathUtils
import app.video.util.VideoUtils
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.ColorPickerLayerFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ColorPickerSeekTask(
        val fragment: ColorPickerLayerFragment, val currentPosition: Ref.LongRef, val item: Video)
    : Runnable {
    override fun run() {
        fragment.textureView.seekTo(currentPosition.element)
        val position = VideoUtils.getPosition(fragment.player)
        val inPoint = item.inPoint
        // Example: start 1000, end 4000 and inPoint 500 give a clamp range of 500..3500.
        val duration = item.end - item.start
        // Keep the grab position inside the clip
        val clamped = MathUtils.clamp(position, inPoint, item.inPoint + duration)
        fragment.mInitGrabJob = fragment.launch {
            fragment.initGrab(clamped)
        }
    }
}

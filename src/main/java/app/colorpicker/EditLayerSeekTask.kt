/*
 * Seeks the edit layer's texture view to the position held in a shared mutable long reference.
 */
package app.colorpicker

import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.EditLayerFragment
import kotlin.jvm.internal.Ref

class EditLayerSeekTask(val layer: EditLayerFragment, val currentPosition: Ref.LongRef) : Runnable {
    override fun run() {
        layer.textureView.seekTo(currentPosition.element)
    }
}

/*
 * Runnable that, when run, hands a recognized map to an optional mask callback.
 */
package recognize.bridge

import app.recognize.callback.MaskCallback
import recognize.mask.map.RecognizedMap

internal class ApplyRecognizedMapTask(
    val listener: MaskCallback?,
    val recoMap: RecognizedMap
) : Runnable {

    override fun run() {
        // Nothing happens without a listener.
        listener?.onMaskReady(recoMap)
    }
}

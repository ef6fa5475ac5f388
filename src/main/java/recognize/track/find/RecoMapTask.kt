/*
 * Hands the map the shared ref holds at run time, not at construction, to the listener, if one is
 * set.
 */
package recognize.track.find

import app.recognize.callback.MaskCallback
import recognize.mask.map.RecognizedMap
import kotlin.jvm.internal.Ref

class RecoMapTask(
    private val listener: MaskCallback?,
    private val recoMapRef: Ref.ObjectRef<RecognizedMap>
) : Runnable {
    override fun run() {
        listener?.onMaskReady(recoMapRef.element)
    }

}

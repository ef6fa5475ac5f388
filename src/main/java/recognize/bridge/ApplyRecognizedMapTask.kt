package recognize.bridge

import app.recognize.callback.MaskCallback
import kotlin.jvm.internal.Ref
import recognize.mask.map.RecognizedMap

internal class ApplyRecognizedMapTask(
    val listener: MaskCallback?,
    val recoMap: Ref.ObjectRef<RecognizedMap>
) : Runnable {

    override fun run() {
        // Reads the ref's element when run, not when posted; nothing happens without a listener.
        listener?.onMaskReady(recoMap.element)
    }
}

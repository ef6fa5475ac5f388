package recognize.bridge

import android.util.Pair
import app.recognize.callback.MaskCallback
import app.recognize.callback.Task
import com.eltator.library.recognize.bean.map.feature.FeatureEnum

interface SegmentRecognizer {
    /**
     * Prepares the recognized map of path for the given categories and hands it to maskCallback.
     * With flag set, the stored masks are not reused.
     */
    suspend fun recognize(path: String, isVideo: Boolean, flag: Boolean, list: List<Pair<FeatureEnum, String>>, maskCallback: MaskCallback?)

    /**
     * Receives the original and mask paths once segmentation ends, with the Task to run
     * afterwards.
     */
    fun onSegmentDone(originPath: String, maskPath: String, recognizer: Task?)
}

package recognize.bridge;

import android.util.Pair;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.recognize.callback.MaskCallback;
import app.recognize.callback.Task;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface SegmentRecognizer
{
    /**
     * Suspending call: the Continuation parameter and Object return follow the Kotlin coroutine
     * calling convention.
     */
    Object recognize(String path, boolean isVideo, boolean flag, List<? extends Pair<FeatureEnum, String>> list, MaskCallback maskCallback, Continuation<? super Unit> continuation);

    /**
     * Receives the original and mask paths once segmentation ends, with the Task to run
     * afterwards.
     */
    void onSegmentDone(String originPath, String maskPath, Task recognizer);
}

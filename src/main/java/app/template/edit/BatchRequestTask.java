/*
 * Runnable that creates a VideoCheckPop on the given activity and restarts checking of the stored
 * requests. The CompressCallback it passes wraps the result function and the result map. A
 * CheckNullException from the check is rethrown unchecked, so it ends run() and reaches whatever
 * executes this task.
 */
package app.template.edit;

import android.app.Activity;

import app.videocheck.VideoCheckPop;

import kotlin.jvm.functions.Function0;

import java.util.List;
import java.util.Map;
import com.eltator.library.base.exception.CheckNullException;

public final class BatchRequestTask implements Runnable {
    public final Activity activity;
    public final List requests;
    public final Function0 onResult;
    public final Map resultMap;

    public BatchRequestTask(Activity activity, List requests, Function0 onResult, Map resultMap) {
        this.activity = activity;
        this.requests = requests;
        this.onResult = onResult;
        this.resultMap = resultMap;
    }

    @Override
    public final void run() {
        VideoCheckPop mPop = new VideoCheckPop(activity);
        try {
            mPop.restartCheck(requests, new CompressCallback(onResult, resultMap));
        } catch (CheckNullException e) {
            // VideoCheckPop has already reported onFailed; the exception still ends the run
            // unchecked, as from the Kotlin callers.
            throw new RuntimeException(e);
        }
    }
}

package app.template.edit;

import android.app.Activity;

import app.videocheck.VideoCheckPop;

import kotlin.jvm.functions.Function0;

import java.util.List;
import java.util.Map;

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
        // A new VideoCheckPop for each run restarts the check over all requests; results go
        // through CompressCallback.
        VideoCheckPop mPop = new VideoCheckPop(activity);
        mPop.restartCheck(requests, new CompressCallback(onResult, resultMap));
    }
}

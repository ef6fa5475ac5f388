/*
 * Handles a caption-recognition response for the view model. A non-null result list ends the
 * request: progress goes to 100, the view model's pendingTasks counter is reset and the subtitles
 * are delivered with the request URL. A null result is retried through requestCaptions while
 * pendingTasks is below maxPending, unless the view model was cancelled. Otherwise the callback
 * gets an error and the counter is reset.
 */
package app.ralmevel;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.activity.ralmevel.RalmeVelViewModel;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrlReq;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class RalmeVelCaptionCallback implements Consumer {
    public final RalmeVelSubtitleCallback callback;
    public final HashMap map;
    public final RecoCaptionUrlReq request;
    public final RalmeVelViewModel viewModel;

    public RalmeVelCaptionCallback(RalmeVelViewModel ralmeVelViewModel, RalmeVelSubtitleCallback audioUploadCallback, RecoCaptionUrlReq recoCaptionUrlReq, HashMap hashMap) {
        this.viewModel = ralmeVelViewModel;
        this.callback = audioUploadCallback;
        this.request = recoCaptionUrlReq;
        this.map = hashMap;
    }

    @Override
    public final void accept(Object obj) {
        RalmeVelViewModel ralmeVelViewModel = this.viewModel;
        RalmeVelSubtitleCallback audioUploadCallback = this.callback;
        RecoCaptionUrlReq recoCaptionUrlReq = this.request;
        HashMap hashMap = this.map;
        BaseListModel baseListModel = (BaseListModel) obj;
        Intrinsics.checkNotNullParameter(ralmeVelViewModel, "this$0");
        Intrinsics.checkNotNullParameter(recoCaptionUrlReq, "$subTitleReq");
        Intrinsics.checkNotNullParameter(hashMap, "$map");
        Intrinsics.checkNotNullParameter(baseListModel, "subTitleResponse");
        List result = baseListModel.getResult();
        // Default error text; it is replaced by "cancel task" only on the cancelled branch.
        String str = "overtimes";
        if (result == null) {
            // Cancellation is checked before the retry limit, so a cancelled task never retries.
            if (ralmeVelViewModel.cancelled) {
                Intrinsics.checkNotNull(audioUploadCallback);
                str = "cancel task";
            } else if (ralmeVelViewModel.pendingTasks.get() < ralmeVelViewModel.maxPending) {
                // no result yet: retry the request
                ralmeVelViewModel.pendingTasks.getAndIncrement();
                // Each retry raises pendingTasks by one. With maxPending 3 and the counter at 0,
                // three null results retry and the fourth reports "overtimes", if nothing else
                // touches the counter.
                ralmeVelViewModel.requestCaptions(recoCaptionUrlReq, hashMap, audioUploadCallback);
                return;
            } else {
                Intrinsics.checkNotNull(audioUploadCallback);
            }
            audioUploadCallback.onError(str);
            // Resetting the counter lets the next request start with a full retry allowance.
            ralmeVelViewModel.pendingTasks.set(0);
            return;
        }
        // With a null callback the progress update and counter reset are skipped, and the non-null
        // check below then throws.
        if (audioUploadCallback != null) {
            audioUploadCallback.onProgress(100.0f);
            ralmeVelViewModel.pendingTasks.set(0);
        }
        Intrinsics.checkNotNull(audioUploadCallback);
        String url = recoCaptionUrlReq.getUrl();
        Intrinsics.checkNotNullExpressionValue(url, "subTitleReq.url");
        audioUploadCallback.onSubtitlesReady(url, result);
    }
}

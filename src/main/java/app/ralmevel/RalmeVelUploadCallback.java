/*
 * UploadListener for the audio upload step. Start, progress and failure notifications are posted
 * to the main handler as small runnables that hold the subtitle callback. On success it builds the
 * full URL by prefixing the OSS endpoint, then posts a SetProgress80Runnable. If
 * viewModel.cancelled is set it reports "cancel task"; otherwise it posts the URL to the caption
 * service, whose reply goes to RalmeVelTaskIdConsumer.
 */
package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.RalmeVelViewModel;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrlReq;

import app.network.service.MontageApi;
import app.core.VideoUtils;
import app.log.AppLog;
import app.core.net.ServiceFactory;
import app.oss.OssManager;
import app.oss.UploadListener;
import app.util.store.AppContext;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class RalmeVelUploadCallback implements UploadListener {


    public final RalmeVelViewModel viewModel;
    public final long startTime;
    public final RalmeVelSubtitleCallback callback;


    public RalmeVelUploadCallback(RalmeVelViewModel viewModel, long startTime, RalmeVelSubtitleCallback callback) {
        this.viewModel = viewModel;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Posting to the main handler means the callback work runs on the main thread, whatever
        // thread the upload reports from.
        AppContext.MainHandlerHolder.instance.mainHandler.post(new CancelTaskRunnable(callback));
    }

    @Override
    public void onProgress(long uploaded, long total) {
        // Both byte counts go to the runnable unchanged; any scaling happens there.
        AppContext.MainHandlerHolder.instance.mainHandler.post(new ProgressUpdateRunnable(callback, uploaded, total));
    }

    @Override
    public void onSuccess(String picUrl) {
        Intrinsics.checkNotNullParameter(picUrl, "picUrl");
        // stringPlus is plain concatenation, so the endpoint and picUrl are joined with no
        // separator added.
        String url = Intrinsics.stringPlus(OssManager.getInstance(VideoUtils.appContext).getCredentials().getEndpoint(), picUrl);
        AppLog.debug("onUploadSuccess", url);
        AppContext appContext = AppContext.MainHandlerHolder.instance;
        appContext.mainHandler.post(new SetProgress80Runnable(callback));
        RecoCaptionUrlReq subTitleReq = new RecoCaptionUrlReq(url, null);
        RalmeVelViewModel viewModel = this.viewModel;
        long startTime = this.startTime;
        RalmeVelSubtitleCallback callback = this.callback;
        // Cancellation is checked only here, after the upload has finished. This error is
        // delivered directly on the current thread, not posted to the main handler like the other
        // notifications.
        if (viewModel.cancelled) {
            // A null callback throws here instead of reporting the cancellation.
            Intrinsics.checkNotNull(callback);
            callback.onError("cancel task");
        } else {
            // The request runs on the app executor and results arrive on the main thread. The task
            // id goes to RalmeVelTaskIdConsumer, and errors go to TaskIdErrorConsumer.
            ServiceFactory.instance.create(MontageApi.class).postRecoCaptionUrl(subTitleReq)
                    .subscribeOn(Schedulers.from(appContext.executor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RalmeVelTaskIdConsumer(startTime, viewModel, subTitleReq, callback),
                            new TaskIdErrorConsumer(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    @Override
    public void onFailure(String msg, Exception clientException, Exception serviceException) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(clientException, "clientExcepion");
        Intrinsics.checkNotNullParameter(serviceException, "serviceException");
        // Both exceptions must be non-null or the checks above throw; only msg is forwarded to the
        // callback.
        AppContext.MainHandlerHolder.instance.mainHandler.post(new ShowMessageRunnable(callback, msg));
    }

}

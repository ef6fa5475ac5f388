/*
 * Handles the reply to the upload-policy request: it stores the credentials on the OssManager,
 * works out bucket and endpoint, builds the OSS client with an STS token provider and then wakes
 * threads waiting on the caller's BlockingFuture. Success and error both clear the busy flag that
 * BusyFlagSetter set on subscription. An error is also reported and tracked as a password-type
 * failure.
 */
package app.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.vanilla.ex.RecoCaptionException;
import com.eltator.vanilla.net.model.oss.AliyunModel;
import app.tordevia.BlockingFuture;
import app.tordevia.FutureHolder;
import app.net.callback.SilentResultObserver;
import app.stat.event.SubtitleReportHolder;
import app.track.impl.TrackerHub;

public class OssClientCallback extends SilentResultObserver {
    public final OssManager manager;
    public final FutureHolder callback;

    public OssClientCallback(OssManager manager, FutureHolder callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseModel model) {
        // Stored before the null check below, so a null reply also replaces any earlier
        // credentials.
        manager.credentials = (AliyunModel) model;
        FutureHolder callback = this.callback;

        AliyunModel credentials = manager.credentials;
        if (credentials != null) {
            String endpoint;
            String host;
            if (credentials.hasValidBucketAndEndpoint()) {
                endpoint = credentials.getEndpoint();
                manager.bucket = credentials.getBucket();
            } else {
                host = credentials.getHost();
                // remove http://
                if (host.startsWith("http")) {
                    host = host.substring(host.indexOf("//") + 2);
                }
                manager.bucket = host.substring(0, host.indexOf("."));
                endpoint = host.substring(host.indexOf(".") + 1);
                // remove trailing slash
                if (endpoint.endsWith("/")) {
                    endpoint = endpoint.substring(0, endpoint.length() - 1);
                }
            }
            final OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(credentials.getKeyId(), credentials.getKeySecret(), credentials.getToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15000);
            conf.setSocketTimeout(15000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            manager.ossClient = new OSSClient(manager.context, endpoint, provider, conf);
            if (callback != null) {
                BlockingFuture task = callback.future;
                task.result = new Object();
                // notifyAll must be called while holding the lock, otherwise it throws
                // IllegalMonitorStateException; the result is set first so woken waiters find it.
                synchronized (task.lock) {
                    task.lock.notifyAll();
                }
            }
        }
        manager.busy.set(false);
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        manager.busy.set(false);
        SubtitleReportHolder.reporter.report("password");
        TrackerHub.INSTANCE.trackError(new RecoCaptionException("Type:password;", t));
    }

}

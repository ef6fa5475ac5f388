/*
 * Process-wide holder of OSS upload state: STS credentials, bucket name, OSS client and a busy
 * flag for an in-flight credential request. refreshCredentials decides whether to ask the server,
 * and OssClientCallback fills in these fields from the reply. So isCredentialValid turns true only
 * after that callback succeeds.
 */
package app.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import app.core.VideoUtils;
import app.tordevia.FutureHolder;
import app.core.net.ServiceFactory;
import app.network.service.MontageApi;
import com.alibaba.sdk.android.oss.OSS;
import com.eltator.vanilla.net.model.oss.AliyunModel;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.atomic.AtomicBoolean;

public class OssManager {

    public Context context;

    // bucket的名字
    public String bucket;

    public AliyunModel credentials;


    public static OssManager instance;

    /**
      用来表示是否正在请求云凭证
     */
    public AtomicBoolean busy = new AtomicBoolean(false);

    public OSS ossClient;

    public OssManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so racing first calls share one instance, which keeps the application context
     * instead of the caller's.
     */
    public static synchronized OssManager getInstance(Context context) {
        if (instance == null) {
            instance = new OssManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取oss凭证，这是一个网络操作，结果通过回调通知
     * */
    public void refreshCredentials(final FutureHolder callback) {
        // 正在请求中，20s后重置请求标记
        if (busy.get()) {
            // This early return, like the ones below, leaves the callback's future untouched, so a
            // caller waiting on it is not woken by this call.
            new Handler(Looper.getMainLooper()).postDelayed(new BusyFlagReset(this), 20 * 1000L);
            return;
        }
        // 如果没有网络，压根不走请求凭证操作
        if (!VideoUtils.isNetworkConnected(context))
            return;

        if (isCredentialValid()) {
            return;
        }

        Observable<AliyunModel> observable = ServiceFactory.INSTANCE.create(MontageApi.class).getUploadPolicy("image");
        Scheduler scheduler = Schedulers.io();
        // Both the request and its result handling run on the io scheduler, so OssClientCallback
        // fills the fields off the main thread.
        observable.subscribeOn(scheduler)
                .observeOn(scheduler)
                .doOnSubscribe(new BusyFlagSetter(this))
                .subscribe(new OssClientCallback(this, callback));

    }

    public AliyunModel getCredentials() {
        if (credentials == null) {
            return new AliyunModel();
        }
        return credentials;
    }

    public boolean isCredentialValid(){
        if (ossClient != null && VideoUtils.isNotEmpty(bucket) && credentials != null && !credentials.isExpired()) {
            return true;
        }

        return false;
    }
}

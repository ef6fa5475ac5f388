package app.track.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltator.track.impl.VersaTracker$addAndCheckIfUpload$1;

import app.coroutine.CoroutineUtils;
import app.info.AppInfo;
import app.log.AppLog;
import app.track.ModelResult;
import app.track.TrackBuilder;
import app.track.TrackDatabase;
import app.track.TrackEvent;
import app.track.TrackRequest;
import app.track.TrackerConfig;
import app.util.StringHelpers;

import i.p.CoroutineContext;

import j.a.CoroutineScope;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import l.MediaType;
import l.OkHttpClient;
import l.Request;
import l.RequestBody;
import l.Response;
import l.ResponseBody;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 自己实现的统计上报，换台服务器地址既可以上报
 */
public final class VersaTracker implements TrackerConfig, CoroutineScope {

    public boolean debugEnabled;

    public OkHttpClient okHttpClient;

    public final TrackDatabase trackDao;

    public final String url;

    public final ModelResult model;

    public final CoroutineScope scope;

    /**
     * One id per tracker instance, sent with every upload.
     */
    public final String sessionId;

    public final int batchSize;

    public final Gson gson;

    public final Handler handler;

    public VersaTracker(TrackDatabase trackDaoProvider, String url, ModelResult model) {
        this.trackDao = trackDaoProvider;
        this.url = url;
        this.model = model;
        scope = CoroutineUtils.createScope();
        sessionId = StringHelpers.randomUuid("randomUUID().toString()");
        batchSize = 20;
        // 不序列化没有@Expose注解的字段
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // 创建一个子线程 Handler
        HandlerThread thread = new HandlerThread("tracker-io");
        // The thread must be started first, because its looper is only available after start().
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * 上报服务器 event ---> track
     */
    public static final boolean upload(VersaTracker tracker, List events) {
        // Runs a blocking HTTP call, so it must stay off the main thread. Returns false on
        // non-2xx, a null body or any exception. If setContext has not run, okHttpClient is null
        // and the call fails into the catch.
        AppInfo.Companion info = AppInfo.Companion;
        TrackRequest request = new TrackRequest(AppInfo.APP_ID, info.getMobileType(), AppInfo.osRelease, null,
                info.getSource(), info.getOsVer(), AppInfo.APP_KEY, info.getAndroidId(), info.getImei(), null, null,
                AppInfo.COUNTRY, AppInfo.LANG, null, tracker.sessionId, null, events, 42504);
        Boolean result = null;
        Throwable error = null;
        try {
            String reqJson = tracker.gson.toJson(request);
            RequestBody requestBody = RequestBody.Companion.create(reqJson,
                    MediaType.Companion.a("application/json; charset=utf-8"));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(tracker.url);
            requestBuilder.f(requestBody);
            Request httpRequest = requestBuilder.build();
            Response response = tracker.okHttpClient.newCall(httpRequest).execute();
            if (!response.isSuccessful()) {
                throw new IOException("server error");
            }
            ResponseBody body = response.body();
            if (body != null) {
                // 校验结果
                ModelResult modelResult = tracker.gson.fromJson(body.string(), tracker.model.getModelClass());
                if (modelResult != null) {
                    // Returns early with the server's verdict, so the debug log below is skipped
                    // on this path.
                    return modelResult.success();
                }
                result = Boolean.TRUE;
            }
            if (result == null) {
                throw new IOException("body is null");
            }
        } catch (Throwable e) {
            error = e;
        }
        if (tracker.debugEnabled) {
            if (error == null) {
                AppLog.log("VersaTracker", "upload track success " + request);
            } else {
                AppLog.error("VersaTracker", "upload track error " + request + ", " + error.getMessage());
            }
        }
        // True only when no exception was recorded. A null body already threw above.
        return error == null;
    }

    /**
     * 设置页面
     */
    @Override
    public TrackBuilder setPageId(String eventKey) {
        TrackEvent trackEvent = new TrackEvent(0L, eventKey, null, "event", null, 0L, 53);
        // Returns at once. The event is stored and uploaded later in this tracker's coroutine
        // scope.
        CoroutineUtils.launch(this, null, null, new VersaTracker$addAndCheckIfUpload$1(this, trackEvent, null), 3, null);
        return this;
    }

    /**
     * 设置要上报的参数
     */
    @Override
    public TrackBuilder trackEvent(String eventKey, Map<String, ? extends Object> values) {
        TrackerConfig.DefaultImpls.trackEvent(this, eventKey, values);
        TrackEvent trackEvent = new TrackEvent(0L, eventKey, null, "event", values, 0L, 37);
        CoroutineUtils.launch(this, null, null, new VersaTracker$addAndCheckIfUpload$1(this, trackEvent, null), 3, null);
        return this;
    }

    @Override
    public TrackerConfig setContext(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.Level level;
        // Read only when setContext runs, so setDebugMode must come first to affect HTTP logging.
        // Later changes only affect the upload log.
        if (debugEnabled) {
            level = HttpLoggingInterceptor.Level.BODY;
        } else {
            level = HttpLoggingInterceptor.Level.NONE;
        }
        logging.level(level);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.a(logging);
        builder.b(60L, TimeUnit.SECONDS);
        okHttpClient = new OkHttpClient(builder);
        return this;
    }

    @Override
    public TrackerConfig setDebugMode(boolean debug) {
        this.debugEnabled = debug;
        return this;
    }

    @Override
    public TrackBuilder reportError(Throwable e) {
        return this;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched on this tracker run in the scope created in the constructor.
        return scope.getCoroutineContext();
    }
}

/*
 * Queues tracking events and uploads them as JSON batches to a configurable server. setPageId and
 * trackEvent wrap each event in a TrackEvent and launch a coroutine on the main scope that hands
 * it to addAndCheckIfUpload. upload posts a list of events with device and app metadata through
 * OkHttp and reports whether the server accepted it. setContext must run before any upload because
 * it builds the HTTP client, and setDebugMode must come before setContext because the logging
 * level is read only there.
 */
package app.track.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltator.track.impl.AddAndCheckIfUploadKt;

import app.info.AppInfo;
import app.log.AppLog;
import app.track.ModelResult;
import app.track.TrackBuilder;
import app.track.TrackDao;
import app.track.TrackDatabase;
import app.track.TrackEvent;
import app.track.TrackRequest;
import app.track.TrackerConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 自己实现的统计上报，换台服务器地址既可以上报
 */
public final class VersaTracker implements TrackerConfig, CoroutineScope {

    /**
     * Chooses the HTTP logging level in setContext and whether upload logs its outcome.
     */
    public boolean debugEnabled;

    /**
     * Null until setContext builds it; an upload before then throws inside the try and is reported
     * as false.
     */
    public OkHttpClient okHttpClient;

    public final Lazy<TrackDao> trackDao;

    public final String url;

    public final ModelResult model;

    public final CoroutineScope scope;

    /**
     * Random per-instance id sent with every upload request, so all batches from one tracker share
     * it.
     */
    public final String sessionId;

    public final int batchSize;

    public final Gson gson;

    public final Handler handler;

    public VersaTracker(TrackDatabase trackDaoProvider, String url, ModelResult model) {
        // the database is opened on first use, on the tracker thread
        this.trackDao = LazyKt.lazy(trackDaoProvider::getTrackDao);
        this.url = url;
        this.model = model;
        // Coroutines launched with this as scope use this main scope's context through
        // getCoroutineContext.
        scope = CoroutineScopeKt.MainScope();
        sessionId = UUID.randomUUID().toString();
        batchSize = 20;
        // 不序列化没有@Expose注解的字段
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // 创建一个子线程 Handler
        HandlerThread thread = new HandlerThread("tracker-io");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * 上报服务器 event ---> track
     */
    public static final boolean upload(VersaTracker tracker, List events) {
        AppInfo.Companion info = AppInfo.Companion;
        TrackRequest request = new TrackRequest(AppInfo.APP_ID, info.getMobilType(), AppInfo.ANDROID_RELEASE, null,
                info.getSource(), info.getVersion(), AppInfo.APP_KEY, info.getAppDeviceId(), info.getAppImei(), null, null,
                AppInfo.COUNTRY, AppInfo.LANG, null, tracker.sessionId, null, events, 42504);
        Boolean result = null;
        Throwable error = null;
        try {
            String reqJson = tracker.gson.toJson(request);
            RequestBody requestBody = RequestBody.Companion.create(reqJson,
                    MediaType.get("application/json; charset=utf-8"));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(tracker.url);
            requestBuilder.post(requestBody);
            Request httpRequest = requestBuilder.build();
            Response response = tracker.okHttpClient.newCall(httpRequest).execute();
            // A non-2xx status closes the response and becomes an IOException, so the method
            // returns false.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("server error");
            }
            ResponseBody body = response.body();
            if (body != null) {
                // 校验结果
                ModelResult modelResult = tracker.gson.fromJson(body.string(), tracker.model.getModelClass());
                if (modelResult != null) {
                    return modelResult.success();
                }
                // Reached only when the body parses to null, as Gson does for an empty body, which
                // still counts as a successful upload.
                result = Boolean.TRUE;
            }
            // Example: a 200 response with no body leaves result null, so this throws, the catch
            // stores the error, and the method returns false.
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
        return error == null;
    }

    /**
     * 设置页面
     */
    @Override
    public TrackBuilder setPageId(String eventKey) {
        // Returns at once; storing the event and any upload happen in the launched coroutine.
        TrackEvent trackEvent = new TrackEvent(0L, eventKey, null, "event", null, 0L, 53);
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AddAndCheckIfUploadKt.addAndCheckIfUpload(this, trackEvent, continuation));
        return this;
    }

    /**
     * 设置要上报的参数
     */
    @Override
    public TrackBuilder trackEvent(String eventKey, Map<String, ? extends Object> values) {
        // The interface's default trackEvent runs first, then the event and its values are queued
        // asynchronously the same way setPageId does.
        TrackerConfig.DefaultImpls.trackEvent(this, eventKey, values);
        TrackEvent trackEvent = new TrackEvent(0L, eventKey, null, "event", values, 0L, 37);
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AddAndCheckIfUploadKt.addAndCheckIfUpload(this, trackEvent, continuation));
        return this;
    }

    @Override
    public TrackerConfig setContext(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.Level level;
        // BODY logs full request and response bodies and NONE logs nothing; changing debug mode
        // after this call leaves the level as set here.
        if (debugEnabled) {
            level = HttpLoggingInterceptor.Level.BODY;
        } else {
            level = HttpLoggingInterceptor.Level.NONE;
        }
        logging.level(level);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logging);
        // The whole call, including connect, write and read, is limited to 60 seconds.
        builder.callTimeout(60L, TimeUnit.SECONDS);
        okHttpClient = builder.build();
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
        return scope.getCoroutineContext();
    }
}

/*
 * Handles the model-list response by starting one download per usable entry and feeding progress,
 * completion and errors back to a shared DownloadCallback. For each supported entry with a
 * positive feature code it stores the entry's memory size under its feature id, gets or creates a
 * ModelLoader from ModelManager, initializes it, attaches a DownloadTaskListener and starts the
 * download. The request's own failure and any per-entry exception reach the callback as new
 * Throwables with fixed messages, so the original cause and message are not passed on.
 */
package app.network.service;

import app.core.VideoUtils;
import app.log.AppLog;
import app.util.store.PreferenceStore;
import app.model.pool.DownloadCallback;
import recognize.engine.version.ModelVersionResolver;
import download.api.DaoProvider;
import app.model.store.ModelDescriptorImpl;
import app.model.store.ModelLoader;
import app.model.store.ModelManager;
import app.net.callback.BaseObserver;
import app.track.impl.TrackerHub;
import com.eltator.files.model.response.ModelResponse;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import java.util.List;

/**
 * 모델 목록 응답을 받아 지원되는 모델마다 다운로드를 시작
 */
public final class ModelDownloadCallback extends BaseObserver {



    /**
     * May be null; every use is guarded, and when it is null no listener is attached at all.
     */
    public final DownloadCallback callback;

    /**
     * Becomes the first ModelDescriptorImpl argument as text, e.g. 12345L is passed as "12345".
     */
    public final long startTime;

    public final DaoProvider downloadManager;

    public ModelDownloadCallback(DownloadCallback downloadCallback, long startTimeMillis, DaoProvider downloadManager) {
        super();
        this.callback = downloadCallback;
        this.startTime = startTimeMillis;
        this.downloadManager = downloadManager;
    }


    @Override
    public void onFailure(String code, String msg, Throwable throwable) {
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            downloadCallback.onError(new Throwable("net onFailure"));
        }
    }

    @Override
    public void onSuccess(BaseModel t) {
        BaseObjModel data = (BaseObjModel)t;
        // A null result list ends processing without calling the callback at all.
        List<ModelResponse> list = (List<ModelResponse>)data.getResult();
        if (list != null) {
            long startTime = this.startTime;
            DaoProvider downloadManager = this.downloadManager;
            DownloadCallback callback = this.callback;

            for(Object element : list) {
                ModelResponse it = (ModelResponse) element;

                // Null entries and entries without feature support are skipped silently.
                if (it != null && it.isFeatureSupport()) {
                    try {
                        // A non-positive feature code skips only this entry; later models are
                        // still processed.
                        if (it.getFeatureCode() <= 0L) {
                            continue;
                        }

                        String featureId = it.getFeatureId();
                        AppLog.debug("model memory",featureId +" size:"+ it.getMemorySize());
                        // Stores the memory size with the feature id as the preference key, so a
                        // repeated feature id overwrites the earlier value.
                        PreferenceStore.getInstance(VideoUtils.appContext).putLong(it.getFeatureId(), it.getMemorySize());
                        ModelLoader downloadTask = ModelManager.ModelManagerHolder.instance.getOrCreateLoader(new ModelDescriptorImpl(String.valueOf(startTime), it.getUrl(), it.getMd5(), it.getFeatureCode(), it.getFeatureLevel(), it.getFrameworkType(), ModelVersionResolver.getFeatureVersion(it.getFeatureId())), downloadManager);
                        DownloadTaskListener listener = new DownloadTaskListener(callback, downloadTask);
                        // The loader is initialized before the listener is added and before the
                        // download starts.
                        downloadTask.initialize();
                        if (callback != null) {
                            // The listener removes itself from this list in its onStart and
                            // onError handlers.
                            downloadTask.listeners.add(listener);
                        }

                        downloadTask.startDownload();
                        TrackerHub.instance.track("track_model_download_start");
                    } catch (Throwable error) {
                        if (callback != null) {
                            callback.onError(new Throwable("net error"));
                        }
                    }
                }
            }
        }

    }
}

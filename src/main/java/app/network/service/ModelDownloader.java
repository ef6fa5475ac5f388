/*
 * Starts downloads of the models listed in a successful response. Each non-null entry flagged as
 * supported and with a positive feature code becomes a ModelDescriptorImpl. Its memory size is
 * saved in preferences under the feature id, and the ModelManager singleton supplies a loader,
 * which is initialized and then asked to download. Every entry runs in its own try block, so an
 * exception from one entry is logged and the loop moves on to the next.
 */
package app.network.service;

import app.core.VideoUtils;
import app.log.AppLog;
import app.model.store.ModelDescriptorImpl;
import app.model.store.ModelLoader;
import app.model.store.ModelManager;
import app.net.callback.BaseObserver;
import app.track.impl.TrackerHub;
import app.util.store.PreferenceStore;
import com.eltator.files.model.response.ModelResponse;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import download.api.DaoProvider;
import kotlin.Unit;
import java.util.List;
import kotlin.ResultKt;
import recognize.engine.version.ModelVersionResolver;

/**
 * The listener is handed to each loader obtained in onSuccess; this class itself never calls it.
 */
public final class ModelDownloader extends BaseObserver {
    public final DaoProvider listener;

    public ModelDownloader(final DaoProvider listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final BaseModel model) {
        // Only the outer wrapper type is checked by this cast; each element is checked as
        // ModelResponse when the loop reads it.
        BaseObjModel<List<ModelResponse>> result = (BaseObjModel<List<ModelResponse>>) model;
        List<ModelResponse> models = result.getResult();
        if (models != null) {
            for (ModelResponse response : models) {
                if (response != null && response.isFeatureSupport()) {
                    Object ret;
                    try {
                        // A non-positive feature code skips this entry; later entries in the
                        // list are still started.
                        if (response.getFeatureCode() <= 0) {
                            continue;
                        }
                        ModelDescriptorImpl descriptor = new ModelDescriptorImpl(
                                response.getFeatureId(),
                                response.getUrl(),
                                response.getMd5(),
                                response.getFeatureCode(),
                                response.getFeatureLevel(),
                                response.getFrameworkType(),
                                ModelVersionResolver.getFeatureVersion(response.getFeatureId()));
                        AppLog.debug("model memory", response.getFeatureId() + " size:" + response.getMemorySize());
                        // Stored before the loader is requested, so the size is kept even if
                        // loader creation or the download start throws.
                        PreferenceStore.getInstance(VideoUtils.appContext).putLong(response.getFeatureId(), response.getMemorySize());
                        ModelLoader loader = ModelManager.ModelManagerHolder.instance.getOrCreateLoader(descriptor, listener);
                        loader.initialize();
                        loader.startDownload();
                        TrackerHub.INSTANCE.track("track_model_download_start");
                        ret = Unit.INSTANCE;
                    } catch (Throwable e) {
                        ret = ResultKt.createFailure(e);
                        AppLog.debug("model download", response.getFeatureId() + " failed: " + e);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String code, String msg, Throwable e) {
    }
}

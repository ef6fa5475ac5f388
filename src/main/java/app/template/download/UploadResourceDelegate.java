/*
 * Collects template resources into upload groups and drives their upload. addResource groups
 * resources by code, and upload runs OssUploadTask on the app executor. uploadGroup asks MknApi
 * for a code for an uploaded picture URL, and the answer goes to UploadSuccessHandler or
 * UploadErrorHandler. Both handlers share uploadGroups: each success removes its group, the last
 * removal reports UPLOAD_FINISH, and an error empties the map. dispatchState posts an
 * UploadStateNotifier to the app handler, which calls the registered callbacks.
 */
package app.template.download;

import android.annotation.SuppressLint;

import app.network.service.MknApi;
import app.template.api.ApiServiceFactory;
import app.log.AppLog;
import app.template.edit.model.TemplateEvents;
import app.util.store.AppContext;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadCallback;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadState;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.CollectionsKt;

public final class UploadResourceDelegate implements UploadDelegate {
    /**
     * Callbacks are held weakly, so a collected callback is skipped rather than kept alive. The
     * insertion order of LinkedHashMap is the order in which callbacks are notified.
     */
    public final Map<String, WeakReference<UploadCallback>> listeners = new LinkedHashMap();
    public final ConcurrentHashMap<String, Float> progressMap = new ConcurrentHashMap();
    /**
     * Group code to its resources; a group's removal marks it done, and an empty map after a
     * removal means the whole upload has finished.
     */
    public final ConcurrentHashMap<String, List<IMKNResource>> uploadGroups = new ConcurrentHashMap();
    /**
     * In-flight storage uploads; destroy cancels each one before clearing the list.
     */
    public final Vector<OSSAsyncTask<PutObjectResult>> uploadTasks = new Vector();
    public final ConcurrentHashMap<String, String> urlMap = new ConcurrentHashMap();

    @Override
    public TemplateEvents getConfig() {
        // No config is kept: this always returns null, and setConfig ignores its argument.
        return null;
    }

    @Override
    public void setConfig(TemplateEvents config) {
    }

    public UploadResourceDelegate() {
    }

    @Override
    public void destroy() {
        AppLog.infoAll("UploadResourceDelegate", "destroyed");
        for (OSSAsyncTask<PutObjectResult> task : this.uploadTasks) {
            task.cancel();
        }
        this.uploadTasks.clear();
        this.uploadGroups.clear();
        this.listeners.clear();
        this.progressMap.clear();
    }

    @Override
    @SuppressLint("CheckResult")
    public void upload() {
        // Returns at once; the work runs on the shared executor, off the caller's thread.
        AppContext.MainHandlerHolder.mainAppHandler.executor.execute(new OssUploadTask(this));
    }

    @SuppressLint("CheckResult")
    public final void uploadGroup(String picUrl, Map.Entry<String, List<IMKNResource>> entry) {
        List<IMKNResource> value = entry.getValue();
        Integer bizType = null;
        IMKNResource resource;
        if (value == null) {
            resource = null;
        } else {
            resource = CollectionsKt.first(value);
        }
        MknApi api = ApiServiceFactory.INSTANCE.getService(MknApi.class);
        String mimeType;
        if (resource == null) {
            mimeType = null;
        } else {
            mimeType = resource.getMIMEType();
        }
        Objects.requireNonNull(mimeType);
        if (resource != null) {
            bizType = resource.getMknBizType();
        }
        Objects.requireNonNull(bizType);
        Observable<BaseObjModel<String>> mknCodeRequest = api.getMknCode(picUrl, mimeType, bizType).subscribeOn(Schedulers.from(AppContext.MainHandlerHolder.mainAppHandler.executor));
        Consumer<Throwable> printError = Throwable::printStackTrace;
        Consumer<Object> emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        // The returned Disposable is not kept, so the request cannot be cancelled by destroy; the
        // outcome reaches this delegate only through the two handlers.
        mknCodeRequest.doOnError(printError).subscribe(new UploadSuccessHandler(entry, resource, this, picUrl), new UploadErrorHandler(this), emptyAction, emptyConsumer);
    }

    public final void dispatchState(UploadState uploadState, float progress, String message) {
        // Callbacks are therefore invoked on that handler's thread, not on the executor thread
        // that produced the state.
        AppContext.MainHandlerHolder.mainAppHandler.handler.post(new UploadStateNotifier(uploadState, this, message, progress));
    }

    @Override
    public UploadDelegate addResource(IMKNResource templateUpload, String group) {
        if (templateUpload.getLocalMaterialFile() != null) {
            return this;
        }
        if (group == null) {
            return this;
        }
        List<IMKNResource> list = (List) this.uploadGroups.get(group);
        if (list == null) {
            list = new ArrayList();
            this.uploadGroups.put(group, list);
        }
        list.add(templateUpload);
        return this;
    }

    @Override
    public UploadDelegate removeListener(String tag) {
        this.listeners.remove(tag);
        return this;
    }

    @Override
    public UploadDelegate addListener(String tag, UploadCallback callback) {
        // A second registration under the same tag replaces the first callback.
        this.listeners.put(tag, new WeakReference(callback));
        return this;
    }
}

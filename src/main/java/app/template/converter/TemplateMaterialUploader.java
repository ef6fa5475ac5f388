/*
 * Builds MKN templates from records and relays the upload of their materials to an UploadCallback.
 * create() passes this object to TemplateMknBuild.launchBuild and keeps the returned job. The
 * resource manager then reports back through onStart and onUploadStateChanged.
 * localMaterialMapping is the state shared across the upload: it is copied and emptied when the
 * upload finishes.
 */
package app.template.converter;

import android.annotation.SuppressLint;

import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.template.download.TemplateResourceManagerImpl;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * 管理模板素材上传的业务助手
 */
public final class TemplateMaterialUploader implements ITemplateResourceManager.UploadCallback, CoroutineScope {

    /**
     * Main-dispatcher scope that getCoroutineContext delegates to. Coroutines launched on this
     * object share its Job and are cancelled with it.
     */
    public final CoroutineScope coroutineScope = CoroutineScopeKt.MainScope();

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineScope.getCoroutineContext();
    }

    /**
     * Owned by this helper and built with a null argument. After a finished upload, the entry
     * named after this class's simple name is removed from it.
     */
    public final ITemplateResourceManager resourceManager = new TemplateResourceManagerImpl(null);

    /**
     * A concurrent map, because the finish handler copies and clears it while other code may still
     * write to it. It is emptied after every finished upload, so entries never carry over to the
     * next one.
     */
    public final ConcurrentHashMap<String, String> localMaterialMapping = new ConcurrentHashMap<>();

    /**
     * Passed to onUploadFinished exactly as it is when the upload finishes, even if it is null.
     */
    public MKNTemplate template;
    public Map<String, String> materialUrls;
    public List<Record> records;
    /**
     * Receives every upload event. Each call site reads it into a local and null-checks it, so
     * with no callback the events are dropped.
     */
    public UploadCallback callback;

    /**
     * Per-type converters. This class only holds them and never calls them itself.
     */
    public VideoClipConverter videoClipAdapter;
    public AudioClipConverter audioClipAdapter;
    public CaptionClipConverter textClipAdapter;
    public StickerClipConverter stickerClipAdapter;
    public EffectClipConverter videoFxAdapter;

    public RecordTemplateBinder initAdapter;
    public TrackConverter trackInitAdapter;

    /**
     * Clip id to its gray-scale (matting) video, handed to the video converter.
     */
    public Map<String, String> grayScaleVideoMap = new HashMap<>();

    /**
     * The templates built by the last create(), one per record.
     */
    public final List<MKNTemplate> outputs = new ArrayList<>();

    /**
     * The running build; cancelled by the owner before it starts another one.
     */
    public Job job = TemplateMknBuild.idleJob();

    /**
     * Converts each record into an MKN template with the adapters above, off the main thread,
     * then uploads the materials the converters bound; the result reaches the callback.
     */
    public void create() {
        job = TemplateMknBuild.launchBuild(this);
    }

    @Override
    public void onStart(String path) {
        // Forwards the path that the resource manager reports when the upload starts.
        UploadCallback callback = this.callback;
        if (callback != null) {
            callback.onPathSaved(path);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onUploadStateChanged(ITemplateResourceManager.UploadState uploadState,
            float progress, String tag) {
        // Only UPLOAD_FINISH and UPLOADING are handled; every other state is ignored.
        if (uploadState == ITemplateResourceManager.UploadState.UPLOAD_FINISH) {
            // The entries are copied into a LinkedHashMap before the shared map is cleared. For
            // example, two entries present at finish still reach the callback even though the
            // shared map is empty right after.
            Map<String, String> mapping = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : localMaterialMapping.entrySet()) {
                mapping.put(entry.getKey(), entry.getValue());
            }
            localMaterialMapping.clear();
            UploadCallback callback = this.callback;
            if (callback != null) {
                callback.onUploadFinished(template, mapping);
            }
            // Runs after the callback, keyed by this class's simple name, the same key the
            // overview refers to.
            resourceManager.removeTemplate(TemplateMaterialUploader.class.getSimpleName());

        } else if (uploadState == ITemplateResourceManager.UploadState.UPLOADING) {
            UploadCallback callback = this.callback;
            if (callback != null) {
                callback.onProgress(progress);
            }
        }
    }
}

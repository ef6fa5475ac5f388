/*
 * Puts the head segment manager behind an enabled flag. While the flag is false, attaching,
 * releasing, loading, matching and saving do nothing and return empty results. While it is true,
 * each call goes to the inherited manager. setResult wires in a fresh stats monitor, shared with
 * the find manager, plus the callback registry and file store taken from the given managers.
 */
package app.head.recognize;

import recognize.model.recognizer.impl.FindSegManager;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.recognizer.impl.FeatureRecognizerSegManager;
import com.eltator.library.video.bean.clip.Video;

import app.reco.attach.AttachInfoWrapper;
import app.reco.attach.RecognizeCache;
import app.reco.attach.callback.SegCallbackRegistry;
import app.recognize.save.spi.ExtendedStore;
import recognize.stats.RecoStatsImpl;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import recognize.model.UniqueManagers;
import segment.result.SaveResult;
import segment.thing.SegThingIntermediate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HeadSegManager extends FeatureRecognizerSegManager implements RecognizeCache {
    /**
     * The flag starts false, so every gated call is skipped until a caller sets it; volatile makes
     * a write on one thread visible to readers on others.
     */
    public volatile boolean enabled;
    public UniqueManagers managers;

    public HeadSegManager() {
        super(FeatureEnum.HEAD, new HeadFeatureConfig());
    }

    @Override
    public void attachVideo(Video video, Video reverseVideo, Map<String, String> saveAttach) {
        if (this.enabled) {
            super.attachVideo(video, reverseVideo, saveAttach);
        }

    }

    @Override
    public void release() {
        if (this.enabled) {
            super.release();
        }

    }

    @Override
    public void setResult(UniqueManagers managers) {
        this.setMonitor(new RecoStatsImpl());
        ((FindSegManager) this.findManager).setMonitor(this.getMonitor());
        SegCallbackRegistry callbackManager = managers.callbackManager;
        this.setCallbackManager(callbackManager);
        ExtendedStore fileManager = managers.fileManager;
        this.setFileManager(fileManager);
        this.managers = managers;
    }

    @Override
    public Object loadPending(Continuation<? super Unit> continuation) {
        if (!this.enabled) {
            return Unit.INSTANCE;
        }
        // A suspended call passes the COROUTINE_SUSPENDED marker back so the caller resumes later;
        // any finished result is replaced by Unit.
        Object result = super.loadPending(continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object matchFeatures(List<AttachInfoWrapper<SegThingIntermediate>> array, Continuation<? super List<SaveResult>> continuation) {
        // When the flag is off, callers get a new empty list instead of a match result.
        return this.enabled ? super.matchFeatures(array, continuation) : new ArrayList<>();
    }

    @Override
    public Object saveFeatures(List<AttachInfoWrapper<SegThingIntermediate>> array, Continuation<? super Unit> continuation) {
        if (!this.enabled) {
            return Unit.INSTANCE;
        }
        Object result = super.saveFeatures(array, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Keeps a shared map from each live AttachInfo to the RecoWrapper holding its segmentation type,
 * and lets callers remove or abort entries. All three methods lock on the single INSTANCE. When a
 * removal leaves the map empty, a task is posted to the main handler; that task reads the volatile
 * host field and reports that all attachments are detached.
 */
package app.reco.attach;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.util.store.AppContext;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AttachCacheManager {
    public static final AttachCacheManager INSTANCE = new AttachCacheManager();
    public static volatile CacheHost instance;
    public static final HashMap<AttachInfo, RecoWrapper> attachMap = new HashMap<>();

    public interface CacheHost {}

    /** Told once each time the queue of pattern jobs runs empty. */
    public interface BatchPatternStreamCallback {
        void onJobEmptyOnce();
    }

    public final synchronized void removeAttach(AttachInfo attachInfo) {
        Intrinsics.checkNotNullParameter(attachInfo, "attachInfo");

        // Removing an absent key changes nothing, yet the detach task is still posted if the map
        // is already empty.
        attachMap.remove(attachInfo);
        if (attachMap.isEmpty()) {
            AppContext.MainHandlerHolder.handler.post(DetachCacheTask.INSTANCE);
        }
    }

    public final synchronized void removeAttaches(List<? extends AttachInfo> attachInfos) {
        Intrinsics.checkNotNullParameter(attachInfos, "attachInfos");

        for (AttachInfo attachInfo : attachInfos) {
            attachMap.remove(attachInfo);
        }
        // Checked once after the whole batch, so each call posts at most one ReleaseCacheTask.
        if (attachMap.isEmpty()) {
            AppContext.MainHandlerHolder.handler.post(ReleaseCacheTask.INSTANCE);
        }
    }

    public final synchronized void cancelAttachments(List<? extends FindSegType> abortCancelTypes) {
        Intrinsics.checkNotNullParameter(abortCancelTypes, "abortCancelTypes");

        for (Map.Entry<AttachInfo, RecoWrapper> entry : attachMap.entrySet()) {
            AttachInfo attachInfo = entry.getKey();
            // Sets aborted on each attachment whose type is absent from the list; the entries stay
            // in the map.
            if (!abortCancelTypes.contains(entry.getValue().type)) {
                attachInfo.aborted = true;
            }
        }
    }
}

package app.reco.attach;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.util.store.AppContext;
import i.s.b.r_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AttachCacheManager {
    public static final AttachCacheManager INSTANCE = new AttachCacheManager();
    /**
     * Read by the handler tasks without this manager's lock, hence volatile; null makes every task
     * a no-op.
     */
    public static volatile CacheHost instance;
    public static final HashMap<AttachInfo, RecoWrapper> attachMap = new HashMap<>();

    public interface CacheHost {}

    /**
     * Every method that touches attachMap is synchronized because it is a plain HashMap.
     */
    public final synchronized void removeAttach(AttachInfo attachInfo) {
        r_2.e(attachInfo, "attachInfo");

        attachMap.remove(attachInfo);
        // Removing an absent key from an already empty map still takes this branch.
        if (attachMap.isEmpty()) {
            // the holder reference is null at this point
            ((AppContext.MainHandlerHolder) null).mainExecutor.handler.post(DetachCacheTask.INSTANCE);
        }
    }

    public final synchronized void removeAttaches(List<? extends AttachInfo> attachInfos) {
        r_2.e(attachInfos, "attachInfos");

        for (AttachInfo attachInfo : attachInfos) {
            attachMap.remove(attachInfo);
        }
        if (attachMap.isEmpty()) {
            // the holder reference is null at this point
            ((AppContext.MainHandlerHolder) null).mainExecutor.handler.post(ReleaseCacheTask.INSTANCE);
        }
    }

    public final synchronized void cancelAttachments(List<? extends FindSegType> abortCancelTypes) {
        r_2.e(abortCancelTypes, "abortCancelTypes");

        for (Map.Entry<AttachInfo, RecoWrapper> entry : attachMap.entrySet()) {
            AttachInfo attachInfo = entry.getKey();
            // Attachments whose type is listed are kept; every other one is flagged aborted.
            if (!abortCancelTypes.contains(entry.getValue().type)) {
                attachInfo.aborted = true;
            }
        }
    }
}

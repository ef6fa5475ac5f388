/*
 * Loads the draft list in three steps. It prunes stale entries from the compression cache, reads
 * the draft infos through the manager's draft saver, and posts them to the callback on the app's
 * mainHandler through DraftInfosCallbackRunnable.
 */
package app.draft;

import com.eltator.vanilla.activity.draft.bean.DraftInfos;

import g.p.k.cache.CompressCache;
import app.util.store.AppContext;

/**
 * 加载drafts的
 */
public final class LoadDraftInfosRunnable implements Runnable {
    public final DraftManager manager;
    public final DraftInfosCallback callback;

    /**
     * @param manager  管理器
     * @param callback 回调
     */
    public LoadDraftInfosRunnable(DraftManager manager, DraftInfosCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DraftManager mgr = manager;
        DraftInfosCallback callback = this.callback;
        // This runs before the read, so every draft-list load also prunes the compression cache.
        CompressCache.CompressCacheHolder.INSTANCE.removeStale();
        DraftInfos infos = mgr.draftSaver.getDraftInfos();
        AppContext.Holder.INSTANCE.mainHandler.post(new DraftInfosCallbackRunnable(callback, infos));
    }
}

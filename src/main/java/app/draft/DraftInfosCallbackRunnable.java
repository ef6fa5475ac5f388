/*
 * Hands loaded draft infos to a callback. LoadDraftInfosRunnable posts this through the app's
 * mainHandler once the read finishes.
 */
package app.draft;

import com.eltator.vanilla.activity.draft.bean.DraftInfos;

/**
 * 投递主线程运行
 */
public final class DraftInfosCallbackRunnable implements Runnable {
    public final DraftInfosCallback callback;
    public final DraftInfos infos;

    /**
     * @param callback 回调
     * @param infos    数据
     */
    public DraftInfosCallbackRunnable(DraftInfosCallback callback, DraftInfos infos) {
        this.callback = callback;
        this.infos = infos;
    }

    @Override
    public final void run() {
        DraftInfosCallback cb = callback;
        DraftInfos ins = infos;
        // A null callback makes this a no-op. Null infos are still passed on unchanged.
        if (cb == null) {
            return;
        }
        cb.onDraftInfosLoaded(ins);
    }
}

/*
 * Saves a RalmeVel draft. It wraps records and recoData in a RalmeVelGroup, serializes that to
 * JSON, and writes the JSON and the cover through the manager's clipManager. It then records the
 * draft with trackStore. If the JSON path comes back empty or trackStore throws, only a
 * ListenerNotifier is posted to the main thread. On success the previous draft's stale JSON and
 * cover are removed and a DraftDispatcher carrying the new draft is posted.
 */
package app.draft;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.clip.dispatch.ClipManagerHolder;
import app.clip.dispatch.DraftDispatcher;
import app.clip.dispatch.ListenerNotifier;
import app.draft.manager.DraftSaveListener;
import app.draft.use.events.DraftUseBus;
import app.util.store.AppContext;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelData;
import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelGroup;
import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

/**
 * 保存草稿任务
 */
public final class SaveDraftTask implements Runnable {
    public final DraftManager manager;
    public final Bitmap coverBitmap;
    public final List<Record> records;
    public final RalmeVelData recoData;
    public final long time;
    public final DraftSaveListener listener;

    public SaveDraftTask(DraftManager manager, Bitmap coverBitmap, List<Record> records, RalmeVelData recoData, long time, DraftSaveListener listener) {
        this.manager = manager;
        this.coverBitmap = coverBitmap;
        this.records = records;
        this.recoData = recoData;
        this.time = time;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ClipManagerHolder clipManager = manager.clipManager;
        // listener must not be null, as it is dereferenced here; the draft it returns may be null,
        // which the later null check allows.
        Draft draft = listener.getDraft();
        RalmeVelGroup group = new RalmeVelGroup(records, recoData);
        String dataPath = clipManager.clipState.writeJson(DraftManager.createGson().toJson(group));
        // The cover is saved before the JSON result is checked.
        String coverPath = clipManager.clipStore.saveBitmap(coverBitmap);
        //数据文件写入失败时只通知失败
        if (TextUtils.isEmpty(dataPath)) {
            AppContext.Holder.INSTANCE.mainHandler.post(new ListenerNotifier(listener));
        } else {
            Draft newDraft;
            try {
                // newDraft, not the listener's draft, is what the dispatcher and finish events
                // later receive.
                newDraft = clipManager.trackStore.saveDraft(records, coverPath, dataPath, time, "", draft, null, 1);
            } catch (Exception e) {
                // The draft index could not be read or written: only the failure is reported.
                e.printStackTrace();
                AppContext.Holder.INSTANCE.mainHandler.post(new ListenerNotifier(listener));
                return;
            }
            // Cleanup happens only after saveDraft succeeds, so a failed save leaves the earlier
            // draft's files in place.
            clipManager.clipState.deleteStaleJson(draft, dataPath);
            clipManager.clipStore.deleteStaleCover(draft, coverPath);
            // The finish event is posted only when an earlier draft is being replaced.
            if (draft != null) {
                // This two-argument finish runs on the main thread, whereas the argument-less
                // postFinish below runs at once on the worker thread.
                AppContext.Holder.INSTANCE.mainHandler.post(() -> DraftUseBus.postFinish(draft, newDraft));
            }
            AppContext.Holder.INSTANCE.mainHandler.post(new DraftDispatcher(listener, newDraft));
            DraftUseBus.postFinish();
        }
    }
}

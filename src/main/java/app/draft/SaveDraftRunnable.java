/*
 * Duplicates an existing draft and writes a draft list that includes the copy. Ordinary drafts go
 * through the draft saver's JSON, cover and info stores. Quick-cut drafts go through the clip
 * manager's clip state, clip store and track store. Both paths drop demo drafts, back up the data
 * and cover, build the new Draft from the backup paths, write the remaining drafts plus the copy,
 * and post a success runnable carrying the new draft. Any exception posts a failure runnable
 * holding only the callback.
 */
package app.draft;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.draft.bean.DraftInfos;
import com.eltator.vanilla.activity.video.op.Record;

import app.clip.dispatch.ClipManagerHolder;
import app.clip.dispatch.DraftNotifier;
import app.clip.dispatch.StopNotifier;

import app.draft.manager.CopyDraftRunnable;
import app.draft.manager.DraftSaver;
import app.draft.manager.SaveCallbackRunnable;

import app.util.store.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建草稿的
 */
public final class SaveDraftRunnable implements Runnable {
    public final DraftManager manager;
    public final Draft draft;
    public final List<Draft> drafts;
    public final SaveCallback callback;

    /**
     * @param manager  管理器
     * @param draft    待保存的草稿
     * @param drafts   所有草稿
     * @param callback 完成保存后的回调
     */
    public SaveDraftRunnable(DraftManager manager, Draft draft, List<Draft> drafts, SaveCallback callback) {
        this.manager = manager;
        this.draft = draft;
        this.drafts = drafts;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DraftManager mgr = manager;
        Draft targetDraft = draft;
        List<Draft> draftList = drafts;
        SaveCallback callback = this.callback;
        // isRalmeVel() only selects which stores do the work; the two branches otherwise follow
        // the same order of steps.
        if (!targetDraft.isRalmeVel()) {
            DraftSaver saver = mgr.draftSaver;
            try {
                ArrayList<Draft> list = new ArrayList<>();
                // Demo drafts are skipped, so they never reach the list that is written. An input
                // list holding only demo drafts yields a written list that holds just the new
                // copy.
                for (Draft item : draftList) {
                    // 过滤掉示例草稿
                    if (item instanceof DemoDraft) {
                        continue;
                    }
                    list.add(item);
                }
                String recordPath = null;
                List<Record> records = saver.getJsonStore().readRecords(targetDraft.getFilePath(), false);
                // When records exist, recognize categories are copied and the records are
                // serialized again, and the result of toJson2 becomes the copy's data path. A null
                // or empty record list leaves recordPath null, so the draft's JSON is backed up as
                // it is instead.
                if (records != null && !records.isEmpty()) {
                    saver.copyRecognizeCategories(records);
                    recordPath = saver.getJsonStore().toJson2(records);
                }
                String filePath = recordPath == null ? saver.getJsonStore().backupJson(targetDraft) : recordPath;
                String coverPath = saver.getCoverStore().backupCover(targetDraft);
                // The copy is built from the backed-up cover and data paths returned just above,
                // not from the original draft's paths.
                Draft newDraft = saver.getInfoStore().copyDraft(targetDraft, coverPath, filePath);
                // A new DraftInfos is built from the filtered list plus the copy and is then
                // written through the info store.
                DraftInfos infos = new DraftInfos();
                infos.setDrafts(list);
                infos.addDraft(newDraft);
                saver.getInfoStore().writeDraftInfos(infos);
                AppContext.Holder.INSTANCE.mainHandler.post(new CopyDraftRunnable(callback, newDraft));
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.Holder.INSTANCE.mainHandler.post(new SaveCallbackRunnable(callback));
            }
        } else {
            ClipManagerHolder clipManager = mgr.clipManager;
            try {
                ArrayList<Draft> list = new ArrayList<>();
                for (Draft item : draftList) {
                    // 过滤掉示例草稿
                    if (item instanceof DemoDraft) {
                        continue;
                    }
                    list.add(item);
                }
                // Quick-cut copy: the clip state backs up the data, the clip store backs up the
                // cover, and the track store builds the new draft and writes the list.
                String clipPath = clipManager.clipState.backupJson(targetDraft);
                String coverPath = clipManager.clipStore.backupCover(targetDraft);
                Draft newDraft = clipManager.trackStore.copyDraft(targetDraft, coverPath, clipPath);
                DraftInfos infos = new DraftInfos();
                infos.setDrafts(list);
                infos.addDraft(newDraft);
                clipManager.trackStore.writeDraftInfos(infos);
                // DraftNotifier and StopNotifier are this branch's success and failure posts,
                // matching CopyDraftRunnable and SaveCallbackRunnable in the other branch.
                AppContext.Holder.INSTANCE.mainHandler.post(new DraftNotifier(callback, newDraft));
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.Holder.INSTANCE.mainHandler.post(new StopNotifier(callback));
            }
        }
    }
}

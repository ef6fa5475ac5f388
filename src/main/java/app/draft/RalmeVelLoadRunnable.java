/*
 * Loads a quick-cut draft. It reads the draft file as text through the clip manager's clip state
 * and parses the text with DraftManager's Gson into a RalmeVelGroup. It then posts the group's
 * records and RalmeVelData as a pair through DeliverPairRunnable on the app's mainHandler. When
 * the text is null, it posts a null pair so that the callback still fires.
 */
package app.draft;

import android.util.Pair;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelData;
import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelGroup;
import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelGroupForError;
import com.eltator.vanilla.activity.video.op.Record;


import app.util.store.AppContext;

import java.util.List;

/**
 * 快剪加载
 */
public final class RalmeVelLoadRunnable implements Runnable {
    public final DraftManager manager;
    public final Draft draft;
    public final RecordCallback callback;

    /**
     * @param manager  draft管理器
     * @param draft    待加载的draft
     * @param callback 回调
     */
    public RalmeVelLoadRunnable(DraftManager manager, Draft draft, RecordCallback callback) {
        this.manager = manager;
        this.draft = draft;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DraftManager mgr = manager;
        Draft draf = draft;
        RecordCallback callback = this.callback;
        String ralmeVelStr = mgr.clipManager.clipState.readText(draf.getFilePath());
        // deliver stays null unless text was read, and that null is what the callback receives.
        Pair<List<Record>, RalmeVelData> deliver = null;
        if (ralmeVelStr != null) {
            RalmeVelGroup group = DraftManager.createGson().fromJson(ralmeVelStr, RalmeVelGroup.class);
            // 解析失败时按出错格式重新解析并修复
            if (group == null || group.invalid()) {
                group = DraftManager.createGson().fromJson(ralmeVelStr, RalmeVelGroupForError.class).fix();
            }
            List<Record> records = group.getRecords();
            RalmeVelData recoData = group.getRecoData();
            deliver = new Pair<>(records, recoData);
        }
        AppContext.Holder.INSTANCE.mainHandler.post(new DeliverPairRunnable(callback, deliver));
    }
}

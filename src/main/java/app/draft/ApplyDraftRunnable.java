/*
 * Runnable that saves a video draft in a single call to the manager's draft saver. At construction
 * it captures the clip records, cover bitmap, duration, title, tag set and completion listener in
 * final fields. When run() executes, on whichever thread runs it, those exact values are saved.
 */
package app.draft;

import android.graphics.Bitmap;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.op.Record;

import app.draft.manager.DraftSaveListener;

import java.util.List;
import java.util.Set;

/**
 * 保存草稿的
 */
public final class ApplyDraftRunnable implements Runnable {
    public final DraftManager manager;
    public final List<Record> records;
    public final Bitmap cover;
    public final long duration;
    public final String title;
    public final Set<Draft> tags;
    public final DraftSaveListener listener;

    /**
     * @param manager  操作草稿的管理器
     * @param records  clip
     * @param cover    封面
     * @param duration 时长
     * @param title    标题
     * @param tags     标签
     * @param listener 回调
     */
    public ApplyDraftRunnable(DraftManager manager, List<Record> records, Bitmap cover, long duration, String title, Set<Draft> tags, DraftSaveListener listener) {
        this.manager = manager;
        this.records = records;
        this.cover = cover;
        this.duration = duration;
        this.title = title;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public final void run() {
        DraftManager mgr = manager;
        List<Record> records = this.records;
        Bitmap cover = this.cover;
        long duration = this.duration;
        String title = this.title;
        Set<Draft> tags = this.tags;
        DraftSaveListener listener = this.listener;
        // The outcome comes back only through the listener. run() has no try block, so an
        // exception from saveDraft propagates to the thread that runs this runnable.
        mgr.draftSaver.saveDraft(records, cover, duration, title, tags, listener);
    }
}

/*
 * Reloads a draft's records and matches video compress paths against a map from original path to
 * compressed path before handing the records back. It prunes both compression caches, reads the
 * records through the JSON store, and flags whether any clip in the last record is unavailable. It
 * then fills in compress paths on that record's videos and posts the list and flag through
 * ListCallbackRunnable on the app's mainHandler. The post happens even when the records are null
 * or empty.
 */
package app.draft;

import android.text.TextUtils;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.cache.UHDCompressCache;

import g.p.k.cache.CompressCache;

import app.log.AppLog;

import app.util.store.AppContext;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 同步压缩路径后再投递的runnable.
 */
public final class SyncCompressRunnable implements Runnable {
    public final DraftManager manager;
    public final Draft draft;
    public final HashMap<String, String> compressMap;
    public final RecordCallback callback;

    /**
     * @param manager     管理器
     * @param draft       待处理的草稿
     * @param compressMap 压缩结果
     * @param callback    压缩完毕的回调
     */
    public SyncCompressRunnable(DraftManager manager, Draft draft, HashMap<String, String> compressMap, RecordCallback callback) {
        this.manager = manager;
        this.draft = draft;
        this.compressMap = compressMap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DraftManager mgr = manager;
        Draft task = draft;
        HashMap<String, String> compressMap = this.compressMap;
        RecordCallback callback = this.callback;
        // Both the regular cache and the UHD compression cache are pruned before the records are
        // read.
        CompressCache.CompressCacheHolder.INSTANCE.removeStale();
        UHDCompressCache.lazyInstance.getValue().removeStale();
        List<Record> records = mgr.draftSaver.getJsonStore().readRecords(task.getFilePath(), true);
        boolean hasUnavailable = false;
        if (records != null && !records.isEmpty()) {
            // Only the last record is examined, both for unavailable clips and for path updates;
            // earlier records pass through untouched.
            Record lastRecord = records.get(records.size() - 1);
            List<Clip> lastClips = lastRecord.getClips();
            // The scan stops at the first unavailable clip, because one is enough to set the flag.
            for (Clip lastClip : lastClips) {
                if (!lastClip.isAvailable()) {
                    hasUnavailable = true;
                    break;
                }
            }

            // A null or empty map skips all path updates; the unavailable flag computed above is
            // still delivered.
            if (compressMap != null && !compressMap.isEmpty()) {
                // 和压缩表中的原路径比对
                Set<String> compareSet = compressMap.keySet();
                // 更新record的压缩路径
                List<Clip> clips = lastRecord.getClips();
                if (clips != null) {
                    for (Clip clip : clips) {
                        // Only Video clips that have an attach item and a non-empty origin path
                        // qualify. Ending clips are excluded even when they are Videos.
                        if (clip instanceof Video) {
                            VideoAttachItem attachItem = ((Video) clip).getAttachItem();
                            if (attachItem != null && !TextUtils.isEmpty(attachItem.getOriginPath())) {
                                if (!(clip instanceof Ending)) {
                                    // Every map entry is scanned for each qualifying clip, and
                                    // entries with an empty key or an empty value are ignored.
                                    // Example: a clip with origin /a.mp4 and the map {/a.mp4:
                                    // /c/a.mp4} match on the first entry.
                                    for (String path : compareSet) {
                                        String compressPath = compressMap.get(path);
                                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(compressPath)) {
                                            if (TextUtils.equals(attachItem.getOriginPath(), path)) {
                                                // An existing compress path is kept while its file
                                                // exists. It is overwritten only when it is null or
                                                // its file is gone. The log line runs on every
                                                // match, whether or not a path was written.
                                                if ((attachItem.getCompressPath() == null) || !new File(attachItem.getCompressPath()).exists()) {
                                                    attachItem.setCompressPath(compressPath);
                                                }
                                                AppLog.infoAll("videoCompress", "syncCheckFileToRecord：compressPath = " + compressPath);
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            }
        }
        // records can be null here, and then the callback receives null with hasUnavailable false.
        AppContext.Holder.INSTANCE.mainHandler.post(new ListCallbackRunnable(callback, records, hasUnavailable));
    }
}

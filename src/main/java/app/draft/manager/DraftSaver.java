/*
 * Saves a draft in a fixed order: serialize the records to a new JSON file, write the cover
 * bitmap, record both paths in the draft index through DraftManager, then delete the previous
 * draft's JSON and cover if they were replaced. Outcomes reach the caller's DraftSaveListener as
 * runnables posted to AppContext's mainHandler, and DraftUseBus events inform other subscribers.
 * The static currentDraft holds the draft being saved while saveDraft runs.
 * copyRecognizeCategories separately gives a draft's custom recognize categories fresh IDs and
 * copies their paint folders to match.
 */
package app.draft.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.recognize.mask.CopyPaintFolderAction;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.bean.DraftInfos;
import com.eltator.vanilla.activity.video.op.Record;

import app.draft.use.events.DraftUseBus;
import app.file.external.ExternalFilesDirectory;
import recognize.mask.RecognizeTrack;
import app.recognize.save.SavePaths;
import app.util.store.AppContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DraftSaver {

    /**
     * Set at the start of saveDraft to the listener's draft and set back to null on each of its
     * three return paths.
     */
    public static Draft currentDraft;

    /**
     * Public, non-final stores reached through the getters, so a subclass or caller can swap them.
     */
    public DraftJsonStore jsonStore = new DraftJsonStore();
    public DraftCoverStore coverStore = new DraftCoverStore();
    public DraftManager infoStore = new DraftManager();

    public DraftCoverStore getCoverStore() {
        return coverStore;
    }

    public DraftManager getInfoStore() {
        return infoStore;
    }

    public DraftJsonStore getJsonStore() {
        return jsonStore;
    }

    public final DraftInfos getDraftInfos() {
        return getInfoStore().readDraftInfos();
    }


    /**
     * 给草稿中打标记的 recognizeCategory 重新生成一份随机 ID
     */
    public final void copyRecognizeCategories(List<? extends Record> drafts) {
        // Only the first record's clips are processed, so records must be non-empty. The map is
        // not reset per clip, so later clips also see mappings gathered from earlier ones.
        Map<String, String> replaceCategoriesMap = new HashMap<>();
        for (Clip runClip : drafts.get(0).getClips()) {
            // Skips any clip that is not both a Video and a RecognizeTrack.
            if (!(runClip instanceof Video) || !(runClip instanceof RecognizeTrack)) {
                continue;
            }
            RecognizeTrack track = (RecognizeTrack) runClip;
            if (track.getRecognizeCategoryRange(null) == null) {
                continue;
            }
            ICategoryRange categoryRange = track.getRecognizeCategoryRange(null);
            // Every CUSTOM feature category across all range entries gets a new random UUID;
            // repeats of one old category keep only the last UUID drawn.
            for (Map.Entry<Long, Map<FeatureEnum, String>> rangeLogic : categoryRange.getRangesMap().entrySet()) {
                for (Map.Entry<FeatureEnum, String> feature : rangeLogic.getValue().entrySet()) {
                    if (feature.getKey() == FeatureEnum.CUSTOM) {
                        String randomCategory = UUID.randomUUID().toString();
                        replaceCategoriesMap.put(feature.getValue(), randomCategory);
                    }
                }
            }

            // Rewrites the range's categories through the old-to-new map before the mask material
            // and paint folders are updated to match.
            categoryRange.mapCategories(replaceCategoriesMap);

            //新 category
            Video video = (Video) runClip;
            MaskMaterial material = video.getMaskMaterials().get(FeatureEnum.CUSTOM);
            if (material != null) {
                // A material whose category is not in the map keeps its old category; the material
                // is rebuilt with every other field copied and put back under CUSTOM.
                String newCategory = replaceCategoriesMap.get(material.getCategory());
                if (newCategory == null) {
                    newCategory = material.getCategory();
                }

                MaskMaterial newMaterial = new MaskMaterial(
                        material.getPath(),
                        material.getFeatureId(),
                        newCategory,
                        material.isSelect(),
                        material.getRange(),
                        material.getCacheCategory(),
                        material.getCacheRange()
                );
                video.getMaskMaterials().put(FeatureEnum.CUSTOM, newMaterial);
            }

            // 把旧 category 的绘制目录复制到新 category 下
            String videoPath = categoryRange.getPath();
            // For each mapping, the paint folder of the old category under the range's path is
            // copied to the new category's folder via ExternalFilesDirectory.copyLocked with a
            // CopyPaintFolderAction.
            for (Map.Entry<String, String> entry : replaceCategoriesMap.entrySet()) {
                String fromPath = SavePaths.paintFile(videoPath, FeatureEnum.CUSTOM, entry.getKey()).getPath();
                String toPath = SavePaths.paintFile(videoPath, FeatureEnum.CUSTOM, entry.getValue()).getPath();
                ExternalFilesDirectory.INSTANCE.copyLocked(fromPath, toPath,
                        new CopyPaintFolderAction(fromPath, toPath));
            }
        }
    }

    public final void saveDraft(
            List<? extends Record> records, Bitmap coverBitmap, long duration,
            String recordRoutes,
            Set<? extends Draft> toMergeDrafts,
            DraftSaveListener listener
    ) {
        // oldDraft is non-null only when the listener edits an existing draft; for a new draft
        // both stay null.
        currentDraft = listener != null ? listener.getDraft() : null;
        Draft oldDraft = currentDraft;

        //JSON Draft
        String jsonPath = getJsonStore().toJson2(records);

        //封面图片
        String coverPath = getCoverStore().saveBitmap(coverBitmap);

        // Without a JSON file there is nothing to index, so the listener gets onCancelled through
        // the handler and the save stops.
        if (TextUtils.isEmpty(jsonPath)) {
            if (listener != null) {
                AppContext.instance.mainHandler.post(new ListenerCancelRunnable(listener));
            }
            currentDraft = null;
            return;
        }
        Draft finalDraft;
        try {
            finalDraft = getInfoStore().saveDraft(
                    records, coverPath, jsonPath,
                    duration, recordRoutes, oldDraft,
                    toMergeDrafts, 0
            );
        } catch (Exception e) {
            // The draft index could not be read or written: the save is cancelled.
            e.printStackTrace();
            if (listener != null) {
                AppContext.instance.mainHandler.post(new ListenerCancelRunnable(listener));
            }
            currentDraft = null;
            return;
        }
        //删除草稿中不在用的 JSON文件
        getJsonStore().deleteStaleJson(oldDraft, jsonPath);
        // Stale files are removed only after the index save succeeded; deleting them earlier would
        // leave the old draft pointing at missing files if that save failed.
        getCoverStore().deleteStaleCover(oldDraft, coverPath);

        if (oldDraft != null) {//只修改草稿
            // Tells DraftUseBus subscribers which saved draft replaces the one that was being
            // edited.
            AppContext.instance.mainHandler.post(new PostUseDraftRunnable(oldDraft, finalDraft));
        }
        if (listener != null) {
            AppContext.instance.mainHandler.post(new FinalDraftRunnable(listener, finalDraft));
        }
        // Every successful save ends with a cancel event, which reaches each registered
        // DraftUseBus finishListener.
        DraftUseBus.postCancel();

        currentDraft = null;
    }

}

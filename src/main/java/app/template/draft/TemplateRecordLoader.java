/*
 * Attaches to a TemplateDraft the last Record stored for its draft. It reads all records at the
 * draft's file path through the cache's JSON store and takes the last one. It then clears the
 * keyframe reset flag on each of that record's Video clips and sets the record on the template
 * draft. If any step in that chain yields nothing, apply throws instead of returning a draft
 * without a record.
 */
package app.template.draft;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.draft.TemplateDraftManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.draft.DraftManager;
import app.draft.manager.DraftSaver;
import app.util.StringHelpers;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateRecordLoader implements Function {
    public final TemplateDraftManager manager;

    public TemplateRecordLoader(TemplateDraftManager templateDraftManager) {
        this.manager = templateDraftManager;
    }

    @Override
    public final Object apply(Object obj) {
        TemplateDraftManager templateDraftManager = this.manager;
        TemplateDraft templateDraft = (TemplateDraft) obj;
        Intrinsics.checkNotNullParameter(templateDraftManager, "this$0");
        Intrinsics.checkNotNullParameter(templateDraft, "templateDraft");
        Draft draft = templateDraft.getDraft();
        Record record = null;
        // A null draft, a missing cache, a missing draft store or a null record list all leave the
        // record null, which ends in the error below.
        if (draft != null) {
            DraftManager templateRecordCache = templateDraftManager.getTemplateRecordCache();
            if (templateRecordCache != null) {
                Record record2 = null;
                DraftSaver draftStore = templateRecordCache.draftStore;
                if (draftStore != null) {
                    Intrinsics.checkNotNullParameter(draft, "draft");
                    List<Record> readRecords = draftStore.getJsonStore().readRecords(draft.getFilePath(), true);
                    if (readRecords != null) {
                        // Only the last record in the returned list is used; an empty list yields
                        // null and therefore the error.
                        record2 = CollectionsKt.lastOrNull(readRecords);
                    }
                }
                record = record2;
            }
        }
        if (record != null) {
            List<Clip> clips = record.getClips();
            ArrayList newArrayListChecked =  StringHelpers.newArrayListChecked(clips, "record.clips");
            Iterator<Clip> it = clips.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (((Clip) next) instanceof Video) {
                    newArrayListChecked.add(next);
                }
            }
            // The flag is cleared on the loaded record before it is attached, so later stages see
            // the cleared state.
            Iterator it2 = newArrayListChecked.iterator();
            while (it2.hasNext()) {
                ((Video) it2.next()).setResetKeyFrame(false);
            }
            templateDraft.setRecord(record);
            return templateDraft;
        }
        throw new RuntimeException("draft read record error!!");
    }
}

/*
 * Fills in a TemplateDraft that already holds a record, using metadata from a RecordBuilderRequest
 * plus one TemplateClipRecord per video clip. It copies the MKN template, protocol, pro flag and
 * name from the request. It then snapshots each video's matrices, overlay, size, unmodified
 * keyframes, time range and id. It writes no files, and returns the same draft object for the next
 * stream stage.
 */
package app.template.draft;

import android.graphics.Matrix;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrames;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.draft.TemplateDraftManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import app.log.AppLog;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class TemplateDraftInfoSaver implements Function {
    public final RecordBuilderRequest request;

    public final TemplateDraftManager manager;

    public TemplateDraftInfoSaver(RecordBuilderRequest recordBuilderRequest, TemplateDraftManager templateDraftManager) {
        this.request = recordBuilderRequest;
        this.manager = templateDraftManager;
    }

    @Override
    public final Object apply(Object obj) {
        RecordBuilderRequest recordBuilderRequest = this.request;
        TemplateDraftManager templateDraftManager = this.manager;
        TemplateDraft templateDraft = (TemplateDraft) obj;
        Intrinsics.checkNotNullParameter(templateDraftManager, "this$0");
        Intrinsics.checkNotNullParameter(templateDraft, "templateDraft");
        AbsRecord record = templateDraft.getRecord();
        AppLog.infoAll("TemplateDraftManager", Intrinsics.stringPlus("saveDraftInfoFiles: ", Thread.currentThread().getName()));
        // A null request and a request without a protocol fail the same way. The protocol check
        // runs before the record check, so when both are missing the protocol error is the one
        // raised.
        if ((recordBuilderRequest == null ? null : recordBuilderRequest.getTemplateProtocol()) == null) {
            throw new RuntimeException("templateProtocol save error!!");
        } else if (record == null) {
            throw new RuntimeException("record read error!!");
        } else {
            // The MKN template, pro flag and name are copied as they are, even when null; only the
            // protocol is required.
            templateDraft.setMknTemplate(recordBuilderRequest.getMknTemplate());
            templateDraft.setTemplateProtocol(recordBuilderRequest.getTemplateProtocol());
            templateDraft.setPro(recordBuilderRequest.isProTemplate());
            templateDraft.setTemplateName(recordBuilderRequest.getTemplateName());
            Iterable clips = record.getClips();
            Intrinsics.checkNotNullExpressionValue(clips, "record.clips");
            ArrayList arrayList = new ArrayList();
            // Only Video clips produce clip records and all other clip types are skipped, so an
            // empty clip list gives an empty record list.
            for (Object clip : clips) {
                if (clip instanceof Video) {
                    arrayList.add(clip);
                }
            }
            // The capacity is the filtered count when the argument is a Collection, and 10
            // otherwise. Since an ArrayList is passed, it is always the count.
            int sizeOrDefault = CollectionsKt.collectionSizeOrDefault(arrayList, 10);
            ArrayList<TemplateClipRecord> arrayList2 = new ArrayList<>(sizeOrDefault);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Video video = (Video) it.next();
                // As a side effect, each video's keyframe reset flag is cleared on the live record
                // before its state is captured.
                video.setResetKeyFrame(false);
                ClipMatrix matrix = video.getMatrix();
                Matrix baseMatrix = video.getBaseMatrix();
                Matrix cropMatrix = video.getCropMatrix();
                Matrix texMatrix = video.getTexMatrix();
                Overlay overlay = video.getOverlay();
                float width = video.getWidth();
                float height = video.getHeight();
                KeyFrames keyFrames = video.getKeyFrames();
                // A video without keyframes stores a null frame map rather than an empty one.
                TreeMap unModifierFramesAsTreeMap = keyFrames == null ? null : keyFrames.getUnModifierFramesAsTreeMap();
                String id = video.getId();
                long start = video.getStart();
                long end = video.getEnd();
                Intrinsics.checkNotNullExpressionValue(id, "id");
                // Records are added in the same order as the videos appear in the record, so list
                // positions line up with video order.
                arrayList2.add(new TemplateClipRecord(matrix, texMatrix, cropMatrix, baseMatrix, overlay, unModifierFramesAsTreeMap, start, end, width, height, id, false));
            }
            templateDraft.setTemplateClipRecords(arrayList2);
            return templateDraft;
        }
    }
}

/*
 * Map step that attaches an upstream Draft to a user TemplateDraft, writes the draft's template
 * state to disk and returns the same TemplateDraft. It stores the MKN template and the protocol
 * through FileUtils.writeJson, setting each on the TemplateDraft right after its write. It then
 * settles the clip records, either the supplied list or one built from the record's video clips,
 * and writes them as Gson JSON in UTF-8 to the clip record file. Any exception thrown here reaches
 * downstream as onError.
 */
package app.template.draft.user;

import android.graphics.Matrix;


import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrames;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.draft.TemplateDraftManager;
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import app.util.StringHelpers;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;

public final class SaveUserTemplateDraftFunction implements Function {
    public final TemplateDraft templateDraft;
    public final TemplateProtocol protocol;
    public final UserTemplateDraftManager manager;
    public final MKNTemplate template;
    /**
     * May be null, in which case apply builds the clip records from the record's clips.
     */
    public final List clipRecords;

    @Override
    public final Object apply(Object value) throws IOException {
        TemplateDraft templateDraft = this.templateDraft;
        TemplateProtocol protocol = this.protocol;
        TemplateDraftManager manager = this.manager;
        MKNTemplate template = this.template;
        List clipRecords = this.clipRecords;
        Draft draft = (Draft) value;
        Intrinsics.checkNotNullParameter(templateDraft, "$templateDraft");
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(draft, "draft");
        // The draft is attached before the checks below, so it stays set on the TemplateDraft even
        // when one of them throws.
        templateDraft.setDraft(draft);
        AbsRecord record = templateDraft.getRecord();
        // protocol is checked before record, so when both are missing the protocol message is the
        // one raised.
        if (protocol == null) {
            throw new RuntimeException("user templateProtocol save error!!");
        }
        if (record == null) {
            throw new RuntimeException("user record read error!!");
        }
        FileUtils.writeJson(TemplateDraftManager.getMknFile(manager, draft, true), template);
        templateDraft.setMknTemplate(template);
        FileUtils.writeJson(TemplateDraftManager.getTpFile(manager, draft, true), protocol);
        templateDraft.setTemplateProtocol(protocol);
        // without given clip records, build them from the record's videos
        if (clipRecords == null) {
            List<Clip> clips = record.getClips();
            ArrayList videos = StringHelpers.newArrayList(clips, "record.clips");
            // Each clip that is a Video is added to videos; other clip kinds are skipped.
            for (Object clip : clips) {
                if (clip instanceof Video) {
                    videos.add(clip);
                }
            }
            // collectionSizeOrDefault returns the collection's size because videos is a
            // Collection. With two entries the capacity is 2, and the default of 10 is not used.
            int capacity = CollectionsKt.collectionSizeOrDefault(videos, 10);
            ArrayList records = new ArrayList<>(capacity);
            // Only the local variable is reassigned. The field stays null, so every apply call
            // builds a fresh list from the current record.
            clipRecords = records;
            for (Video video : (ArrayList<Video>) videos) {
                video.setResetKeyFrame(false);
                ClipMatrix matrix = video.getMatrix();
                Matrix baseMatrix = video.getBaseMatrix();
                Matrix cropMatrix = video.getCropMatrix();
                Matrix texMatrix = video.getTexMatrix();
                Overlay overlay = video.getOverlay();
                float width = video.getWidth();
                float height = video.getHeight();
                KeyFrames keyFrames = video.getKeyFrames();
                // Videos with no key frames get a null map rather than an empty one.
                TreeMap map = keyFrames == null ? null : keyFrames.getUnModifierFramesAsTreeMap();
                String id;
                String videoId = id = video.getId();
                long start = video.getStart();
                long end = video.getEnd();
                // id and videoId hold the same value. A video without an id throws here, after the
                // MKN and protocol files are already written but before the clip record file is.
                Intrinsics.checkNotNullExpressionValue(videoId, "id");
                records.add(new TemplateClipRecord(matrix, texMatrix, cropMatrix, baseMatrix, overlay, map, start, end, width, height, id, false));
            }
        }
        templateDraft.setTemplateClipRecords(clipRecords);
        // Serializes what the TemplateDraft now holds, read back through its getter, rather than
        // the local list.
        String json = manager.gson.toJson(templateDraft.getTemplateClipRecords());
        File file = TemplateDraftManager.getTcrFile(manager, draft, true);
        // closeFinally closes the stream on both paths, rethrowing a write failure with any close
        // error attached.
        FileOutputStream stream = new FileOutputStream(file);
        try {
            Intrinsics.checkNotNullExpressionValue(json, "json");
            byte[] bytes = json.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            stream.write(bytes);
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                CloseableKt.closeFinally(stream, throwable);
            }
        }
        CloseableKt.closeFinally(stream, null);
        return templateDraft;
    }

    public SaveUserTemplateDraftFunction(TemplateDraft templateDraft, TemplateProtocol templateProtocol, UserTemplateDraftManager manager, MKNTemplate template, List clipRecords) {
        this.templateDraft = templateDraft;
        this.protocol = templateProtocol;
        this.manager = manager;
        this.template = template;
        this.clipRecords = clipRecords;
    }
}

/*
 * Writes a saved template draft's side files and returns the same TemplateDraft, updated with what
 * was written. It first checks that the draft, protocol, record and package info are present. It
 * then writes the MKN template, the protocol and the package info as JSON files for the draft.
 * When saveClips is set, it also builds clip records from the video clips and writes them as UTF-8
 * JSON. Two records are involved: the one on the TemplateDraft drives the checks and the clip
 * records, while the separately passed record only supplies the ending clip id.
 */
package app.template.draft;

import android.graphics.Matrix;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrames;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.business.model.MKNPackageInfo;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.business.model.TemplateProtocolModel;
import com.eltator.vanilla.template.draft.TemplateDraftManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import app.log.AppLog;
import app.util.StringHelpers;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class TemplateDraftSaver implements Function {
    public final TemplateDraftManager manager;

    public final RecordBuilderRequest request;

    /**
     * When false, no clip records are built and no clip-record file is written.
     */
    public final boolean saveClips;

    /**
     * May be null, in which case the protocol's ending clip id is left unchanged.
     */
    public final Record record;

    public TemplateDraftSaver(TemplateDraftManager templateDraftManager, RecordBuilderRequest recordBuilderRequest, boolean saveClips, Record record) {
        this.manager = templateDraftManager;
        this.request = recordBuilderRequest;
        this.saveClips = saveClips;
        this.record = record;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        TemplateDraftManager templateDraftManager = this.manager;
        RecordBuilderRequest recordBuilderRequest = this.request;
        boolean saveClips = this.saveClips;
        AbsRecord absRecord = this.record;
        TemplateDraft templateDraft = (TemplateDraft) obj;
        Intrinsics.checkNotNullParameter(templateDraftManager, "this$0");
        Intrinsics.checkNotNullParameter(templateDraft, "templateDraft");
        AppLog.infoAll("TemplateDraftManager", Intrinsics.stringPlus("saveDraftInfoFiles: ", Thread.currentThread().getName()));
        MKNTemplate mKNTemplate = recordBuilderRequest.getMknTemplate();
        Intrinsics.checkNotNullParameter(templateDraft, "templateDraft");
        Intrinsics.checkNotNullParameter(mKNTemplate, "mknTemplate");
        Intrinsics.checkNotNullParameter(recordBuilderRequest, "request");
        Draft draft = templateDraft.getDraft();
        TemplateProtocol templateProtocol = recordBuilderRequest.getTemplateProtocol();
        AbsRecord record = templateDraft.getRecord();
        MKNPackageInfo mknPackageInfo = recordBuilderRequest.getMknPackageInfo();
        // The checks run in the order draft, protocol, record, package info. The first missing
        // value decides the error, and nothing is written until every check passes.
        if (draft == null) {
            throw new RuntimeException("draft save error!!");
        } else if (templateProtocol == null) {
            throw new RuntimeException("templateProtocol save error!!");
        } else if (record == null) {
            throw new RuntimeException("record read error!!");
        } else if (mknPackageInfo == null) {
            throw new RuntimeException("packageInfo read error!!");
        } else {
            // Because of the earlier not-null check on the MKN template, a request without one
            // fails before any file is written.
            FileUtils.writeJson(TemplateDraftManager.getMknFile(templateDraftManager, draft, true), mKNTemplate);
            templateDraft.setMknTemplate(mKNTemplate);
            // The ending clip id is set only when a separate record was passed and the protocol
            // has a template model. It is the id of the first Ending clip in that record's order,
            // or null if there is none or the clip list is null. For example, clips [Video a,
            // Ending e1, Ending e2] store the id of e1.
            if (absRecord != null) {
                TemplateProtocolModel template = templateProtocol.getTemplate();
                if (template != null) {
                    // Store the id of the first ending clip in the protocol
                    Iterable<Clip> clips = absRecord.getClips();
                    String str = null;
                    if (clips != null) {
                        Iterator<Clip> it = clips.iterator();
                        Clip clip;
                        while (true) {
                            if (!it.hasNext()) {
                                clip = null;
                                break;
                            }
                            clip = it.next();
                            if (clip instanceof Ending) {
                                break;
                            }
                        }
                        if (clip != null) {
                            str = clip.getId();
                        }
                    }
                    template.setEndingClipId(str);
                }
            }
            // The protocol is written after its ending id is set, so the file includes that id.
            // Files are written in the order MKN template, protocol, package info.
            FileUtils.writeJson(TemplateDraftManager.getTpFile(templateDraftManager, draft, true), templateProtocol);
            templateDraft.setTemplateProtocol(templateProtocol);
            FileUtils.writeJson(TemplateDraftManager.getPkgFile(templateDraftManager, draft, true), mknPackageInfo);
            templateDraft.setMknPackageInfo(mknPackageInfo);
            if (saveClips) {
                List<Clip> clips = record.getClips();
                // Only Video clips are kept, in record order; other clip types, such as Ending,
                // produce no clip record.
                ArrayList newArrayListChecked = StringHelpers.newArrayListChecked(clips, "record.clips");
                Iterator<Clip> it2 = clips.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    if (((Clip) next) instanceof Video) {
                        newArrayListChecked.add(next);
                    }
                }
                // The capacity is the filtered count because the list is a Collection; the default
                // of 10 applies only to non-collections.
                int sizeOrDefault = CollectionsKt.collectionSizeOrDefault(newArrayListChecked, 10);
                ArrayList<TemplateClipRecord> arrayList = new ArrayList<>(sizeOrDefault);
                Iterator it3 = newArrayListChecked.iterator();
                while (it3.hasNext()) {
                    // This loop does not clear the keyframe reset flag, unlike
                    // TemplateDraftInfoSaver.
                    Video video = (Video) it3.next();
                    ClipMatrix matrix = video.getMatrix();
                    Matrix baseMatrix = video.getBaseMatrix();
                    Matrix cropMatrix = video.getCropMatrix();
                    Matrix texMatrix = video.getTexMatrix();
                    Overlay overlay = video.getOverlay();
                    float width = video.getWidth();
                    float height = video.getHeight();
                    KeyFrames keyFrames = video.getKeyFrames();
                    // A video without keyframes stores a null map.
                    TreeMap unModifierFramesAsTreeMap = keyFrames == null ? null : keyFrames.getUnModifierFramesAsTreeMap();
                    String id = video.getId();
                    long start = video.getStart();
                    long end = video.getEnd();
                    Intrinsics.checkNotNullExpressionValue(id, "id");
                    arrayList.add(new TemplateClipRecord(matrix, texMatrix, cropMatrix, baseMatrix, overlay, unModifierFramesAsTreeMap, start, end, width, height, id, false));
                }
                templateDraft.setTemplateClipRecords(arrayList);
                // The list is read back from the draft after being set and serialized with the
                // manager's shared Gson, so the file matches what the draft holds.
                String json = templateDraftManager.gson.toJson(templateDraft.getTemplateClipRecords());
                File tcrFile = TemplateDraftManager.getTcrFile(templateDraftManager, draft, true);
                // Opening the stream truncates any earlier clip-record file. An IOException from
                // opening or writing propagates out of apply, and RxJava then turns it into a
                // stream error.
                FileOutputStream fileOutputStream = new FileOutputStream(tcrFile);
                try {
                    Intrinsics.checkNotNullExpressionValue(json, "json");
                    Charset charset = Charsets.UTF_8;
                    byte[] bytes = json.getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    fileOutputStream.write(bytes);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(fileOutputStream, th);
                    }
                }
                CloseableKt.closeFinally(fileOutputStream, null);
            }
            // The same object that came in is returned, now holding the protocol, MKN template and
            // package info, plus the clip records if they were requested.
            return templateDraft;
        }
    }
}

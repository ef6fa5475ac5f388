/*
 * Copies a template draft's stored state from an origin draft to a new draft, then emits the new
 * draft once and completes. subscribe reads four pieces from the origin: the MKN template, the
 * template protocol, the clip records and the package info. It writes them under the new draft
 * only after all reads succeed. The clip records go out as Gson JSON in UTF-8 through a raw
 * stream, and the other three through FileUtils.writeJson. ObservableCreate turns any exception
 * thrown here into onError, so a failed read leaves nothing written for the new draft.
 */
package app.template.draft;

import app.log.AppLog;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.business.model.MKNPackageInfo;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.draft.TemplateDraftManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import kotlin.io.CloseableKt;

public final class CopyDraftSubscriber implements ObservableOnSubscribe {
    public final TemplateDraftManager templateDraftManager;
    public final Draft originDraft;
    public final Draft newDraft;

    @Override
    public final void subscribe(ObservableEmitter emitter) throws IOException {
        TemplateDraftManager manager = this.templateDraftManager;
        Draft originDraft = this.originDraft;
        Draft newDraft = this.newDraft;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(originDraft, "$originDraft");
        Intrinsics.checkNotNullParameter(newDraft, "$newDraft");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // Logs the current thread name, which shows which scheduler the copy runs on.
        AppLog.infoAll("copy_files", String.valueOf(Thread.currentThread().getName()));
        MKNTemplate template = FileUtils.readJson(TemplateDraftManager.getMknFile(manager, originDraft, true), MKNTemplate.class);
        TemplateProtocol protocol = FileUtils.readJson(TemplateDraftManager.getTpFile(manager, originDraft, true), TemplateProtocol.class);
        List<TemplateClipRecord> list = manager.readClipRecords(originDraft);
        MKNPackageInfo info = FileUtils.readJson(TemplateDraftManager.getPkgFile(manager, originDraft, true), MKNPackageInfo.class);
        FileUtils.writeJson(TemplateDraftManager.getMknFile(manager, newDraft, true), template);
        FileUtils.writeJson(TemplateDraftManager.getTpFile(manager, newDraft, true), protocol);
        FileUtils.writeJson(TemplateDraftManager.getPkgFile(manager, newDraft, true), info);
        String json = manager.gson.toJson(list);
        // The try/catch with closeFinally closes the stream on both paths. On failure it rethrows
        // the original throwable with any close error attached, and on success it closes with no
        // cause.
        FileOutputStream stream = new FileOutputStream(TemplateDraftManager.getTcrFile(manager, newDraft, true));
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
        // onNext fires only after the stream is closed and all four writes have returned.
        emitter.onNext(newDraft);
        emitter.onComplete();
    }

    public CopyDraftSubscriber(TemplateDraftManager manager, Draft originDraft, Draft newDraft) {
        this.templateDraftManager = manager;
        this.originDraft = originDraft;
        this.newDraft = newDraft;
    }
}

/*
 * Copies a user template draft from an origin draft to a new draft, then emits the new draft once
 * and completes. Unlike CopyDraftSubscriber, it moves three pieces: the MKN template, the protocol
 * and the clip records, with no package info file. All reads finish before the first write, and
 * ObservableCreate turns any exception into onError.
 */
package app.template.draft.user;

import app.log.AppLog;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.draft.TemplateDraftManager;
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import kotlin.io.CloseableKt;

public final class UserCopyDraftSubscriber implements ObservableOnSubscribe {
    public final UserTemplateDraftManager manager;
    public final Draft originDraft;
    public final Draft newDraft;

    @Override
    public final void subscribe(ObservableEmitter emitter) throws IOException {
        // Holding the manager as a TemplateDraftManager lets that class's static file getters
        // resolve paths for the user manager.
        TemplateDraftManager manager = this.manager;
        Draft originDraft = this.originDraft;
        Draft newDraft = this.newDraft;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(originDraft, "$originDraft");
        Intrinsics.checkNotNullParameter(newDraft, "$newDraft");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        AppLog.infoAll("copy_files", String.valueOf(Thread.currentThread().getName()));
        MKNTemplate template = FileUtils.readJson(TemplateDraftManager.getMknFile(manager, originDraft, true), MKNTemplate.class);
        TemplateProtocol protocol = FileUtils.readJson(TemplateDraftManager.getTpFile(manager, originDraft, true), TemplateProtocol.class);
        // Clip records are read through the manager rather than readJson, then re-serialized below
        // with the manager's Gson instance.
        List<TemplateClipRecord> list = manager.readClipRecords(originDraft);
        FileUtils.writeJson(TemplateDraftManager.getMknFile(manager, newDraft, true), template);
        FileUtils.writeJson(TemplateDraftManager.getTpFile(manager, newDraft, true), protocol);
        String json = manager.gson.toJson(list);
        // The try/catch and closeFinally pair closes the stream on success and on failure,
        // rethrowing a write error with any close error attached.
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
        // Emitted only after every write has returned, so a successful run hands downstream a
        // fully copied draft.
        emitter.onNext(newDraft);
        emitter.onComplete();
    }

    public UserCopyDraftSubscriber(UserTemplateDraftManager userTemplateDraftManager, Draft originDraft, Draft newDraft) {
        this.manager = userTemplateDraftManager;
        this.originDraft = originDraft;
        this.newDraft = newDraft;
    }
}

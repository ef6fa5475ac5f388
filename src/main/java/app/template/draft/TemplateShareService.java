/*
 * Contract for the template draft operations: building and saving records, generating covers,
 * loading, deleting and exporting drafts, reading clip records and packing a template.
 * Asynchronous results come back through TemplateSaveListener, TemplateDraftCallback or Kotlin
 * function callbacks, and only readClipRecords returns a value.
 */
package app.template.draft;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.MainThread;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.business.model.MKNPackageInfo;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public interface TemplateShareService {
    @MainThread
    void buildRecord(RecordBuilderRequest recordBuilderRequest, boolean flag, Record record, TemplateSaveListener templateSaveListener);

    void clearCache();

    void deleteDraft(Draft draft);

    /**
     * onSuccess receives a Draft and onError a Throwable; both return Unit.
     */
    void exportDrafts(Draft draft, Activity activity, List<? extends Draft> drafts, Function1<? super Draft, Unit> onSuccess, Function1<? super Throwable, Unit> onError);

    void generateCover(RecordBuilderRequest recordBuilderRequest, TemplateSaveListener templateSaveListener);

    @MainThread
    void loadDraftById(long draftId, TemplateDraftCallback templateDraftCallback);

    List<TemplateClipRecord> readClipRecords(Draft draft);

    void packTemplate(MKNTemplate template, TemplateProtocol templateProtocol, MKNPackageInfo packageInfo, String path, Context context);

    void saveTemplate(Record record, Bitmap bitmap, TemplateProtocol templateProtocol, MKNTemplate template, List<TemplateClipRecord> list, TemplateSaveListener templateSaveListener);
}

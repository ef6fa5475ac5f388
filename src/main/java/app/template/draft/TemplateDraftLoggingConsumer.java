/*
 * Success handler that reports the finished TemplateDraft to the optional listener, as
 * TemplateDraftCompleteConsumer does. Before that, it logs the thread name together with the
 * record's clip count.
 */
package app.template.draft;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.template.business.model.TemplateDraft;

import java.util.List;

import app.log.AppLog;
import app.util.StringHelpers;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateDraftLoggingConsumer implements Consumer {
    public final TemplateSaveListener callback;

    public TemplateDraftLoggingConsumer(TemplateSaveListener templateSaveListener) {
        this.callback = templateSaveListener;
    }

    @Override
    public final void accept(Object obj) {
        TemplateSaveListener templateSaveListener = this.callback;
        TemplateDraft templateDraft = (TemplateDraft) obj;
        String[] strArr = new String[1];
        StringBuilder newBuilderString = StringHelpers.newBuilderString("templateDraftComplete: ");
        newBuilderString.append((Object) Thread.currentThread().getName());
        newBuilderString.append(' ');
        AbsRecord record = templateDraft.getRecord();
        // The count stays null when the draft has no record or the record has no clip list, and
        // the text null is then appended. For example, the thread main with 3 clips logs
        // templateDraftComplete: main 3.
        Integer num = null;
        if (record != null) {
            List<Clip> clips = record.getClips();
            if (clips != null) {
                num = Integer.valueOf(clips.size());
            }
        }
        newBuilderString.append(num);
        strArr[0] = newBuilderString.toString();
        AppLog.infoAll("TemplateDraftManager", strArr);
        // With no listener, the draft is only logged.
        if (templateSaveListener != null) {
            Intrinsics.checkNotNullExpressionValue(templateDraft, "templateDraft");
            templateSaveListener.onSuccess(templateDraft);
        }
    }
}

/*
 * Observable source that builds a Record from a RecordBuilderRequest using the manager's record
 * builder. On subscribe it wraps the emitter and the save listener in a RecordBuildCallback, logs
 * the subscribing thread, and starts the build. Results, errors and progress then arrive through
 * that callback rather than from this method.
 */
package app.template.draft;

import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.draft.TemplateDraftManager;

import app.log.AppLog;
import app.template.replace.listener.RecordBuilder;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class RecordBuildOnSubscribe implements ObservableOnSubscribe<Object> {
    public final TemplateDraftManager manager;

    public final RecordBuilderRequest request;

    public final TemplateSaveListener callback;

    public RecordBuildOnSubscribe(TemplateDraftManager templateDraftManager, RecordBuilderRequest recordBuilderRequest, TemplateSaveListener templateSaveListener) {
        this.manager = templateDraftManager;
        this.request = recordBuilderRequest;
        this.callback = templateSaveListener;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        TemplateDraftManager templateDraftManager = this.manager;
        RecordBuilderRequest recordBuilderRequest = this.request;
        TemplateSaveListener templateSaveListener = this.callback;
        Intrinsics.checkNotNullParameter(templateDraftManager, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // A fresh callback is made for each subscription, which ties each build to its own
        // emitter.
        RecordBuildCallback recordBuildCallback = new RecordBuildCallback(emitter, templateSaveListener);
        AppLog.infoAll("TemplateDraftManager", Intrinsics.stringPlus("createRecordByMKNTemplate: ", Thread.currentThread().getName()));
        RecordBuilder recordBuilder = templateDraftManager.disposer;
        // When the manager holds no builder, the build is skipped and the stream neither emits nor
        // errors.
        if (recordBuilder != null) {
            recordBuilder.build(recordBuilderRequest, recordBuildCallback);
        }
    }
}

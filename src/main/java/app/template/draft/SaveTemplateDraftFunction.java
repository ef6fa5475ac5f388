/*
 * Flat-map step that turns an upstream TemplateDraft into an Observable that saves that draft's
 * record. apply logs the thread it runs on and wraps a SaveTemplateDraftSubscriber, built with the
 * manager, the draft and the request, in ObservableCreate. Saving starts only when the returned
 * Observable is subscribed.
 */
package app.template.draft;

import app.log.AppLog;

import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.draft.TemplateDraftManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.plugins.RxJavaPlugins;

public final class SaveTemplateDraftFunction implements Function<Object, ObservableSource<Object>> {
    public final TemplateDraftManager templateDraftManager;
    /**
     * The request is not null-checked here. SaveTemplateDraftSubscriber calls its getters, so a
     * null request fails only at subscription, as an onError.
     */
    public final RecordBuilderRequest request;

    @Override
    public final ObservableSource<Object> apply(Object value) {
        TemplateDraftManager manager = this.templateDraftManager;
        RecordBuilderRequest request = this.request;
        TemplateDraft draft = (TemplateDraft) value;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(draft, "templateDraft");
        AppLog.infoAll("TemplateDraftManager", Intrinsics.stringPlus("saveDraft: ", Thread.currentThread().getName()));
        SaveTemplateDraftSubscriber subscriber = new SaveTemplateDraftSubscriber(manager, draft, request);
        // onAssembly gives any installed RxJava assembly hook a chance to wrap the Observable.
        return RxJavaPlugins.onAssembly(new ObservableCreate<Object>(subscriber));
    }

    public SaveTemplateDraftFunction(TemplateDraftManager manager, RecordBuilderRequest requestBuilder) {
        this.templateDraftManager = manager;
        this.request = requestBuilder;
    }
}

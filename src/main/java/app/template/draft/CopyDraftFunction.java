/*
 * Turns each new Draft arriving from upstream into an Observable that copies the origin draft's
 * template files into it, so it fits a flatMap step. apply wraps a CopyDraftSubscriber in
 * ObservableCreate, so no file work happens until that inner Observable is subscribed.
 */
package app.template.draft;


import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.draft.TemplateDraftManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.plugins.RxJavaPlugins;

public final class CopyDraftFunction implements Function<Object, ObservableSource<Object>> {
    public final TemplateDraftManager templateDraftManager;
    public final Draft originDraft;

    @Override
    public final ObservableSource<Object> apply(Object value) {
        TemplateDraftManager manager = this.templateDraftManager;
        Draft originDraft = this.originDraft;
        Draft draft = (Draft) value;
        // These checks throw before any Observable is built, so a null manager, origin or new
        // draft fails inside apply rather than at subscription.
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(originDraft, "$originDraft");
        Intrinsics.checkNotNullParameter(draft, "newDraft");
        CopyDraftSubscriber subscriber = new CopyDraftSubscriber(manager, originDraft, draft);
        // Passing through RxJavaPlugins.onAssembly lets any installed assembly hook see or replace
        // the Observable.
        return RxJavaPlugins.onAssembly(new ObservableCreate<Object>(subscriber));
    }

    public CopyDraftFunction(TemplateDraftManager manager, Draft originDraft) {
        this.templateDraftManager = manager;
        this.originDraft = originDraft;
    }
}

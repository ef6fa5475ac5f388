/*
 * User-template counterpart of CopyDraftFunction. For each new Draft from upstream it returns an
 * Observable that, once subscribed, runs UserCopyDraftSubscriber to copy the origin draft's files
 * into it. Nothing is copied at apply time.
 */
package app.template.draft.user;


import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.plugins.RxJavaPlugins;

public final class UserCopyDraftFunction implements Function {
    public final UserTemplateDraftManager manager;
    public final Draft originDraft;

    @Override
    public final Object apply(Object value) {
        UserTemplateDraftManager manager = this.manager;
        Draft originDraft = this.originDraft;
        Draft draft = (Draft) value;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(originDraft, "$originDraft");
        Intrinsics.checkNotNullParameter(draft, "newDraft");
        UserCopyDraftSubscriber subscriber = new UserCopyDraftSubscriber(manager, originDraft, draft);
        // onAssembly lets an installed RxJava hook wrap the Observable; the three null checks
        // above throw before it is built.
        return RxJavaPlugins.onAssembly(new ObservableCreate<>(subscriber));
    }

    public UserCopyDraftFunction(UserTemplateDraftManager userTemplateDraftManager, Draft draft) {
        this.manager = userTemplateDraftManager;
        this.originDraft = draft;
    }
}

package app.template.draft;

import com.eltator.vanilla.template.exception.TemplateShareGetException;

import h.a.y.Consumer;
import i.s.b.Intrinsics;

public final class TemplateShareErrorConsumer implements Consumer {
    public final TemplateDraftCallback callback;

    public TemplateShareErrorConsumer(TemplateDraftCallback templateDraftCallback) {
        this.callback = templateDraftCallback;
    }

    /**
     * Always prints the stack trace. The error reaches the callback only when one was given;
     * otherwise it stops here.
     */
    @Override
    public final void accept(Object obj) throws TemplateShareGetException{
        TemplateDraftCallback templateDraftCallback = this.callback;
        Throwable th = (Throwable) obj;
        th.printStackTrace();
        if (templateDraftCallback != null) {
            Intrinsics.d(th, "it");
            templateDraftCallback.onError(th);
        }
    }
}

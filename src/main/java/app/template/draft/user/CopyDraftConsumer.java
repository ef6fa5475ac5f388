/*
 * Success consumer for a draft copy that logs the current thread name under copy_files-1 and
 * passes the copied Draft to a Kotlin callback.
 */
package app.template.draft.user;

import app.log.AppLog;

import com.eltator.library.video.draft.bean.Draft;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CopyDraftConsumer implements Consumer {
    public final Function1 callback;

    @Override
    public final void accept(Object value) {
        Function1 callback = this.callback;
        Draft draft = (Draft) value;
        AppLog.infoAll("copy_files-1", String.valueOf(Thread.currentThread().getName()));
        // Without a callback, the draft is only logged.
        if (callback != null) {
            Intrinsics.checkNotNullExpressionValue(draft, "it");
            callback.invoke(draft);
        }
    }

    public CopyDraftConsumer(Function1 callback) {
        this.callback = callback;
    }
}

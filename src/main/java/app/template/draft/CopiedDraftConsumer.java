/*
 * Receives each Draft emitted by an RxJava stream, logs the name of the thread it arrived on, and
 * hands the draft to an optional Kotlin function callback.
 */
package app.template.draft;

import com.eltator.library.video.draft.bean.Draft;

import app.log.AppLog;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CopiedDraftConsumer implements Consumer {
    public final Function1 callback;

    public CopiedDraftConsumer(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void accept(Object obj) {
        Function1 function1 = this.callback;
        Draft draft = (Draft) obj;
        AppLog.infoAll("copy_files-1", String.valueOf(Thread.currentThread().getName()));
        // With a null callback the draft is only logged and goes nowhere else.
        if (function1 != null) {
            Intrinsics.checkNotNullExpressionValue(draft, "it");
            function1.invoke(draft);
        }
    }
}

/*
 * Bridges a draft save callback to an RxJava emitter. A saved draft is pushed as onNext, while
 * onFinished throws a RuntimeException from the callback instead of signalling the emitter.
 */
package app.template.draft;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.SaveCallback;
import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

public final class DraftCopyCallback implements SaveCallback {
    public final ObservableEmitter<? super Draft> emitter;

    public DraftCopyCallback(ObservableEmitter<? super Draft> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onFinished() {
        throw new RuntimeException("copy template draft error!!");
    }

    @Override
    public void onDraftSaved(Draft draft) {
        Intrinsics.checkNotNullParameter(draft, "draft");
        this.emitter.onNext(draft);
    }
}

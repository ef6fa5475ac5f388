/*
 * Bridges a draft-save callback into an RxJava emitter. Each saved draft is pushed to the
 * subscriber through onNext, while a finish signal throws a RuntimeException that reports a failed
 * template-draft copy.
 */
package app.template.draft.user;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.SaveCallback;
import kotlin.jvm.internal.Intrinsics;

public final class DraftCopySubscriber implements SaveCallback {
    public final io.reactivex.ObservableEmitter<Draft> subject;

    public DraftCopySubscriber(io.reactivex.ObservableEmitter<Draft> subject) {
        this.subject = subject;
    }

    @Override
    public void onFinished() {
        throw new RuntimeException("copy template draft error!!");
    }

    @Override
    public void onDraftSaved(Draft draft) {
        Intrinsics.checkNotNullParameter(draft, "draft");
        subject.onNext(draft);
    }
}

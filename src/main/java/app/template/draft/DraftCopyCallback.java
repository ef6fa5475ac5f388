package app.template.draft;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.SaveCallback;
import h.a.m_2;
import i.Metadata;
import i.s.b.Intrinsics;

@Metadata
public final class DraftCopyCallback implements SaveCallback {
    public final m_2<Draft> emitter;

    public DraftCopyCallback(m_2<Draft> emitter) {
        this.emitter = emitter;
    }

    /**
     * Reaching onFinished counts as a failed copy, and the exception goes to whoever calls it.
     */
    @Override
    public void onFinished() {
        throw new RuntimeException("copy template draft error!!");
    }

    @Override
    public void onDraftSaved(Draft draft) {
        Intrinsics.e(draft, "draft");
        this.emitter.onNext(draft);
    }
}

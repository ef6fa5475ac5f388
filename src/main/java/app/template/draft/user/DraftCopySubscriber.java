package app.template.draft.user;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.SaveCallback;

@i.c_2
public final class DraftCopySubscriber implements SaveCallback {
    public final h.a.m_2<Draft> subject;

    public DraftCopySubscriber(h.a.m_2<Draft> subject) {
        this.subject = subject;
    }

    /**
     * Reaching onFinished always throws, so a copy that finishes this way fails loudly.
     */
    @Override
    public void onFinished() {
        throw new RuntimeException("copy template draft error!!");
    }

    @Override
    public void onDraftSaved(Draft draft) {
        i.s.b.r_2.e(draft, "draft");
        // Each saved draft is passed on to the subject as it arrives.
        subject.onNext(draft);
    }
}

/*
 * Immutable event carrying the draft whose use is starting; DraftUseBus.postStart publishes it and
 * the subscriber passes the draft to DraftUseListener.onDraftStart. Two events are equal when
 * their drafts are equal by Objects.equals.
 */
package app.draft.use.events;

import com.eltator.library.video.draft.bean.Draft;

import java.util.Objects;

public final class DraftUseStartEvent {
    public final Draft draft;

    public DraftUseStartEvent(Draft draft) {
        this.draft = draft;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DraftUseStartEvent)) {
            return false;
        }
        DraftUseStartEvent other = (DraftUseStartEvent) o;
        if (!Objects.equals(draft, other.draft)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return draft.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("DraftUseStartEvent(draft=").append(draft).append(')').toString();
    }
}

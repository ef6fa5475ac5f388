/*
 * Immutable event pairing the draft that was edited with the draft its save produced; DraftUseBus
 * passes both to DraftUseListener.onDraftChanged. Events are equal when both fields match under
 * Objects.equals, so null fields compare without throwing.
 */
package app.draft.use.events;

import com.eltator.library.video.draft.bean.Draft;

import java.util.Objects;

public final class DraftUseFinishEvent {
    public final Draft draft;
    public final Draft newDraft;

    public DraftUseFinishEvent(Draft draft, Draft newDraft) {
        this.draft = draft;
        this.newDraft = newDraft;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DraftUseFinishEvent)) {
            return false;
        }
        DraftUseFinishEvent other = (DraftUseFinishEvent) o;
        if (!Objects.equals(draft, other.draft)) {
            return false;
        }
        if (!Objects.equals(newDraft, other.newDraft)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as draft hash times 31 plus newDraft's hash, with a null
        // newDraft counted as 0.
        int result = draft.hashCode() * 31;
        return result + (newDraft == null ? 0 : newDraft.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("DraftUseFinishEvent(draft=").append(draft).append(", newDraft=").append(newDraft)
                .append(')').toString();
    }
}

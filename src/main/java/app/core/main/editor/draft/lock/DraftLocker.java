package app.core.main.editor.draft.lock;

import com.eltator.library.video.draft.bean.Draft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The drafts that an open editing screen holds: the text-based quick cut locks its draft while it
 * is open and while its save task runs, and unlocks it when the screen closes.
 */
public final class DraftLocker {

    private static final Set<Long> LOCKED = ConcurrentHashMap.newKeySet();

    private DraftLocker() {
    }

    public static void lock(Draft draft) {
        LOCKED.add(draft.getId());
    }

    /** The reason is not kept; null means the screen closed normally. */
    public static void unlock(Draft draft, Object reason) {
        LOCKED.remove(draft.getId());
    }
}

package app.video.editor.main.edit.sync;

import app.sync.SyncTarget;
import app.video.editor.timeline.TimelineEditor;

/**
 * A sync target that records what a clip change does to other clips (their transition clips,
 * mostly) while the timeline syncs, and writes it as ops and to the video operator on commit.
 * intercept, prepare and clear are the recorder's names for isIgnoreSync, syncPresenter and
 * finishCommit.
 */
public interface VideoRecorder extends SyncTarget {

    /**
     * Drops what was recorded since the last commit.
     */
    void clear();

    /**
     * @return true to leave this recorder out of the sync; by default it takes part
     */
    default boolean intercept() {
        return false;
    }

    /**
     * Called before a sync with the editor that holds the clips; nothing to do by default.
     */
    default void prepare(TimelineEditor presenterManager) {
    }

    @Override
    default boolean isIgnoreSync() {
        return intercept();
    }

    @Override
    default void syncPresenter(TimelineEditor presenterManager) {
        prepare(presenterManager);
    }

    @Override
    default void finishCommit() {
        clear();
    }
}

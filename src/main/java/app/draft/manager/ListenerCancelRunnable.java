package app.draft.manager;

/**
 * Runnable that calls onCancelled on a non-null listener; DraftSaver posts it when a save fails.
 */
public final class ListenerCancelRunnable implements Runnable {
    public final DraftSaveListener listener;

    public ListenerCancelRunnable(DraftSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onCancelled();
    }
}

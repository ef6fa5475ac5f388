package app.draft.manager;

import app.draft.SaveCallback;

/**
 * Runnable that calls the SaveCallback's onFinished when run; a null callback makes it a no-op.
 */
public final class SaveCallbackRunnable implements Runnable {
    public final SaveCallback callback;

    public SaveCallbackRunnable(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onFinished();
        }
    }
}

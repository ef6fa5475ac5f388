/*
 * Carries one progress update, a path and a fraction captured at construction, so it can be handed
 * to an executor or handler and delivered later.
 */
package app.template.draft;

public final class ProgressNotifyRunnable implements Runnable {
    public final TemplateSaveListener callback;
    public final String path;
    public final float progress;

    @Override
    public final void run() {
        TemplateSaveListener callback = this.callback;
        String path = this.path;
        float progress = this.progress;
        // A null listener makes run a no-op.
        if (callback != null) {
            callback.onProgress(path, progress);
        }
    }

    public ProgressNotifyRunnable(TemplateSaveListener callback, String path, float progress) {
        this.callback = callback;
        this.path = path;
        this.progress = progress;
    }
}

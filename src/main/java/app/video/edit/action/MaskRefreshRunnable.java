/*
 * Runnable, posted to the main thread after mask categories are deleted, that clears the mask
 * presenter's pending tasks.
 */
package app.video.edit.action;

public final class MaskRefreshRunnable implements Runnable {
    public final VideoEditPresenter.CategoryOpWriter host;

    public MaskRefreshRunnable(VideoEditPresenter.CategoryOpWriter host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.presenter.maskPresenter.clearTasks();
    }
}

/*
 * Runs the presenter's idle hint check, then dismisses the popup for the stored position, as a
 * task that can be posted to run later.
 */
package app.editor.clip.action;

public final class ResetTrackRunnable implements Runnable {
    public final int position;
    public final VideoEditSubtitlePresenter owner;

    public ResetTrackRunnable(VideoEditSubtitlePresenter videoEditSubtitlePresenter, int position) {
        this.owner = videoEditSubtitlePresenter;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.showHintIfIdle();
        this.owner.dismissPopup(this.position);
    }
}

package app.video.main.ui.edit;

/**
 * Posted on the EventBus with the editor's recognition progress, 0 to 1.
 */
public final class RecognizeProgressEvent {

    public final float progress;

    public RecognizeProgressEvent(float progress) {
        this.progress = progress;
    }
}

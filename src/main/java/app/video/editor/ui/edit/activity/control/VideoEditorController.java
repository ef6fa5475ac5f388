package app.video.editor.ui.edit.activity.control;

/**
 * The editor screen's controls as a layer drives them: the hint under the preview is hidden while
 * the layer works and shown again after.
 */
public interface VideoEditorController {
    void hideHintView();

    void showHintView();
}

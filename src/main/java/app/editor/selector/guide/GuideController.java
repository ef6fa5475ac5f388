package app.editor.selector.guide;

/**
 * A guide shown over the editor while a mask is edited; closed when the editing ends.
 */
public interface GuideController {
    void dismiss();
}

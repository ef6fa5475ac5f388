package app.video;

/**
 * The callback a timeline editor is given with setEditorCallback. The timeline defines no events
 * for it yet.
 */
public interface EditorCallback {
}

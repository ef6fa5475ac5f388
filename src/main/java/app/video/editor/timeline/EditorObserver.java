package app.video.editor.timeline;

/**
 * Watches a timeline editor; registered with addEditorObserver and dropped with
 * removeEditorObserver. The timeline defines no events for it yet.
 */
public interface EditorObserver {
}

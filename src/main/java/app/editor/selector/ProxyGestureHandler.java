/*
 * Selection marker that only keeps the shared editor context and overrides nothing itself.
 */
package app.editor.selector;

import app.overlay.handle.SelectionMarker;

public class ProxyGestureHandler implements SelectionMarker {

    public final EditorContext editorContext;

    public ProxyGestureHandler(EditorContext editorContext) {
        this.editorContext = editorContext;
    }
}

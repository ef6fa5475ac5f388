/*
 * Touch marker that keeps the shared editor context. Its helper maps a width-by-height rectangle
 * anchored at the origin through the given matrix.
 */
package app.editor.selector;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.overlay.handle.TouchMarker;

public final class MatrixMapper implements TouchMarker {

    public final EditorContext editorContext;

    public MatrixMapper(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    public final void mapRectToSize(Matrix matrix, int i, int i2) {
        matrix.mapRect(new RectF(0.0f, 0.0f, (float) i, (float) i2));
    }
}

package app.video.mask.menu;

import android.graphics.Matrix;

/**
 * Callback handed a Matrix for each transform.
 */
public interface MatrixListener {
    void transform(Matrix matrix);
}

/*
 * Gives touch handling a global matrix per target, optionally given a matrix, plus the measured
 * view size and the touchable clips.
 */
package app.overlay.handle;

import android.graphics.Matrix;

import app.media.library.video.touch.Touchable;

import java.util.List;

public interface TouchHost {

    Matrix getGlobalMatrix(Touchable target);

    Matrix getGlobalMatrix(Touchable target, Matrix m);

    int getMeasuredWidth();

    int getMeasuredHeight();

    List<Touchable> getTouchClips();
}

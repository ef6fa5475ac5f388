/*
 * Contract for transformable items, exposing a ClipMatrix, size, id, visibility, three android
 * Matrix objects and a crop aspect ratio.
 */
package app.media.library.video.touch;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.eltator.library.video.bean.clip.ClipMatrix;

public interface Touchable {

    default boolean canTouch() {
        return true;
    }

    ClipMatrix getMatrix();

    ClipMatrix getMatrix(long time);

    void setMatrix(ClipMatrix clipMatrix);

    @Deprecated
    void setMatrixForGson(ClipMatrix matrix);

    float getWidth();

    float getHeight();

    String getId();

    boolean isShowing();

    void setShowing(boolean showing);

    int getSelectedStrokeColor();

    Matrix getTouchMatrix();

    Matrix getBaseMatrix();

    void setBaseMatrix(Matrix matrix);

    Matrix getCropMatrix();

    void setCropMatrix(Matrix matrix);

    /**
     * Returns -1 when there is no crop matrix; otherwise the width-by-height rect is mapped
     * through it, so 200 by 100 scaled by 0.5 horizontally becomes 100 by 100, a ratio of 1.
     */
    default float getCropRate() {
        Matrix cropMatrix = getCropMatrix();
        if (cropMatrix == null) {
            return -1.0f;
        }
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        cropMatrix.mapRect(rectF);
        return rectF.width() / rectF.height();
    }
}

/*
 * Forwards each matrix change from a PinchView to a VideoMatrixTextureView, first setting the
 * texture's crop rate from the pinch rectangle's width-to-height ratio and only then passing on
 * the matrix.
 */
package app.replace;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;

/**
 * 裁剪 Matrix 变化.
 */
public final class MatrixPinchListener implements PinchView.OnMatrixChangedListener2 {

    /**
     * 裁剪框.
     */
    public final PinchView pinchView;

    /**
     * viewMatrix 处理类.
     */
    public final VideoMatrixTextureView textureView;

    @Override
    public final void onMatrixChanged(final Matrix matrix) {
        RectF rectF = pinchView.getmPinchRect();
        // Width over height of the current pinch rectangle: a rect from (0,0) to (200,100) gives
        // 2.0. A zero-height rect yields Infinity or NaN through float division rather than an
        // exception.
        float ratio = (rectF.right - rectF.left) / (rectF.bottom - rectF.top);
        textureView.setCropRate(ratio);
        textureView.changeMatrix(matrix);
    }

    /**
     * 创建MatrixPinchListener.
     * @param pinchView  裁剪框.
     * @param textureView viewMatrix 处理类.
     */
    public MatrixPinchListener(final PinchView pinchView, final VideoMatrixTextureView textureView) {
        this.pinchView = pinchView;
        this.textureView = textureView;
    }

}

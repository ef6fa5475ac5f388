/*
 * Inner-touch listener for a PinchView that keeps a reference to a VideoMatrixTextureView; it
 * declares no methods beyond its constructor.
 */
package app.replace;

import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;

/**
 * 裁剪拖动到 surface 变化.
 */
public final class PinchTextureBinder implements PinchView.InnerTouchListener {

    /**
     * viewMatrix 处理类.
     */
    public final VideoMatrixTextureView texture;

    /**
     * 创建PinchTextureBinder.
     * @param texture  viewMatrix 处理类.
     */
    public PinchTextureBinder(final VideoMatrixTextureView texture) {
        this.texture = texture;
    }

}

package app.seg.tracking;

import com.meicam.sdk.NvsCustomVideoFx;

/**
 * The effect on a tracked item's own layer (picture in picture, caption, sticker) that takes each
 * of its frames for the {@link Tracking3DRenderer}, which draws the item where the tracked object
 * is. It keeps the newest frame: its texture, size and times.
 */
public class Tracking3DDecodeFx implements NvsCustomVideoFx.Renderer {

    private int texId;
    private int width;
    private int height;
    private long effectTime = -1;

    @Override
    public void onInit() {
    }

    @Override
    public synchronized void onCleanup() {
        texId = 0;
        width = 0;
        height = 0;
        effectTime = -1;
    }

    @Override
    public void onPreloadResources() {
    }

    @Override
    public synchronized void onRender(NvsCustomVideoFx.RenderContext renderContext) {
        NvsCustomVideoFx.VideoFrame frame = renderContext.inputVideoFrame;
        if (frame == null) {
            return;
        }
        texId = frame.texId;
        width = frame.width;
        height = frame.height;
        effectTime = renderContext.effectTime;
    }
}

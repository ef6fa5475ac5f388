package app.video.mask.blend;

import beauty.render.BeautyRenderManager;

import app.beauty.seg.BeautySegReader;

/**
 * Each holder creates its own render manager and seg reader when it is constructed.
 */
public final class MaskRecognizeHolder {
    public final BeautyRenderManager maskCache = new BeautyRenderManager();

    public final BeautySegReader frameRecognizer = new BeautySegReader();
}

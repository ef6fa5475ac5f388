/*
 * Owns one BeautyRenderManager and one BeautySegFrameReader, each created with the holder;
 * MaskBlendRunnable receives a holder as its owner.
 */
package app.video.mask.blend;

import beauty.render.BeautyRenderManager;

import app.beauty.seg.BeautySegFrameReader;

public final class MaskRecognizeHolder {
    public final BeautyRenderManager maskCache = new BeautyRenderManager();

    public final BeautySegFrameReader frameRecognizer = new BeautySegFrameReader();
}

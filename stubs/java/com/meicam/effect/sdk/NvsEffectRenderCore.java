// Stand-in for the proprietary video effect SDK (com.meicam.effect.sdk), a renderer that no
// registry serves: a plain stand-in that lets the app's code run (no drawing).
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsVideoFrameInfo;

import java.nio.ByteBuffer;

/**
 * Applies effects to raw frames. The stand-in draws nothing: the output is a copy of the input
 * frame (null when there is no effect or frame).
 */
public class NvsEffectRenderCore {
    /** The stand-in holds no render resources: there is nothing to set up. */
    public boolean initialize() {
        return true;
    }

    /** Nothing to free, as initialize() set nothing up. */
    public void cleanUp() {
    }

    public ByteBuffer renderEffect(NvsVideoEffect effect, byte[] input, NvsVideoFrameInfo inputFrameInfo, long timestamp,
                                   int outputPixelFormat, boolean isUpsideDown, int outputWidth, int outputHeight) {
        if (effect == null || input == null || inputFrameInfo == null) {
            return null;
        }
        return ByteBuffer.wrap(input.clone());
    }
}

/*
 * Supplies two frame extractors, a VideoFrameDecoder as primary and a BitmapDecoder as secondary.
 * Each call creates a new one, so every caller holds its own cache to close.
 */
package app.provider;

import app.video.bridge.FrameExtractor;
import app.video.bridge.PlayerProvider;

public final class ImageDecoderFactory implements PlayerProvider {
    @Override
    public FrameExtractor getPrimary() {
        return new VideoFrameDecoder();
    }

    @Override
    public FrameExtractor getSecondary() {
        return new BitmapDecoder();
    }
}

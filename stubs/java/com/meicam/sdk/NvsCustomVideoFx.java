// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** A video effect the app renders itself: the engine hands its renderer the frames. */
public class NvsCustomVideoFx {
    public interface Renderer {
        void onInit();

        void onCleanup();

        void onPreloadResources();

        void onRender(RenderContext renderContext);
    }

    /** One render call: the input and output textures and the times of the frame. */
    public static class RenderContext {
        public VideoFrame inputVideoFrame;
        public VideoFrame outputVideoFrame;
        /** Time of the frame within the effect. */
        public long effectTime;
        /** Time of the frame within its media file. */
        public long mediaStreamTime;
    }

    public static class VideoFrame {
        public int texId;
        public int width;
        public int height;
        public boolean isUpsideDownTexture;
    }
}

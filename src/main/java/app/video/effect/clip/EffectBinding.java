/*
 * Holds a VideoMetrics editor context together with a clip effect manager as two public,
 * reassignable fields set by the constructor.
 */
package app.video.effect.clip;

import app.video.ops.VideoMetrics;

public class EffectBinding {
    public VideoMetrics editorContext;
    public AbsClipEffectManager clipBinding;

    public EffectBinding(VideoMetrics editorContext, AbsClipEffectManager clipBinding) {
        this.editorContext = editorContext;
        this.clipBinding = clipBinding;
    }

}

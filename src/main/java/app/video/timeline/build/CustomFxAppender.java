/*
 * Adds a custom video fx drawn by the given renderer to one clip, either appended or inserted at a
 * given index. The raw flag switches every call to the clip's raw fx methods instead of the
 * regular ones.
 */
package app.video.timeline.build;

import com.meicam.sdk.NvsCustomVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;

public class CustomFxAppender implements FxAppender<String> {
    public final boolean raw;
    public final NvsVideoClip clip;
    public final NvsCustomVideoFx.Renderer renderer;

    public CustomFxAppender(boolean raw, NvsVideoClip clip, NvsCustomVideoFx.Renderer renderer) {
        this.raw = raw;
        this.clip = clip;
        this.renderer = renderer;
    }

    @Override
    public NvsVideoFx append() {
        return raw ? clip.appendRawCustomFx(renderer) : clip.appendCustomFx(renderer);
    }

    @Override
    public NvsVideoFx insert(int index) {
        return raw ? clip.insertRawCustomFx(renderer, index) : clip.insertCustomFx(renderer, index);
    }
}

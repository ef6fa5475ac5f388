/*
 * Adds the packaged video fx identified by fxName to one clip, either appended or inserted at a
 * given index. The raw flag switches every call to the clip's raw fx methods instead of the
 * regular ones.
 */
package app.video.timeline.build;

import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;

public class PackagedFxAppender implements FxAppender<String> {
    public final boolean raw;
    public final NvsVideoClip clip;
    public final String fxName;

    public PackagedFxAppender(boolean raw, NvsVideoClip clip, String fxName) {
        this.raw = raw;
        this.clip = clip;
        this.fxName = fxName;
    }

    @Override
    public NvsVideoFx append() {
        return raw ? clip.appendRawPackagedFx(fxName) : clip.appendPackagedFx(fxName);
    }

    @Override
    public NvsVideoFx insert(int index) {
        return raw ? clip.insertRawPackagedFx(fxName, index) : clip.insertPackagedFx(fxName, index);
    }
}

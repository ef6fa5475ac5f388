package app.video.editor.main.edit.widget.track.recorder;

import app.video.editor.main.edit.sync.VideoRecorder;
import app.video.editor.timeline.TimelineEditor;

/**
 * Static forms of VideoRecorder's default bodies, for implementations that override a method and
 * still run the default first.
 */
public final class RecorderDefaults {

    private RecorderDefaults() {
    }

    /**
     * The default intercept: the recorder is never left out.
     */
    public static boolean intercept(VideoRecorder recorder) {
        return false;
    }

    /**
     * The default prepare: nothing to do.
     */
    public static void prepare(VideoRecorder recorder, TimelineEditor presenterManager) {
    }
}

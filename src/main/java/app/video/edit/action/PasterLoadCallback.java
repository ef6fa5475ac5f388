/*
 * Stores the five references needed when the edit activity's pending start fires. They are the
 * record callback, the edit activity, an effect timeline editor, the host activity and the
 * timeline editor. The constructor only assigns them.
 */
package app.video.edit.action;

import android.app.Activity;

import app.video.effect.TimelineEditor;

import com.eltator.vanilla.activity.video.VideoEditActivity;

public final class PasterLoadCallback implements VideoEditActivity.PendingStartCallback {
    public final PasterTrackRecordCallback callback;
    public final VideoEditActivity editActivity;
    public final TimelineEditor timelineEditor;
    public final Activity activity;
    /**
     * This timeline editor comes from a different package than the one above; the fully qualified
     * name keeps them apart.
     */
    public final app.video.editor.timeline.TimelineEditor seekPresenter;

    public PasterLoadCallback(PasterTrackRecordCallback pasterTrackRecordCallback, VideoEditActivity videoEditActivity, TimelineEditor timelineEditor, Activity activity, app.video.editor.timeline.TimelineEditor seekPresenter) {
        this.callback = pasterTrackRecordCallback;
        this.editActivity = videoEditActivity;
        this.timelineEditor = timelineEditor;
        this.activity = activity;
        this.seekPresenter = seekPresenter;
    }
}

/*
 * Starts batch loading of the paster track's captions. It sets a new progress pop on the record
 * callback. If the editor and activity are still alive, it shows the pop with loading texts. It
 * then posts the first CaptionBatchTask to the main handler, starting at index 0.
 */
package app.video.edit.action;

import android.app.Activity;

import android.view.View;
import app.util.store.MainHandler;
import app.video.effect.TimelineEditor;

import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.base.pop.LoadingPop;

public final class PasterLoadTask implements Runnable {
    public final PasterTrackRecordCallback callback;
    public final VideoEditActivity editActivity;
    public final TimelineEditor timelineEditor;
    public final Activity activity;
    public final app.video.editor.timeline.TimelineEditor seekPresenter;

    public PasterLoadTask(PasterTrackRecordCallback pasterTrackRecordCallback, VideoEditActivity videoEditActivity, TimelineEditor timelineEditor, Activity activity, app.video.editor.timeline.TimelineEditor seekPresenter) {
        this.callback = pasterTrackRecordCallback;
        this.editActivity = videoEditActivity;
        this.timelineEditor = timelineEditor;
        this.activity = activity;
        this.seekPresenter = seekPresenter;
    }

    @Override
    public final void run() {
        PasterTrackRecordCallback pasterTrackRecordCallback = this.callback;
        VideoEditActivity videoEditActivity = this.editActivity;
        TimelineEditor timelineEditor = this.timelineEditor;
        Activity activity = this.activity;
        app.video.editor.timeline.TimelineEditor seekPresenter = this.seekPresenter;
        // The pop is created and stored on the callback even when the guard below skips showing
        // it.
        pasterTrackRecordCallback.clipState = new ProgressPop(videoEditActivity);
        // Nothing is shown or posted when the effect editor is destroyed or the activity is
        // finishing or destroyed.
        if (!timelineEditor.isDestroyed() && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                LoadingPop progressPop = pasterTrackRecordCallback.clipState;
                progressPop.show();
                progressPop.primaryText.setText(R.string.record_loading);
                progressPop.secondaryText.setText(R.string.video_batch_loading);
                progressPop.secondaryText.setVisibility(View.VISIBLE);
                PasterTrack pasterTrack = pasterTrackRecordCallback.pasterTrack;
                // Posting puts the first batch on the main handler's queue, so it runs after this
                // run returns.
                MainHandler.Holder.instance.handler.post(new CaptionBatchTask(pasterTrackRecordCallback, pasterTrack, 0, seekPresenter));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Callback run after a record is set; it attaches a paster track to the timeline and the record,
 * then adds the track's clips as recognize captions. It holds the activity and both timeline
 * editors through weak references. It does nothing if any of them has been cleared or if the
 * activity is not a VideoEditActivity. Small tracks get their captions at once and then fire the
 * wrapped mask done callback; larger ones hand the work to a PasterLoadCallback run by the
 * activity's pending start.
 */
package app.video.edit.action;

import android.app.Activity;

import app.video.effect.TimelineEditor;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.activity.video.op.Record;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;


public class PasterTrackRecordCallback implements OpManager.RecordSetCallback {
    /**
     * Weak references let the activity and editors be collected while this callback is still
     * registered, so each one is checked for null before use.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<app.video.editor.timeline.TimelineEditor> presenterRef;
    public WeakReference<TimelineEditor> captionHostRef;
    public PasterTrack pasterTrack;
    /**
     * This is expected to be a RecordSetCallbackAdapter; any other PasterCallback implementation
     * fails the cast in afterRecordSet.
     */
    public PasterCallback maskCallback;
    public ProgressPop clipState;

    /**
     * Marker type with no methods; the done callback is read through the adapter instead.
     */
    public interface PasterCallback {
    }

    @Override
    public void afterRecordSet(Record record) {
        app.video.editor.timeline.TimelineEditor internalTimelineEditor = this.presenterRef.get();

        if (internalTimelineEditor != null) {
            TimelineEditor caption = this.captionHostRef.get();
            if (caption != null) {
                Activity activity = this.activityRef.get();
                if (activity != null && activity instanceof VideoEditActivity) {
                    VideoEditActivity ctx = (VideoEditActivity) activity;
                    internalTimelineEditor.addPasterTrack(this.pasterTrack);
                    record.addPasterTrack(this.pasterTrack);
                    List<PasterClip> clips = this.pasterTrack.getClips();
                    // 20 is the cut-off: for example, a track of 20 clips is captioned inline,
                    // while one of 21 goes through the pending start path.
                    if (clips.size() <= 20) {
                        ArrayList<RecognizeCaption> captions = new ArrayList<>();
                        for (PasterClip clip : clips) {
                            // Every paster clip is cast to RecognizeCaption, so the track must
                            // hold only captions.
                            captions.add((RecognizeCaption) clip);
                        }
                        caption.addCaption(internalTimelineEditor.getTrackList(), this.pasterTrack, captions, RecognizeCaption.getDefaultRecognizeCaptionStyle(0), 0);
                        PasterCallback maskCallback2 = this.maskCallback;
                        if (maskCallback2 != null) {
                            MaskPresenter.DoneCallback callback = ((RecordSetCallbackAdapter) maskCallback2).callback;
                            if (callback != null) {
                                callback.onDone();
                            }
                        }
                    } else {
                        // Many clips: the captions are added by the activity's pending-start task
                        ctx.touchBlocked = true;
                        ctx.templateController.isBusy = true;
                        ctx.touchBlocked = true;
                        ctx.pendingStartCallback = new PasterLoadCallback(this, ctx, caption, activity, internalTimelineEditor);
                        ctx.runPendingStart();
                    }
                }
            }
        }
    }

    public PasterTrackRecordCallback(Activity activity, app.video.editor.timeline.TimelineEditor timelineEditor, TimelineEditor timelineEditor2, PasterTrack pasterTrack, PasterCallback pasterCallback) {
        this.activityRef = new WeakReference<>(activity);
        this.presenterRef = new WeakReference<>(timelineEditor);
        this.captionHostRef = new WeakReference<>(timelineEditor2);
        this.pasterTrack = pasterTrack;
        this.maskCallback = pasterCallback;
    }
}

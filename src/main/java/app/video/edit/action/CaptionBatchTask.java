/*
 * Adds a paster track's clips to a caption host one chunk per run, then shows a percentage in the
 * progress popup. A run that leaves clips over posts a new task at the next index to the main
 * thread. After the last chunk it closes the popup, clears the activity's busy and touch-blocked
 * flags and calls the mask done callback if there is one. If the host or activity is gone, it only
 * closes the popup.
 */
package app.video.edit.action;

import android.app.Activity;

import app.core.AppExecutors;
import app.video.editor.timeline.TimelineEditor;

import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import java.util.ArrayList;

// Adds the paster track's clips as captions in batches of 20, re-posting itself until all are added.
public final class CaptionBatchTask implements Runnable {
    public final PasterTrackRecordCallback callback;
    public final PasterTrack pasterTrack;
    /**
     * Index of the first clip this run adds; it must be below the clip count, because the loop
     * reads it before any bounds check.
     */
    public final int startIndex;
    public final TimelineEditor captionSource;

    public CaptionBatchTask(PasterTrackRecordCallback callback, PasterTrack pasterTrack, int startIndex, TimelineEditor captionSource) {
        this.callback = callback;
        this.pasterTrack = pasterTrack;
        this.startIndex = startIndex;
        this.captionSource = captionSource;
    }

    @Override
    public final void run() {
        app.video.effect.TimelineEditor host = callback.captionHostRef.get();
        if (host != null && !host.isDestroyed()) {
            Activity activity = callback.activityRef.get();
            if (activity instanceof VideoEditActivity && !activity.isFinishing() && !activity.isDestroyed()) {
                VideoEditActivity editActivity = (VideoEditActivity) activity;
                int size = pasterTrack.getClips().size();
                int index = startIndex;
                ArrayList<RecognizeCaption> list = new ArrayList<>();
                // With 45 clips and startIndex 40, five clips are added and the loop breaks with
                // index 45, so no further task is posted.
                for (int i = 0; i < 20; i++) {
                    list.add((RecognizeCaption) pasterTrack.getClips().get(index));
                    if (++index >= size) {
                        break;
                    }
                }
                host.addCaption(captionSource.getTrackList(), pasterTrack, list, RecognizeCaption.getDefaultRecognizeCaptionStyle(0), 0);
                ProgressPop pop = callback.clipState;
                // The percent is index / size * 100 with no decimals: 40 of 45 clips gives 88.9,
                // shown as 89%.
                pop.primaryText.setText(pop.activity.getString(2131820756) + pop.numberFormat.format(Float.valueOf(index * 1.0F / size * 100)) + "%");
                if (index < size) {
                    AppExecutors.Holder.INSTANCE.mainThread.post(new CaptionBatchTask(callback, pasterTrack, index, captionSource));
                    return;
                }
                callback.clipState.dismissWithCallback(false);
                editActivity.templateController.isBusy = false;
                editActivity.touchBlocked = false;
                PasterTrackRecordCallback.PasterCallback listener = callback.maskCallback;
                if (listener != null) {
                    MaskPresenter.DoneCallback doneCallback = ((RecordSetCallbackAdapter) listener).callback;
                    if (doneCallback != null) {
                        doneCallback.onDone();
                        return;
                    }
                }
                return;
            }
        }
        callback.clipState.dismissWithCallback(false);
    }
}

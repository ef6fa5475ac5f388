/*
 * Manages transition clips held on a single TransitionTrack, the only track this controller
 * reports or records. Lookup, listing, next-clip and time queries read that track and return null,
 * empty or zero while it is null. Recording writes copies of the track on start and, on pause,
 * reloads the first stored track, which replaces the field. Hiding a clip removes it from the
 * track and deletes it.
 */
package app.editor.transition;

import android.text.TextUtils;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.TransitionTrack;

import app.video.anim.combo.ClipPresenter;
import app.video.render.track.TrackToucher;

import java.util.ArrayList;
import java.util.List;

public class TransitionTrackController extends ClipPresenter<TransitionClip, TransitionTrack, TransitionTrackController, TransitionController, TrackToucher<TransitionClip, ?, ?, ?>> {

    /**
     * The single track of transitions; it is null until set and is replaced by onRecordPause.
     */
    public TransitionTrack transitionTrack;


    /**
     * Finds the clip that follows clip in a copy of the track's clips.
     */
    @Override
    public TransitionClip getNextClip(TransitionClip clip) {
        if (this.transitionTrack == null) {
            return null;
        }
        return this.getNextInList(this.getClips3(), clip);
    }

    @Override
    public TransitionClip findClip(String clipId) {
        TransitionClip result = null;
        if (transitionTrack != null) {
            for (TransitionClip transitionClip : transitionTrack.getClips()) {
                if (TextUtils.equals(clipId, transitionClip.getId())) {
                    result = transitionClip;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Creates nothing: returns the existing single track whatever clip and order are given,
     * possibly null.
     */
    @Override
    public TransitionTrack createTrack(TransitionClip clip, float order) {
        return transitionTrack;
    }

    /**
     * Every clip maps to the single track, even one that is not on it.
     */
    @Override
    public TransitionTrack getTrackOf(TransitionClip clip) {
        return transitionTrack;
    }

    /**
     * Returns a new list on each call, so callers may change it without touching the track's own
     * list.
     */
    @Override
    public List<TransitionClip> getClips3() {
        ArrayList<TransitionClip> result = new ArrayList<>();
        if (transitionTrack == null) {
            return result;
        }
        result.addAll(transitionTrack.getClips());
        return result;
    }

    @Override
    public void setBrightness(TransitionClip clip, float brightness) {
        clip.setAdjustBrightness(brightness);
    }


    /**
     * Searches only clip transitions, matched by their transition clip id, and returns null when
     * none matches.
     */
    public TransitionClip findTransitionClip(Transition transition) {
        if (!transition.isClipTransition()) {
            return null;
        }
        if (transitionTrack == null) {
            return null;
        }
        TransitionClip transitionClip = null;
        List<TransitionClip> clips = transitionTrack.getClips();
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).getId().equals(transition.getTransitionClipId())) {
                transitionClip = clips.get(i);
                break;
            }
        }
        return transitionClip;
    }

    @Override
    public void onRecordPause(AbsRecord absRecord) {
        List<TransitionTrack> tracks = absRecord.readTracks(TransitionClip.class, TransitionTrack.class);
        // Takes the first stored track, or clears the field when none was stored.
        transitionTrack = (tracks == null || tracks.isEmpty()) ? null : tracks.get(0);
    }

    @Override
    public void onRecordStart(AbsRecord absRecord) {
        absRecord.writeCopyTracks(TransitionClip.class, TransitionTrack.class, getTracks());
    }

    @Override
    public List<TransitionTrack> getTracks() {
        ArrayList<TransitionTrack> result = new ArrayList<>();
        if (transitionTrack == null) {
            return result;
        }
        result.add(transitionTrack);
        return result;
    }

    @Override
    public int getMaxTrackCount() {
        return 1;
    }

    /**
     * Any call removes the clip, whether isJoin is true or false.
     */
    @Override
    public boolean setClipVisible(TransitionClip clip, boolean isJoin) {
        return this.removeTransitionClip(clip);
    }

    public boolean removeTransitionClip(TransitionClip clip) {
        if (transitionTrack == null) {
            return false;
        }
        // delete runs only when the clip was on the track, so a second call returns false without
        // deleting again.
        boolean removed = transitionTrack.getClips().remove(clip);
        if (removed) {
            clip.delete();
        }
        return removed;
    }

    /**
     * No clip is restored; null is returned for any input.
     */
    @Override
    public TransitionClip restoreClip(TransitionClip video) {
        return null;
    }

    /**
     * Returns the latest out point rather than a sum: clips ending at 2000 and 5000 give 5000. The
     * result is zero when the track is null or empty.
     */
    @Override
    public long getCurrentTime() {
        if (this.transitionTrack == null) {
            return 0L;
        }
        long totalDuration = 0L;
        ArrayList<TransitionClip> transitionClips = (ArrayList<TransitionClip>) this.getClips3();
        for (TransitionClip transitionClip : transitionClips) {
            totalDuration = Math.max(totalDuration, transitionClip.getOutPoint());
        }
        return totalDuration;
    }
}

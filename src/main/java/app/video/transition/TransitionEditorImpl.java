/*
 * Places transition clip models on video tracks of the timeline, on top of the shared clip manager
 * base. addTransitionClip looks up the track registered for the model track's id, inserts and
 * registers a new timeline track when there is none, and records the track in currentTrack.
 * restoreClips then reuses that track for every clip it puts back. Most overrides only narrow
 * generic tracks and clips to transition types before deferring to the base, or call straight into
 * the timeline and track APIs, so other types throw ClassCastException.
 */
package app.video.transition;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.TransitionTrack;

import app.video.effect.model.ClipTrackPair;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.gl.texturepool.OpenGlTextureFilter;
import app.video.effect.clip.AbsClipEffectManager;
import app.timeline.mastertrack.ClipSync;

import java.util.List;
import java.util.Map;

//专门用来实现 转场场景的接口类
public class TransitionEditorImpl extends AbsClipEffectManager implements TransitionEditor {

    /**
     * This is the last track used by addTransitionClip, and restoreClips puts clips on whatever
     * track it holds.
     */
    public NvsVideoTrack currentTrack;

    public TransitionEditorImpl(VideoMetrics videoMetrics, NvsTimeline timeline,
                                NvsStreamingContext streamingContext, OpenGlTextureFilter openGlTextureFilter,
                                ClipSync clipSync, Map<String, NvsTrackInfo<NvsVideoTrack>> trackMap) {
        // No handler-clip map is handed to the base here.
        super(videoMetrics, timeline, streamingContext, openGlTextureFilter, clipSync, trackMap, null);
    }

    @Override
    public boolean isRippleEnabled() {
        return false;
    }

    public void addTransitionClips(TransitionTrack track, List<TransitionClip> clipList) {
        for (TransitionClip clip : clipList) {
            addTransitionClip(track, clip);
        }
    }

    public void restoreClips(List<TransitionClip> clipList) {
        // Every clip is removed by id before any is added back. All re-added clips go onto
        // currentTrack at their model in-points, whichever track held them before.
        for (TransitionClip clip : clipList) {
            removeClipById(clip.getId(), true);
        }
        for (TransitionClip clip : clipList) {
            addClipToTrack(clip, currentTrack, clip.getInPoint());
        }
    }

    public void hideClips(List<TransitionClip> clipList) {
        // Removes each clip by id with the flag false; unlike restoreClips, nothing is added back.
        for (TransitionClip clip : clipList) {
            removeClipById(clip.getId(), false);
        }
    }

    @Override
    public void addTransitionClip(TransitionTrack track, TransitionClip clip) {
        NvsTrackInfo<NvsVideoTrack> mediaTrackInfo = getTrack(track.getId());
        NvsVideoTrack nvsTrack;
        // Without a registered track, a new video track is inserted at timeline index 2 and stored
        // in trackMap under the model track's id.
        if (mediaTrackInfo == null) {
            nvsTrack = insertVideoTrack(2);
            Log.i("clip_transition", "createTrackIfNotExist = " + nvsTrack.hashCode());
            trackMap.put(track.getId(), new NvsTrackInfo<>(nvsTrack, 0.0F));
        } else {
            nvsTrack = mediaTrackInfo.nvsTrack;
        }
        currentTrack = nvsTrack;
        addClipToTrack(clip, nvsTrack, clip.getInPoint());
    }

    public void copy(List tracks, Object mediaTrack, @NonNull Object clip) {
        TransitionTrack track = (TransitionTrack) mediaTrack;
        TransitionClip transitionClip = (TransitionClip) clip;
    }

    @Override
    public NvsTrack getOrCreateTrack(List tracks, Track track) {
        // Narrows the track to TransitionTrack before deferring, as createTrackFor does too; other
        // track types throw ClassCastException.
        return super.getOrCreateTrack(tracks, (TransitionTrack) track);
    }

    public NvsTrack insertTrack(int index) {
        return timeline.insertVideoTrack(index);
    }

    @Override
    public NvsVideoClip addVideoClip(NvsVideoTrack nvsTrack, String path, long inpoint, long outpoint, long i) {
        return nvsTrack.addClip(path, inpoint, outpoint, i);
    }

    @Override
    public NvsVideoTrack appendVideoTrack() {
        return timeline.appendVideoTrack();
    }

    @Override
    public NvsClip insertClip2(NvsTrack track, String path, long trimIn, long trimOut, int insertIndex) {
        return ((NvsVideoTrack) track).insertClip(path, trimIn, trimOut, insertIndex);
    }

    @Override
    public NvsVideoClip insertVideoClip(NvsVideoTrack nvsTrack, String path, long inpoint, long outpoint, int insertIndex) {
        return nvsTrack.insertClip(path, inpoint, outpoint, insertIndex);
    }

    @Override
    public NvsVideoTrack insertVideoTrack(int index) {
        return timeline.insertVideoTrack(index);
    }

    @Override
    public void detachClip(Clip clip, boolean visible) {
        TransitionClip transitionClip = (TransitionClip) clip;
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> clipEntry = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(transitionClip.getId());
        removeClipById(transitionClip.getId(), visible);
    }

    @Override
    public NvsClip createNvsClip(Clip clip, NvsTrack track, Object param) {
        TransitionClip transitionClip = (TransitionClip) clip;
        NvsVideoTrack nvsTrack = (NvsVideoTrack) track;
        long inPoint = (long) param;
        Log.i("clip_transition", "添加clip前： nvsTrack = " + nvsTrack.hashCode() + "、clipSize = " + nvsTrack.getClipCount() + "、clipId = " + transitionClip.hashCode());
        Log.i("clip_transition", "添加clip前： nvsTrack = " + nvsTrack.hashCode() + "、clipSize = " + nvsTrack.getClipCount() + "、clipId = " + transitionClip.hashCode() + "、inPoint = " + transitionClip.getInPoint() + "、start = " + transitionClip.getStart());
        NvsVideoClip nvsClip = nvsTrack.addClip(transitionClip.getAttachItem().getPath(), transitionClip.getInPoint(), transitionClip.getStart(), transitionClip.getStart() + 1);
        Log.i("clip_transition", "添加clip后： nvsTrack = " + nvsTrack.hashCode() + "、clipSize = " + nvsTrack.getClipCount() + "、clipId = " + transitionClip.hashCode());
        initClipEffects(transitionClip, nvsClip, nvsTrack);
        nvsClip.changeTrimOutPoint(transitionClip.getEnd(), false);
        Log.i("clip_transition", "添加clip后： nvsTrack = " + nvsTrack.hashCode() + "、clipSize = " + nvsTrack.getClipCount() + "、clipId = " + transitionClip.hashCode());
        return nvsClip;
    }

    @Override
    public void delete(Clip clip) {
        TransitionClip transitionClip = (TransitionClip) clip;
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> nvsEffect = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(transitionClip.getId());
        if (nvsEffect != null) {
            super.delete(transitionClip);
        }
    }

    @Override
    public void delete(Object object) {
        TransitionClip clip = (TransitionClip) object;
        ClipTrackPair<NvsVideoClip, NvsVideoTrack> nvsEffect = (ClipTrackPair<NvsVideoClip, NvsVideoTrack>) clipEntries.get(clip.getId());
        if (nvsEffect != null) {
            super.delete(clip);
        }
    }

    @Override
    public NvsClip insertTrimmedClip(NvsTrack track, String path, long inPoint, long trimIn, long trimOut) {
        return ((NvsVideoTrack) track).addClip(path, inPoint, trimIn, trimOut);
    }

    @Override
    public NvsTrack createTrackFor(Track track) {
        return super.createTrackFor((TransitionTrack) track);
    }

    @Override
    public void moveClip(List tracks, Object clip, Object dropTrack, long inPoint, boolean doCopy) {
        super.moveClip(tracks, (TransitionClip) clip, (TransitionTrack) dropTrack, inPoint, doCopy);
    }

    @Override
    public void moveClip(List tracks, Clip clip, Track dropTrack, long inPoint, boolean doCopy) {
        super.moveClip(tracks, (TransitionClip) clip, (TransitionTrack) dropTrack, inPoint, doCopy);
    }

    @Override
    public NvsTrack createTrack() {
        return timeline.appendVideoTrack();
    }

    @Override
    public void removeEmptyTrack(NvsTrack track) {
        super.removeEmptyTrack((NvsVideoTrack) track);
    }

    @Override
    public void removeVideoTrack(NvsVideoTrack track) {
        // Removes the timeline track at the track's current index.
        timeline.removeVideoTrack(track.getIndex());
    }

    @Override
    public void removeTrack(String trackId) {
        // Drops only the id mapping; the timeline track itself stays in place.
        trackMap.remove(trackId);
    }

    @Override
    public void removeNvsTrack(NvsTrack track) {
        // Same index-based removal as removeVideoTrack, for a generic track that must be a video
        // track.
        NvsVideoTrack nvsTrack = (NvsVideoTrack) track;
        timeline.removeVideoTrack(nvsTrack.getIndex());
    }
}

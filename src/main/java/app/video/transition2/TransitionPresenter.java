/*
 * Carries out transition edits on the data source's Master and PicInPic tracks and holds the click
 * listener that the touch handler calls. The bulk apply methods and applyToTransition all go
 * through applyTransition, which rejects pairs that don't abut, skips clips too short for a named
 * transition, and then rewrites or unassigns the transition. Selection lives in each Transition's
 * selected flag, so getSelectedTransition and clearSelection scan every Master and PicInPic clip.
 * backupTransitions stores a clone of each transition keyed by its clip, and restoreTransitions
 * copies those back into the live objects by clip id.
 */
package app.video.transition2;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.seek.module.BaseSeekModule;

public class TransitionPresenter
        extends BaseSeekModule<TransitionPresenter, TransitionIconLayer, TransitionTouchHandler>
        implements TransitionController {

    /**
     * The touch handler reads this directly on a tap; when it is null, taps never select a
     * transition.
     */
    public TransitionClickListener clickListener;

    public TransitionPresenter(TransitionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Master clips are scanned before PicInPic clips, and the first selected transition wins;
     * returns null when none is selected.
     */
    @Override
    public Transition getSelectedTransition() {
        ArrayList<Video> videoClips = new ArrayList<>();
        videoClips.addAll(dataSource.getClips(Master.class, false));
        videoClips.addAll(dataSource.getClips(PicInPic.class, false));

        for (int i = 0; i < videoClips.size(); i++) {
            Video videoClip = videoClips.get(i);
            Transition transition = videoClip.getTransition();
            if (transition != null && transition.isSelected()) {
                return transition;
            }
        }
        return null;
    }

    /**
     * Matches by pre-video clip id rather than by object, scanning Master tracks and then PicInPic
     * tracks, and returns the first clip and its right neighbour whose transition has that id.
     * Returns null when nothing matches or the given id is null.
     */
    @Override
    public Pair<Video, Video> findAdjacentPair(Transition transition) {
        for (Track<? extends Video> track : getTrackList()) {
            List<? extends Video> clips = track.getClips();
            for (int i = 0; i < clips.size() - 1; i++) {
                Video leftVideo = clips.get(i);
                Transition leftTrans = leftVideo.getTransition();
                if (leftTrans != null) {
                    String leftTransId = leftTrans.getPreVideoClipId();
                    if (leftTransId != null && leftTransId.equals(transition.getPreVideoClipId())) {
                        return new Pair<>(leftVideo, clips.get(i + 1));
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void clearSelection() {
        ArrayList<Video> videoClips = new ArrayList<>();
        videoClips.addAll(dataSource.getClips(Master.class, false));
        videoClips.addAll(dataSource.getClips(PicInPic.class, false));

        for (int i = 0; i < videoClips.size(); i++) {
            Video videoClip = videoClips.get(i);
            Transition transition = videoClip.getTransition();
            if (transition != null) {
                transition.setSelected(false);
            }
        }
        // Redraws so the icon layer stops using the selected drawable.
        seekView.invalidate();
    }

    @Override
    public void applyToMasterTransitions(String transitionId, String name,
                                         String imagePath, String localPath,
                                         long duration, boolean isDisableAll) {
        List<? extends Track<? extends Video>> masterTracks = dataSource.getTracks(Master.class);
        for (Track<? extends Video> mainTrack : masterTracks) {
            List<? extends Video> clips = mainTrack.getClips();
            // Stops one short of the end because each clip is paired with its right neighbour;
            // tracks with fewer than two clips are skipped.
            for (int i = 0; i < clips.size() - 1; i++) {
                Video v0 = clips.get(i);
                Video v1 = clips.get(i + 1);
                // The left clip's transition is the one edited, as it is the one the icon layer
                // draws for this join.
                applyTransition(v0, v1, v0.getTransition(), transitionId, name, imagePath, localPath, duration, isDisableAll);
            }
        }
    }

    @Override
    public void applyToTransition(Transition transition, String transitionId, String name,
                                  String imagePath, String localPath,
                                  long duration, boolean isDisableAll) {
        Pair<Video, Video> videoPair = findAdjacentPair(transition);
        // Nothing changes when the transition no longer joins two clips.
        if (videoPair == null) {
            return;
        }
        applyTransition(videoPair.first, videoPair.second, transition, transitionId, name, imagePath, localPath, duration, isDisableAll);
    }

    @Override
    public void restoreTransitions(Map<Video, Transition> backupList) {
        for (Track<? extends Video> track : getTrackList()) {
            List<? extends Video> clips = track.getClips();
            for (int i = 0; i < clips.size(); i++) {
                Video videoClip = clips.get(i);
                Transition transition = videoClip.getTransition();
                Transition backupTransition = null;
                // Backups are matched by clip id, not by map key, with a linear scan for each
                // clip; a clip lacking either a live or a backup transition keeps its current
                // state.
                for (Map.Entry<Video, Transition> entry : backupList.entrySet()) {
                    if (entry.getKey().getId().equals(videoClip.getId())) {
                        backupTransition = entry.getValue();
                        break;
                    }
                }
                if (transition == null || backupTransition == null) {
                    continue;
                }
                // Copying into the existing object keeps the instance that the clip already
                // references.
                transition.copy(backupTransition);
            }
        }
    }

    public final void applyTransition(@NonNull Video leftVideo,
                                      @NonNull Video rightVideo,
                                      Transition transition,
                                      String transitionId, String name,
                                      String imagePath, String localPath,
                                      long duration, boolean isDisableAll) {
        long leftDuration = leftVideo.getPlayDuration();
        long rightDuration = rightVideo.getPlayDuration();

        boolean isNearClip = leftVideo.getOutPoint() == rightVideo.getInPoint();
        if (!isNearClip) {
            return;
        }
        // 镜头太短则不做处理
        long minPlayDuration = Math.min(leftDuration, rightDuration);
        // Only named transitions need a minimum length. With play durations 80000 and 300000, the
        // shorter one, 80000, is under 100000, so nothing changes; a null name still unassigns.
        if (name != null
                && minPlayDuration < 100000.0) {
            return;
        }

        // These fields are set from the arguments even when name is null, before unAssign runs.
        transition.setTransitionType(0);
        transition.setTransitionTag(null);
        transition.setServerId(transitionId);
        transition.setUuid(name);
        transition.setUuidResPath(imagePath);
        transition.setUuidLicPath(localPath);

        // 未指定转场时取消该转场
        if (name == null) {
            transition.unAssign();
        } else {
            // Duration is clamped to the shorter clip; requesting 500000 between clips of 300000
            // and 900000 gives 300000.
            transition.setDuration(Math.min(duration, minPlayDuration));
        }

        // isDisableAll is stored as the instant flag on both the assign and the unassign path.
        transition.setInstant(isDisableAll);
    }

    /**
     * Master tracks come first, then PicInPic tracks; a new list is built on each call.
     */
    public final List<Track<? extends Video>> getTrackList() {
        List<? extends Track<? extends Video>> masterTracks = dataSource.getTracks(Master.class);
        List<? extends Track<? extends Video>> pictureInPictureTracks = dataSource.getTracks(PicInPic.class);
        ArrayList<Track<? extends Video>> targetTracks = new ArrayList<>();
        targetTracks.addAll(masterTracks);
        targetTracks.addAll(pictureInPictureTracks);
        return targetTracks;
    }

    @Override
    public void applyToPicInPicTransitions(String transitionId, String name,
                                           String imagePath, String localPath,
                                           long duration, boolean isDisableAll) {
        List<? extends Track<? extends Video>> pictureInPictureTracks = dataSource.getTracks(PicInPic.class);
        for (Track<? extends Video> mainTrack : pictureInPictureTracks) {
            List<? extends Video> clips = mainTrack.getClips();
            for (int i = 0; i < clips.size() - 1; i++) {
                Video v0 = clips.get(i);
                Video v1 = clips.get(i + 1);
                applyTransition(v0, v1, v0.getTransition(), transitionId, name, imagePath, localPath, duration, isDisableAll);
            }
        }
    }

    @Override
    public String removeTransition(Transition transition) {
        // The id is read before unAssign, so the caller receives the value held before clearing.
        String id = transition.getTransitionClipId();
        transition.unAssign();
        return id;
    }

    @Override
    public void setTransitionInPoint(TransitionClip transitionClip, long duration) {
        transitionClip.setInPoint(duration);
    }

    @Override
    public Map<Video, Transition> backupTransitions() {
        // Keys are the clip objects and values come from clone(); restoreTransitions later matches
        // them by clip id.
        Map<Video, Transition> backupList = new HashMap<>();
        for (Track<? extends Video> track : getTrackList()) {
            List<? extends Video> clips = track.getClips();
            for (int i = 0; i < clips.size(); i++) {
                Video videoClip = clips.get(i);
                if (videoClip.getTransition() != null) {
                    backupList.put(videoClip, videoClip.getTransition().clone());
                }
            }
        }
        return backupList;
    }
}

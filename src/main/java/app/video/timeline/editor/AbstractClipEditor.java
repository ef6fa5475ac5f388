/*
 * Keeps a map from model clip ids to the SDK clip and track that play them, and applies model
 * edits (move, split, trim, speed, volume, delete and their undo) to the NvsTimeline. Most edits
 * look up the clip's pair in clipEntries and do nothing when it is absent. Moves and deletes
 * remove the pair first, and re-adding goes through addClipToTrack, which asks the subclass to
 * build the SDK clip. Model track ids map to SDK tracks through the inherited trackMap:
 * getOrCreateTrack and createTrackFor add entries, and removeEmptyTrack drops a track once it
 * holds no clips.
 */
package app.video.timeline.editor;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachPath;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.Track;

import app.video.effect.model.ClipTrackPair;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.AbstractVideoOp;
import app.video.ops.VideoMetrics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractClipEditor<CLIP extends Clip, TRACK extends Track<CLIP>, NVS_CLIP
        extends NvsClip, NVS_TRACK extends NvsTrack> extends AbstractVideoOp<CLIP, TRACK, NVS_TRACK>
        implements ClipEditor<CLIP, TRACK> {
    /**
     * Keyed by model clip id, with one pair per id, so adding a clip whose id is already present
     * replaces the old pair.
     */
    public Map<String, ClipTrackPair<NVS_CLIP, NVS_TRACK>> clipEntries =
            new HashMap<>();

    public AbstractClipEditor(VideoMetrics videoMetrics, NvsTimeline nvstimeline,
                              Map<String, NvsTrackInfo<NVS_TRACK>> trackMap) {
        super(videoMetrics, nvstimeline, trackMap);
    }

    // gains of 1 and above are amplified linearly, lower gains are kept as they are
    public static float scaleVolume(float volume) {
        // Worked: 1.0 gives 1.0, 1.2 gives 2.0 and 2.0 gives 6.0, while 0.5 stays 0.5. Both
        // branches meet at 1, so the curve has no jump there.
        return volume >= 1 ? volume * 5 - 4 : volume;
    }

    public ClipTrackPair<NVS_CLIP, NVS_TRACK> getClipEntry(CLIP clip) {
        return getEntryById(clip.getId());
    }

    public ClipTrackPair<NVS_CLIP, NVS_TRACK> getEntryById(String clipId) {
        return clipEntries.get(clipId);
    }

    /**
     * Looks for the first track after the given one in list order whose id already has an SDK
     * track, and uses the track at that index. Otherwise it creates a new one. For example, with
     * tracks [A, B, C], track A, B unmapped and C mapped to SDK index 2, it calls
     * getTrackByIndex(2).
     */
    public NVS_TRACK getOrCreateTrack(List<? extends Track> tracks, TRACK track) {
        // get on the right side of audioTrack
        NVS_TRACK nvsTrack = null;
        int idx = tracks.indexOf(track);
        // indexOf compares with equals, so the track must be an element of the list passed in.
        if (idx < 0) {
            throw new IllegalArgumentException("audioTrack is not in Tracks");
        }
        for (int i = idx + 1; i < tracks.size(); i++) {
            Track t = tracks.get(i);
            NvsTrackInfo<NVS_TRACK> nvsTrackInfo = getTrack(t.getId());
            if (nvsTrackInfo != null) {
                nvsTrack = nvsTrackInfo.nvsTrack;
                break;
            }
        }
        NVS_TRACK dstTrack = null;
        // Stays -1 when no later track is mapped, which skips the index lookup.
        int nvsTrackIndex = nvsTrack != null ? nvsTrack.getIndex() : -1;
        // if the sibling exists, use its index
        if (nvsTrackIndex >= 0) {
            dstTrack = getTrackByIndex(nvsTrackIndex);
        }
        // A new track is created both when no mapped sibling exists and when the index lookup
        // returns null.
        if (dstTrack == null) {
            dstTrack = createTrack();
        }
        String id = track.getId();
        NvsTrackInfo<NVS_TRACK> nvsTrackInfo = new NvsTrackInfo<>(dstTrack, 0);
        // Replaces any earlier mapping for this id.
        trackMap.put(id, nvsTrackInfo);
        return dstTrack;
    }

    public void moveClip(List<? extends Track<?>> tracks, CLIP clip, TRACK track, long offset, boolean pushAway) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> clipNVS_trackPair = getClipEntry(clip);

        if (clipNVS_trackPair == null) {
            // clip is not in timeline; do not need to handle this operation
            return;
        }
        NVS_TRACK oldTrack = clipNVS_trackPair.track;

        // keepTrack is true here so the old track survives while the clip may still return to it;
        // it is dropped below only if the clip moves elsewhere.
        removeClipById(clip.getId(), true);
        NVS_TRACK newTrack = null;
        if (track != null) {

            NvsTrackInfo<NVS_TRACK> nvsTrackInfo = getTrack(track.getId());

            newTrack = nvsTrackInfo != null ? nvsTrackInfo.nvsTrack : null;

            if (oldTrack != newTrack) {
                // removeEmptyTrack acts only if the old track now holds no clips.
                removeEmptyTrack(oldTrack);
            }

            if (newTrack == null) {
                newTrack = getOrCreateTrack(tracks, track);
            }
        } else {
            // A null target track means the clip stays on the SDK track it came from.
            newTrack = oldTrack;
        }
        // The offset reaches createNvsClip as the timeOrClip argument.
        addClipToTrack(clip, newTrack, offset);
    }

    @Override
    public void moveClip(List tracks, Object clip, Object track, long offset, boolean pushAway) {
        // Raw overload for untyped callers; the unchecked casts fail with ClassCastException on
        // arguments of the wrong type.
        moveClip(tracks, (CLIP) clip, (TRACK) track, offset, pushAway);
    }

    public void removeEmptyTrack(NVS_TRACK nvsTrack) {
        // Matches the trackMap entry by identity of the SDK track and removes the first match. If
        // none matches, key stays null and null is what removeTrack receives.
        if (nvsTrack.getClipCount() <= 0) {
            String key = null;
            for (Map.Entry<String, NvsTrackInfo<NVS_TRACK>> entry :
                    trackMap.entrySet()) {
                if (entry.getValue().nvsTrack == nvsTrack) {
                    key = entry.getKey();
                    break;
                }
            }
            removeNvsTrack(nvsTrack);
            removeTrack(key);

        }
    }

    /**
     * Splits the mapped SDK clip at splitTime and reads back the clip at the next index. It resets
     * that clip to speed 1.0, hands it to attachSplitClip, and registers it under the id of `to`.
     * `from` keeps its existing pair, and nothing happens if `from` is unmapped.
     */
    public void splitClip2(Clip from, Clip to, long splitTime) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> entry =
                getClipEntry((CLIP) from);
        if (entry != null) {
            NVS_CLIP nvsClip = entry.clip;
            NVS_TRACK nvsTrack = entry.track;
            nvsTrack.splitClip(nvsClip.getIndex(), splitTime);
            NVS_CLIP newNVSClip = getClipAt(nvsTrack, nvsClip.getIndex() + 1);
            newNVSClip.changeSpeed(1.0);
            attachSplitClip((CLIP) to, newNVSClip, nvsTrack);
            clipEntries.put(to.getId(), new ClipTrackPair<>(nvsTrack,
                    newNVSClip));
        }
    }

    @Override
    public void changeVolumn(CLIP clip, boolean enable) {
        // Disabling passes 0, which scaleVolume leaves at 0.
        changeVolumn(clip, enable ? clip.getDefaultVolume() : 0);
    }

    @Override
    public void changeVolumn(CLIP clip, float volume) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> clipEntry = getClipEntry(clip);
        if (clipEntry == null) {
            return;
        }
        NVS_CLIP nvsClip = clipEntry.clip;
        float size = scaleVolume(volume);
        // Both gain arguments get the same scaled value.
        nvsClip.setVolumeGain(size, size);
    }

    /**
     * Same scaling as changeVolumn, applied straight to an SDK clip without looking up a pair.
     */
    public void applyVolume(NVS_CLIP nvsClip, float volume) {
        float size = scaleVolume(volume);
        nvsClip.setVolumeGain(size, size);
    }

    public NVS_CLIP addClipToTrack(CLIP clip, NVS_TRACK nvsTrack, Object timeOrClip) {
        // timeOrClip is passed through unchanged: moves and most restores give a time, and
        // unDelete gives a reference clip for Master clips.
        NVS_CLIP nvsClip = createNvsClip(clip, nvsTrack, timeOrClip);
        clipEntries.put(clip.getId(), new ClipTrackPair<>(nvsTrack, nvsClip));
        return nvsClip;
    }

    public void delete(CLIP clip) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> entry = getClipEntry(clip);
        if (entry == null) {
            return;
        }
        // keepTrack false, so the SDK track is removed too if this was its last clip.
        removeClipById(clip.getId(), false);
    }

    @Override
    public void delete(Object clip) {
        delete((CLIP) clip);
    }

    @Override
    public void delete(TRACK track) {
        List<CLIP> clips = track.getClips();
        // With clips, each one is deleted, and the SDK track goes when the last one empties it.
        // With none, the track id must already be mapped, since its info is dereferenced directly.
        if (clips != null && clips.size() != 0) {
            for (CLIP c : clips) {
                delete(c);
            }
        } else {
            String id = track.getId();
            NvsTrackInfo<NVS_TRACK> nvsTrackInfo = getTrack(track.getId());
            removeNvsTrack(nvsTrackInfo.nvsTrack);
            removeTrack(id);
        }
    }

    public void removeClipById(String id, boolean keepTrack) {
        // The pair is removed before any other check, so the id is unmapped even when its SDK clip
        // is null.
        ClipTrackPair<NVS_CLIP, NVS_TRACK> entry = clipEntries.remove(id);
        if (entry != null) {
            NVS_TRACK nvsTrack = entry.track;
            NvsClip nvsClip = entry.clip;
            if (nvsClip == null) {
                return;
            }
            nvsTrack.removeClip(nvsClip.getIndex(),
                    !isRippleEnabled());

            if (!keepTrack) {
                removeEmptyTrack(nvsTrack);
            }
        }
    }

    public void detachClip(CLIP clip, boolean keepTrack) {
        removeClipById(clip.getId(), keepTrack);
    }

    @Deprecated
    public abstract NVS_CLIP insertClip2(NVS_TRACK nvsTrack, String filePath, long inPoint,
                                         long outpoint, int index);

    public abstract NVS_TRACK createTrack();

    public abstract NVS_CLIP getClipAt(NVS_TRACK nvsTrack, int index);

    public abstract void removeNvsTrack(NVS_TRACK nvsTrack);

    /**
     * Read on every removal, trim and speed change, so a subclass may switch ripple mode between
     * calls.
     */
    public abstract boolean isRippleEnabled();

    public abstract NVS_TRACK getTrackByIndex(int index);

    public abstract void attachSplitClip(CLIP clip, NVS_CLIP newNVSClip, NVS_TRACK nvsTrack);

    @Deprecated
    public abstract NVS_CLIP createNvsClip(CLIP clip, NVS_TRACK track, Object timeOrClip);

    @Deprecated
    public abstract NVS_CLIP insertTrimmedClip(NVS_TRACK nvsTrack, String filePath, long inPoint
            , long trimInPoint, long trimOutPoint);

    @Override
    public void flip(Object clip) {
        // Flip and rotate both recompute the clip matrix from the model clip through
        // changeClipMatrix.
        changeClipMatrix((CLIP) clip);
    }

    @Override
    public void rotate(Object clip) {
        changeClipMatrix((CLIP) clip);
    }

    public void changeInPoint(CLIP clip, long time) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> entry = getClipEntry(clip);
        if (entry == null) {
            return;
        }
        NVS_TRACK nvsTrack = entry.track;
        NVS_CLIP nvsClip = entry.clip;
        // The SDK call is skipped when the point is already equal; the clip index is read at call
        // time because earlier edits can shift it.
        if (nvsClip.getInPoint() != time) {
            nvsTrack.changeInPoint(nvsClip.getIndex(), time);
        }
    }

    @Override
    public void changeInPoint(Object clip, long time) {
        changeInPoint((CLIP) clip, time);
    }

    public void changeOutPoint(CLIP clip, long time) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> entry = getClipEntry(clip);
        if (entry == null) {
            return;
        }
        NVS_TRACK nvsTrack = entry.track;
        NVS_CLIP nvsClip = entry.clip;
        if (nvsClip.getOutPoint() != time) {
            nvsTrack.changeOutPoint(nvsClip.getIndex(), time);
        }
    }

    @Override
    public void changeOutPoint(Object clip, long time) {
        changeOutPoint((CLIP) clip, time);
    }

    public void changeTrimInPoint(CLIP clip, long time) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> entry = getClipEntry(clip);
        if (entry == null) {
            return;
        }
        NVS_CLIP nvsClip = entry.clip;
        if (nvsClip.getTrimIn() != time) {
            // The trim change forwards the current ripple flag to the SDK clip.
            nvsClip.changeTrimInPoint(time, isRippleEnabled());
        }
    }

    @Override
    public void changeTrimInPoint(Object clip, long time) {
        changeTrimInPoint((CLIP) clip, time);
    }

    public void changeTrimOutPoint(CLIP clip, long time) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> entry = getClipEntry(clip);
        if (entry == null) {
            return;
        }
        NVS_CLIP nvsClip = entry.clip;
        if (nvsClip.getTrimOut() != time) {
            nvsClip.changeTrimOutPoint(time, isRippleEnabled());
        }
    }

    @Override
    public void changeTrimOutPoint(Object clip, long time) {
        changeTrimOutPoint((CLIP) clip, time);
    }


    /**
     * Changes the clip's speed on its current track, or moves the clip. When oldTrack differs in
     * id from newTrack, the clip is deleted and re-added at its model in point on a new SDK track
     * registered under oldTrack's id. newTrack must be non-null whenever oldTrack is non-null.
     */
    public void changeSpeed(TRACK oldTrack, TRACK newTrack, CLIP clip, double
            playbackSpeed) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> clipNVS_trackPair =
                getClipEntry(clip);
        if (clipNVS_trackPair == null) {
            return;
        }
        NVS_CLIP nvsClip = clipNVS_trackPair.clip;
        NVS_TRACK nvsTrack = clipNVS_trackPair.track;

        if (oldTrack != null && !oldTrack.getId().equals(newTrack.getId())) {
            delete(clip);
            NVS_TRACK nvsTrack1 = createTrackFor(oldTrack);
            addClipToTrack(clip, nvsTrack1, clip.getInPoint());
        } else {
            // The timeline length is measured before and after the speed change so the difference
            // can be compensated.
            long duration = nvsClip.getOutPoint() - nvsClip.getInPoint();
            // The second argument is the negation of the clip's isSpeedToneModify flag.
            nvsClip.changeSpeed(playbackSpeed, !clip.isSpeedToneModify());

            long newDuration = nvsClip.getOutPoint() - nvsClip.getInPoint();
            if (isRippleEnabled()) {

            } else {
                IAttachItem attachItem = clip.getAttachItem();

                // Only the non-ripple path needs a file path, and it throws if the attach item
                // does not provide one.
                if (!(attachItem instanceof IAttachPath)) {
                    throw new IllegalArgumentException();
                }
                IAttachPath attachPath = (IAttachPath) attachItem;

                int i = nvsClip.getIndex() + 1;
                // Compensation runs only when another clip follows this one. For example, going
                // from 6000 to 3000 inserts a clip spanning 0 to 3000 at the next index and
                // removes it with true. Going from 3000 to 6000 inserts a 3000-long trimmed clip
                // at the clip's out point and removes it with false.
                if (i < nvsTrack.getClipCount()) {
                    if (duration > newDuration) {
                        NVS_CLIP nvsClipadded = insertClip2(nvsTrack,
                                attachPath.getFinalPath(),
                                0, duration - newDuration, i);
                        NVS_CLIP nvsClip1 = nvsClipadded;
                        nvsTrack.removeClip(nvsClip1.getIndex(), true);
                    } else if (duration < newDuration) {
                        NVS_CLIP nvsClip1 = insertTrimmedClip(nvsTrack,
                                attachPath.getFinalPath(),
                                clip.getOutPoint(),
                                0, newDuration - duration);
                        nvsTrack.removeClip(nvsClip1.getIndex(), false);
                    }
                }
            }
        }
    }

    @Override
    public void changeSpeed(Object oldTrack, Object newTrack, Object clip, double playbackSpeed) {
        changeSpeed((TRACK) oldTrack, (TRACK) newTrack, (CLIP) clip, playbackSpeed);
    }

    public NVS_TRACK createTrackFor(TRACK oldTrack) {
        // Always creates a fresh SDK track and replaces any mapping for the given track's id.
        NVS_TRACK track = createTrack();
        String id = oldTrack.getId();
        NvsTrackInfo<NVS_TRACK> nvsTrackInfo = new NvsTrackInfo<>(track, 0);
        trackMap.put(id, nvsTrackInfo);
        return track;
    }


    @Override
    public void unChangeSpeed(Object oldTrack, Object targetTrack, Object targetClip) {
        TRACK track = (TRACK) oldTrack;
        TRACK newTrack = (TRACK) targetTrack;
        CLIP clip = (CLIP) targetClip;
        // Undoes a speed change. If the clip changed track, it is moved back onto the SDK track
        // already mapped for targetTrack, which must exist. Otherwise the model's stored speed is
        // reapplied through changeSpeed with a null old track, which takes the in-place speed
        // path.
        if (track != null && !track.getId().equals(newTrack.getId())) {
            if (getClipEntry(clip) != null) {
                delete(clip);
                NvsTrackInfo<NVS_TRACK> nvsTrackInfo = getTrack(newTrack.getId());
                addClipToTrack(clip, nvsTrackInfo.nvsTrack, clip.getInPoint());
            }
        } else {
            changeSpeed(null, newTrack, clip, clip.getSpeed());
        }

    }

    @Override
    public void unDelete(List tracks, Object targetTrack, Object targetClip, Object refClip) {
        TRACK track = (TRACK) targetTrack;
        CLIP clip = (CLIP) targetClip;
        CLIP referenceClip = (CLIP) refClip;

        NvsTrackInfo<NVS_TRACK> nvsTrackInfo = getTrack(track.getId());
        // An unmapped target track is resolved through getOrCreateTrack, which registers it.
        NVS_TRACK nvsTrack = nvsTrackInfo != null ? nvsTrackInfo.nvsTrack : getOrCreateTrack((List<? extends Track>) tracks, track);

        // Master clips are positioned against the reference clip; others go back at their model in
        // point.
        if (clip instanceof Master) {
            addClipToTrack(clip, nvsTrack, referenceClip);
        } else {
            addClipToTrack(clip, nvsTrack, clip.getInPoint());
        }


    }

    @Override
    public long getMaxDuration() {
        // Largest out point over every mapped clip, or 0 when none are mapped; for example, out
        // points 3000 and 8000 give 8000.
        long maxDuration = 0;
        for (Map.Entry<String, ClipTrackPair<NVS_CLIP, NVS_TRACK>> entry : clipEntries.entrySet()) {
            NvsClip clip = entry.getValue().clip;
            maxDuration = Math.max(clip.getOutPoint(), maxDuration);
        }
        return maxDuration;
    }

    @Override
    public boolean hasClip(@NonNull Object clip) {
        ClipTrackPair<NVS_CLIP, NVS_TRACK> entry = getClipEntry((CLIP) clip);
        return entry != null;
    }

}

/*
 * Chooses the timeline video track for a PasterTrack from its position in the editor's track list.
 * It finds the nearest earlier and later tracks that already have a video track. It then either
 * shares one of those, with a z value placed relative to them, or creates a new video track when a
 * non-paster track lies in between or no neighbour has one. The result is recorded under the track
 * id, so later calls reuse it.
 */
package paster.track.placement;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;

import org.jetbrains.annotations.NotNull;

import app.video.effect.model.ClipTrackHolder;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;

import java.util.List;
import java.util.Map;

public abstract class PasterTrackPlacer<CLIP extends PasterClip, TRACK extends PasterTrack> extends PasterTrackManager<CLIP, TRACK> {
    @NotNull
    @Override
    public NvsTrackInfo<NvsVideoTrack> findOrCreateTrack(@NotNull List<? extends Track<?>> tracks, @NotNull TRACK pasterTrack) {
        NvsTrackInfo<NvsVideoTrack> track;
        // When an info already exists for this id, it is returned without touching the timeline.
        track = getTrack(pasterTrack.getId());
        if (track == null) {
            int curIndex = tracks.indexOf(pasterTrack);
            if (curIndex < 0){
                // The track must be in the list, because its index drives every choice below.
                throw new IllegalArgumentException("pasterTrack not in tracks");
            }
            //find the nearest previous track that already has an nvs track, noting whether a non paster track lies in between
            boolean prevIsCaption = false;
            NvsTrackInfo<NvsVideoTrack> prevNvsTrackInfo = null;
            for (int j = curIndex - 1; j >= 0; j--) {
                Track previousTrack = tracks.get(j);
                if (!(previousTrack instanceof PasterTrack)) {
                    // The flag is set before the lookup, so it is also true when the matched track
                    // itself is not a PasterTrack.
                    prevIsCaption = true;
                }
                prevNvsTrackInfo = getTrack(previousTrack.getId());
                if (prevNvsTrackInfo != null) {
                    break;
                }
            }
            //find the nearest next track that already has an nvs track, noting whether a non paster track lies in between
            boolean nextIsCaption = false;
            NvsTrackInfo<NvsVideoTrack> nextNvsTrackInfo = null;
            for (int j = curIndex + 1; j < tracks.size(); j++) {
                Track nextTrack = tracks.get(j);
                if (!(nextTrack instanceof PasterTrack)) {
                    nextIsCaption = true;
                }
                nextNvsTrackInfo = getTrack(nextTrack.getId());
                if (nextNvsTrackInfo != null) {
                    break;
                }
            }
            if (prevNvsTrackInfo == null && nextNvsTrackInfo == null) {
                // No neighbour has a video track yet, so a fresh one is appended with z 0.
                NvsVideoTrack nvsVideoTrack = timeline.appendVideoTrack();
                initPasterTrack(nvsVideoTrack);
                track = new NvsTrackInfo<>(nvsVideoTrack, 0);
            } else if (prevNvsTrackInfo == null) {
                if (nextIsCaption) {
                    // A non-paster track separates it from the next one, so a new video track is
                    // inserted at the next track's timeline index instead of sharing it.
                    int insertPos = nextNvsTrackInfo.nvsTrack.getIndex();
                    NvsVideoTrack nvsVideoTrack = timeline.insertVideoTrack(insertPos);
                    initPasterTrack(nvsVideoTrack);
                    track = new NvsTrackInfo<>(nvsVideoTrack, 0);
                } else {
                    NvsVideoTrack nvsVideoTrack = nextNvsTrackInfo.nvsTrack;
                    // Shares the next track's video track just below its z value; a next z of 0
                    // gives -100.
                    float insertZIndex = nextNvsTrackInfo.zIndex - 100;
                    track = new NvsTrackInfo<>(nvsVideoTrack, insertZIndex);
                }
            } else if (nextNvsTrackInfo == null) {
                if (prevIsCaption) {
                    NvsVideoTrack nvsVideoTrack = timeline.appendVideoTrack();
                    initPasterTrack(nvsVideoTrack);
                    track = new NvsTrackInfo<>(nvsVideoTrack, 0);
                } else {
                    NvsVideoTrack nvsVideoTrack = prevNvsTrackInfo.nvsTrack;
                    // Shares the previous video track just above its z; a previous z of 100 gives
                    // 200.
                    float insertZIndex = prevNvsTrackInfo.zIndex + 100;
                    track = new NvsTrackInfo<>(nvsVideoTrack, insertZIndex);
                }
            } else {
                if (nextIsCaption) {
                    int insertPos = nextNvsTrackInfo.nvsTrack.getIndex();
                    NvsVideoTrack nvsVideoTrack = timeline.insertVideoTrack(insertPos);
                    initPasterTrack(nvsVideoTrack);
                    track = new NvsTrackInfo<>(nvsVideoTrack, 0.f);
                } else {
                    float insertZIndex;
                    if (prevIsCaption) {
                        // Only the previous side is separated, so the new entry joins the next
                        // track as in the single-neighbour case.
                        insertZIndex = nextNvsTrackInfo.zIndex - 100;
                    } else {
                        // Midpoint between both neighbours: z 100 and 300 give 200, and inserting
                        // again between 100 and 200 gives 150.
                        insertZIndex = (prevNvsTrackInfo.zIndex + nextNvsTrackInfo.zIndex) / 2;
                    }
                    NvsVideoTrack nvsVideoTrack = nextNvsTrackInfo.nvsTrack;
                    track = new NvsTrackInfo<>(nvsVideoTrack, insertZIndex);
                }
            }
            // Recorded here so the lookup at the start returns this info on the next call.
            trackMap.put(pasterTrack.getId(), track);
        }
        return track;
    }

    /**
     * Only forwards the shared maps and timeline to the base class.
     */
    public PasterTrackPlacer(@NonNull VideoMetrics provider, @NonNull NvsTimeline timeline, @NonNull Map<String, ClipTrackHolder<NvsFx, NvsVideoTrack>> attachPaster, @NonNull Map<String, NvsTrackInfo<NvsVideoTrack>> trackEmptyMap) {
        super(provider, timeline, attachPaster, trackEmptyMap);
    }
}

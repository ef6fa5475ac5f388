/*
 * Keeps caption and sticker effects on their own video tracks of a Meishe timeline.
 * attachedPasters maps each clip id to its NvsFx and the video track holding it, while the base
 * class trackMap maps track ids to a video track plus a z value. insertPasterTrack gets the track
 * from the subclass's findOrCreateTrack and then has fitTrackDuration stretch that track's blank
 * clip over its effects. removeEmptyTrack drops a track, and every id pointing to it, once nothing
 * is left on it.
 */
package paster.track.placement;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrackAnimatedSticker;
import com.meicam.sdk.NvsTrackCaption;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;

import app.video.effect.model.ClipTrackHolder;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.AbstractVideoOp;
import app.video.ops.VideoMetrics;
import app.video.timeline.build.TimelineBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class PasterTrackManager<CLIP extends PasterClip, TRACK extends PasterTrack>
        extends AbstractVideoOp<CLIP, TRACK, NvsVideoTrack> {
    /**
     * The constructor receives this shared map; attachPaster writes to it and fitTrackDuration
     * reads it to find the effects on a track.
     */
    @NonNull
    public final Map<String, ClipTrackHolder<NvsFx, NvsVideoTrack>> attachedPasters;

    public final NvsTrackInfo<NvsVideoTrack> insertPasterTrack(@NonNull List<? extends Track<?>> tracks, @NonNull TRACK pasterTrack,
                                                               long scaleTime) {
        NvsTrackInfo<NvsVideoTrack> trackInfo = findOrCreateTrack(tracks, pasterTrack);
        // This runs for reused tracks too, so a longer clip lengthens a shared track: with
        // scaleTime 5000 and a caption ending at 8000 on it, the track ends at 8000.
        fitTrackDuration(trackInfo.nvsTrack, scaleTime);
        return trackInfo;
    }


    public PasterTrackManager(@NonNull VideoMetrics provider, @NonNull NvsTimeline timeline,
                              @NonNull Map<String, ClipTrackHolder<NvsFx, NvsVideoTrack>> attachPasters,
                              @NonNull Map<String, NvsTrackInfo<NvsVideoTrack>> trackEmptyMap) {
        super(provider, timeline, trackEmptyMap);
        this.attachedPasters = attachPasters;
        // Turns on z-value render ordering for the whole timeline as soon as a manager is built.
        this.timeline.enableRenderOrderByZValue(true);
    }

    public abstract NvsTrackInfo<NvsVideoTrack> findOrCreateTrack(@NonNull List<? extends Track<?>> tracks,
                                                                  @NonNull TRACK pasterTrack);

    // Marks the track as a paster track and gives it a blank placeholder clip
    public final NvsVideoTrack initPasterTrack(@NonNull NvsVideoTrack track) {
        track.setAttachment("PASTER_TRACK", new Object());
        // The blank clip from 0 to 1 gives the track a clip at index 0, which fitTrackDuration
        // later trims to the needed length.
        track.appendClip(TimelineBuilder.getBlankImageFile().getPath(), 0L, 1L);
        return track;
    }

    // Stretches the placeholder clip so the track covers every caption or sticker attached to it
    public final void fitTrackDuration(@NonNull NvsVideoTrack nvsPasterTrack, long duration) {
        Collection<ClipTrackHolder<NvsFx, NvsVideoTrack>> values = attachedPasters.values();
        for (ClipTrackHolder<NvsFx, NvsVideoTrack> attachedPaster : values) {
            // Only holders tied to this very track count; effects on other tracks are ignored.
            if (Objects.equals(attachedPaster.track, nvsPasterTrack)) {
                NvsFx nvsFx = attachedPaster.clip;
                if (nvsFx instanceof NvsTrackCaption) {
                    duration = Math.max(duration, ((NvsTrackCaption) nvsFx).getOutPoint());
                } else if (nvsFx instanceof NvsTrackAnimatedSticker) {
                    duration = Math.max(duration, ((NvsTrackAnimatedSticker) nvsFx).getOutPoint());
                }
            }
        }
        // The target is the larger of the given duration and the latest out point, so the trim can
        // also shorten the clip when the passed duration is below its current length.
        if (nvsPasterTrack.getDuration() != duration) {
            nvsPasterTrack.getClipByIndex(0).changeTrimOutPoint(duration, true);
        }
    }

    public final boolean removeEmptyTrack(@NonNull NvsVideoTrack nvsPasterTrack) {
        // the track holds no caption and no sticker any more
        if (nvsPasterTrack.getFirstCaption() == null && nvsPasterTrack.getFirstAnimatedSticker() == null) {
            timeline.removeVideoTrack(nvsPasterTrack.getIndex());
            //get all track ids mapped to the removed track
            ArrayList<String> idList = new ArrayList<>();
            // Several track ids may share one video track, since the placer reuses neighbouring
            // tracks. Matching ids are collected by identity and removed afterwards rather than
            // while iterating the map.
            for (Map.Entry<String, NvsTrackInfo<NvsVideoTrack>> entry : trackMap.entrySet()) {
                if (entry.getValue().nvsTrack == nvsPasterTrack) {
                    idList.add(entry.getKey());
                }
            }
            for (String s : idList) {
                trackMap.remove(s);
            }
            return true;
        }
        return false;
    }

    /**
     * A later call with the same clip id replaces the earlier holder.
     */
    public final void attachPaster(@NonNull String clipId, @NonNull NvsFx nvsPaster, @NonNull NvsVideoTrack nvsVideoTrack) {
        attachedPasters.put(clipId, new ClipTrackHolder<>(nvsVideoTrack, nvsPaster));
    }
}

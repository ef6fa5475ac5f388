/*
 * Shared base for video track operations, holding the video metrics, the NvsTimeline and a map
 * from track id to NvsTrackInfo. It supplies no-op record read, init, write and mask-cache reset,
 * so subclasses override only what they need. It also keeps a per-clip matrix registry for
 * animations.
 */
package app.video.ops;

import android.graphics.Matrix;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;

import app.video.effect.model.NvsTrackInfo;
import recognize.mask.map.RecognizedMap;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractVideoOp<CLIP extends Clip, TRACK extends Track<? super CLIP>, NVS_TRACK extends NvsTrack>
        implements VideoOperations {

    public VideoMetrics videoInfo;
    public NvsTimeline timeline;
    public Map<String, NvsTrackInfo<NVS_TRACK>> trackMap;

    public AbstractVideoOp(VideoMetrics videoInfo, NvsTimeline timeline, Map<String, NvsTrackInfo<NVS_TRACK>> trackMap) {
        this.videoInfo = videoInfo;
        this.timeline = timeline;
        this.trackMap = trackMap;
    }

    @Override
    public void read(AbsRecord record) {
    }

    @Override
    public void init(AbsRecord record) {
    }

    @Override
    public void write(AbsRecord record) {
    }

    @Override
    public void resetMaskCacheInstantly(RecognizedMap recognizedMap, int maxResolution) {
    }

    public NvsTrackInfo<NVS_TRACK> getTrack(String trackId) {
        // Returns null when no track is registered under trackId.
        return trackMap.get(trackId);
    }

    public void removeTrack(String trackId) {
        trackMap.remove(trackId);
    }

    /**
     * Keyed by clip id; registering the same clip again replaces the previous matrix.
     */
    public Map<String, Matrix> matrixByClipId = new HashMap<>();


    @Override
    public void unregisterAnimationClipMatrix(Object clip) {
        // The argument is cast to Clip, so anything else throws ClassCastException; an unknown id
        // leaves the map unchanged.
        matrixByClipId.remove(((Clip) clip).getId());
    }

    @Override
    public void registerAnimationClipMatrix(Object clip, Matrix matrix) {
        matrixByClipId.put(((Clip) clip).getId(), matrix);
    }
}

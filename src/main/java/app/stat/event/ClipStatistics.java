package app.stat.event;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.statistics.channel.ClipChannel;

import java.util.HashMap;

import app.track.impl.TrackerHub;
import app.video.editor.timeline.TimelineEditor;
import app.video.util.VideoUtils;

/**
 * Layer statistics of clip moves: the order of the track a clip leaves is kept, and a move that
 * crosses a sticker or caption track on its way to the new track sends "Auto_Layer_Insert" with the
 * clip's channel.
 */
public final class ClipStatistics {

    /** Order of the track the last moved clip came from; null until one is recorded. */
    public static Float lastVideoOrder;

    private ClipStatistics() {
    }

    /** Keeps the order of the clip's track; a clip without a track leaves the previous value. */
    public static void recordVideoOrder(TimelineEditor editor, Clip clip) {
        Track<?> track = editor.findTrack(clip);
        if (track != null) {
            lastVideoOrder = track.getOrder();
        }
    }

    /**
     * Reports once when a paster track lies strictly between the recorded order and the order of
     * the track that now holds {@code clip}; the channel is that of {@code origin}.
     */
    public static void reportLayerInsert(TimelineEditor editor, Clip origin, Clip clip) {
        Float from = lastVideoOrder;
        Track<?> track = editor.findTrack(clip);
        if (from == null || track == null) {
            return;
        }
        float low = Math.min(from, track.getOrder());
        float high = Math.max(from, track.getOrder());
        for (Track<? extends Clip> between : editor.getTrackList()) {
            if (between instanceof PasterTrack && between.getOrder() > low && between.getOrder() < high) {
                ClipChannel channel = VideoUtils.getClipChannel(origin);
                if (channel != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("channel", channel.name());
                    TrackerHub.trackValues("Auto_Layer_Insert", map);
                }
                return;
            }
        }
    }
}

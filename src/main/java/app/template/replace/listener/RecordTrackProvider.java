/*
 * Answers ClipSync queries from a single Record. Clips and tracks are filtered by exact base class
 * and kept in the record's clip order. A clip id counts as flagged when the record has a tracking
 * clip for it. The transition before a video is taken from the preceding clip when that clip is a
 * Video.
 */
package app.template.replace.listener;

import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;

import app.timeline.mastertrack.ClipSync;

import java.util.ArrayList;
import java.util.List;

public final class RecordTrackProvider implements ClipSync {
    public final Record record;

    @Override
    public <CLIP_X extends Clip> List<Track<CLIP_X>> getTracksOf(final Class<CLIP_X> baseClass) {
        ArrayList result = new ArrayList<Track<CLIP_X>>();
        for (Clip clip : record.getClips()) {
            // Compares getBaseClass by identity, so a clip whose reported base class differs from
            // baseClass is skipped even if it is an instance of it.
            if (clip.getBaseClass() != baseClass) {
                continue;
            }
            // Clips without a track are skipped; a track shared by two matching clips is added
            // twice, since nothing removes duplicates.
            Track track = record.getTrack(clip);
            if (track == null) {
                continue;
            }
            result.add(track);
        }
        return result;
    }

    public RecordTrackProvider(final Record record) {
        this.record = record;
    }

    @Override
    public boolean hasFlag(final String clipid) {
        return record.getTrackingClip(clipid) != null;
    }

    @Override
    public <CLIP extends Clip> List<CLIP> getClipsOf(final Class<CLIP> baseClass) {
        ArrayList result = new ArrayList<CLIP>();
        for (Clip clip : record.getClips()) {
            if (clip.getBaseClass() != baseClass) {
                continue;
            }
            // Unchecked cast that holds as long as every clip reporting CLIP as its base class is
            // an instance of CLIP.
            CLIP typedClip = (CLIP) clip;
            result.add(typedClip);
        }
        return result;
    }

    @Override
    public Transition getTransition3(final Video seg) {
        Clip preClip = record.getPreClip(seg);
        // A null or non-Video predecessor gives no transition.
        if (!(preClip instanceof Video)) {
            return null;
        }
        return ((Video) preClip).getTransition();
    }
}

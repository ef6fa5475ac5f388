/*
 * Chooses where a new clip goes in the master list from the current playback time. It goes next to
 * the first clip under the playhead, or at the end when none is there, and before the last element
 * when the main track has an ending.
 */
package app.timeline.master;

import com.eltator.library.video.bean.clip.Master;

import java.util.ArrayList;
import java.util.List;

public final class PlayheadInserter implements MasterTimeline.ClipInserter {

    public final MasterTimeline editor;

    public PlayheadInserter(MasterTimeline editor) {
        this.editor = editor;
    }

    @Override
    public final void insert(List<Master> list, Master clip) {
        int position;
        long playhead = editor.dataSource.getCurrentTime();
        ArrayList<Master> clipsAtPlayhead = (ArrayList<Master>) this.editor.getClipsAtTime(playhead, false);
        if (clipsAtPlayhead.size() == 0) {
            position = list.size();
        } else {
            Master clip0 = clipsAtPlayhead.get(0);
            position = list.indexOf(clip0);
            // The clip goes after this one when the playhead is nearer its out point: in point 0,
            // out point 1000 and playhead 700 give 700 > 300, so position + 1.
            if (Math.abs(playhead - clip0.getInPoint()) > Math.abs(playhead - clip0.getOutPoint())) {
                position = Math.min(list.size(), position + 1);
            }
        }
        // With an ending present, the position is capped at size - 1 so the clip lands before the
        // last element; position 5 in a five-item list becomes 4.
        if (editor.getMainTrack().hasEnding()) {
            position = Math.min(list.size() - 1, position);
        }
        if (position >= list.size()) {
            list.add(clip);
        } else {
            list.add(position, clip);
        }
    }
}

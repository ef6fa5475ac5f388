/*
 * Supplies segmentation background work with its inputs from the video edit presenter: the current
 * playback position as start time, the timeline's recognizer clips as items, and the playback
 * duration as the limit.
 */
package app.video.mask.menu;

import com.eltator.library.recognize.seg.SegBackgroundManager;

import app.video.edit.action.VideoEditPresenter;
import recognize.mask.RecognizeTrack;

import java.util.List;

public final class SegBackgroundAdapter implements SegBackgroundManager.SegArgs {
    public final VideoEditPresenter instruction;

    public SegBackgroundAdapter(VideoEditPresenter instruction) {
        this.instruction = instruction;
    }

    @Override
    public long getStartTime() {
        // The value is read at each call, so it follows playback rather than a snapshot.
        return instruction.getPlaybackPosition();
    }

    @Override
    public List<RecognizeTrack> getItems() {
        return instruction.timelineEditor.getRecognizerClips();
    }

    @Override
    public long getMaxDuration() {
        // The maximum is the whole playback duration from the controller.
        return instruction.getPlaybackController().getDuration();
    }
}

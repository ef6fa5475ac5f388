/*
 * Contract for finding segmentation results for a list of tracks from a start frame, with each
 * result typed by the frame info it carries. Callers also pass an exclusion set, a priority
 * object, a cancel-head flag and a source label.
 */
package app.recognize.request;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.recognize.frame2.FrameInfo;

import recognize.mask.RecognizeTrack;

import segment.result.SegFrame;

import java.util.List;
import java.util.Set;

public interface FindService<INFO extends FrameInfo, Result extends SegFrame<INFO>> {

    List<Result> find(
            List<? extends RecognizeTrack> tracks,
            long startFrame,
            boolean isTracksSeek,
            FindSegType type,
            Set<String> exclusionSet,
            Object priority,
            boolean cancelHead,
            String source
    );
}

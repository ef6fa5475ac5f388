/*
 * Per-feature recognition front that also recognizes segments and loads models; callers start
 * recognition for a path from a start time with find type, subtitle ids, attachment, locker and
 * listener, then wait idle, reset or release.
 */
package recognize.model.recognizer;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.reco.attach.AttachInfo;
import app.recognize.callback.RecognizeListener;
import recognize.bridge.SegmentRecognizer;
import recognize.model.control.ModelControlManagerImpl;
import segment.thing.SegThingSequenceLocker;

import java.util.Set;

public interface RecognizeManager extends SegmentRecognizer, ModelControlManagerImpl.ModelControl {

    void startRecognize(String path, long start, boolean isVideo, FindSegType findSegType, Set<String> subTitleIds, AttachInfo attach, SegThingSequenceLocker sequenceLocker, RecognizeListener listener);
    void waitIdle();
    void reset();
    void release();
}

/*
 * Recognition engine contract: set the callback and the source and output paths, submit or cancel
 * segment sessions, recognize a single segment on demand, then release.
 */
package app.recognize.score;

import android.util.Pair;

import com.eltator.library.recognize.bean.RecognizeDesc;

import app.model.pool.SegmentSession;

import recognize.mask.map.RecognizedMap;

public interface RecognizeEngine {
    void setCallback(RecognizedMap callback);

    void setSourcePath(String path);

    void setOutputPath(String path);

    void submit(SegmentSession session);

    boolean cancel(SegmentSession session);

    Pair<RecognizeDesc, RecognizeDesc.SegIntermediateState> recognizeSegment(String path, long time, int width, int height);

    void release();
}

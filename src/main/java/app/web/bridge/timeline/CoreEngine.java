/*
 * Declares a segment store addressed by positions and segment ids, with transactions, seeking,
 * undo, and separate release and close calls.
 */
package app.web.bridge.timeline;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CoreEngine {
    /**
     * beginTransaction and commitTransaction are separate calls that the caller pairs itself,
     * while runInTransaction takes the work as a single block.
     */
    void beginTransaction();
    void clearAll();
    void closeStore();
    void commitTransaction();
    void deleteSegment(String segmentId);
    void flush();
    long getCount();
    long getCurrentPosition();
    long getDuration();
    /**
     * startIdInclusive and endIdExclusive bound the ids whose text is joined with the given
     * separator.
     */
    String getSegmentText(String segmentId, boolean includeTrailingSpaces, long startIdInclusive, long endIdExclusive, String separator);
    String getTextAt(long position);
    void insertSegment(String text, long startTime);
    void release();
    void removeAt(long position);
    void runInTransaction(Function0<Unit> block);
    void seek(long position);
    void setSegmentStart(String segmentId, long startTime);
    void undo();
    long findStart(String segmentId);
    void updateSegment(String segmentId, long startTime);
}

/*
 * Contract for a per-feature loader that turns aligned segment times into frame data: the main
 * thread binds a clip, worker threads update segments, load frames and read the current frame
 * info, and recycle and release free the cached state.
 */
package app.filter.seg.loader;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import app.seg.info.SegFrameInfo;
import recognize.mask.RecognizeTrack;


import java.util.concurrent.ExecutionException;

public interface SegFrameLoader<T> {
    @MainThread
    void bindClip(RecognizeTrack clip);

    @WorkerThread
    SegFrameInfo getCurrentFrames();

    @WorkerThread
    T loadFrame(String path) throws InterruptedException, ExecutionException;

    void recycle();

    @WorkerThread
    void release();

    @WorkerThread
    void updateSegments(long[] alignedSegTimes);
}

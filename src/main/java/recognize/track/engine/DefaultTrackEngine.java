/*
 * Adapts a TrackerThread to the TrackEngine contract, so tracking runs through the thread's
 * memory-tracking engine. setResult has to come first: it starts the thread, and its looper setup
 * creates the handler, release timer and model directories that load, process and
 * getFrameDescription depend on. process and getFrameDescription each call loadModel before
 * touching the engine, which loads the model on demand and otherwise restarts the idle release
 * timer. release hands teardown to the tracker thread by posting a ThreadQuitTask on its handler.
 */
package recognize.track.engine;

import android.graphics.Bitmap;
import android.os.Handler;

import com.eltator.library.recognize.bean.RecognizeDesc;
import com.eltator.library.recognize.seg.exception.SegException;

import kotlin.jvm.internal.Intrinsics;

import recognize.describe.DescribeInfo;
import recognize.model.UniqueManagers;
import recognize.preprocess.ThingSegmentTask;

import segment.result.SegResult;

import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.memory.MemoriesTrackResult;

public final class DefaultTrackEngine implements TrackEngine<ThingSegmentTask> {
    public final TrackerThread thread;

    public DefaultTrackEngine(TrackerThread executorThread) {
        Intrinsics.checkNotNullParameter(executorThread, "executorThread");
        this.thread = executorThread;
    }

    @Override
    public void unload() {
        this.thread.releaseModel();
    }

    @Override
    public void load() {
        this.thread.loadModel();
    }

    @Override
    public SegResult process(ThingSegmentTask preSegResult) {
        ThingSegmentTask bitmapPair = preSegResult;
        Intrinsics.checkNotNullParameter(bitmapPair, "preSegResult");
        TrackerThread thread = this.thread;

        Intrinsics.checkNotNullParameter(bitmapPair, "preSegThingResult");

        // Loads the model on first use and otherwise only restarts the release timer, so the model
        // stays loaded while frames keep arriving.
        thread.loadModel();
        DescribeInfo info = bitmapPair.describeInfo;

        // Tracking needs the current target description, so a task without one fails with
        // SegException before anything else runs.
        if (info == null) {
            throw new SegException("r5 info not found");
        }
        float[] lastR5;

        // The previous description comes from lastR5Info when there is one; without it, a copy of
        // the current description is used, so both description inputs to run are equal.
        if (bitmapPair.lastR5Info.info != null) {
            lastR5 = bitmapPair.lastR5Info.info.describe;
        } else {
            lastR5 = new float[info.describe.length];
            System.arraycopy(info.describe, 0, lastR5, 0, info.describe.length);
        }
        Bitmap frameSrcBmp = bitmapPair.bitmap;
        Bitmap frameLastMaskBmp = bitmapPair.maskBitmap;

        int srcW = frameSrcBmp.getWidth();
        int srcH = frameSrcBmp.getHeight();


        SegResult segResult = null;
        RecognizeDesc.SegIntermediateState segState = bitmapPair.intermediateState;
        float[] box = segState.getInputBox();
        // Only reason code 128 takes the blank branch; any other value runs the tracker.
        if (segState.getReason() == 128) {
            // 该状态下不运行跟踪，返回空白遮罩
            Bitmap blackAlpha = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ALPHA_8);
            Intrinsics.checkNotNullExpressionValue(blackAlpha, "createBitmap(srcW, srcH, Bitmap.Config.ALPHA_8)");
            segResult = new SegResult(frameSrcBmp, blackAlpha, new float[]{0f, 0f, 0f, 0f}, null);
        } else {
            // The input box is given to the engine as its position before each run, the same way
            // getFrameDescription does before its call.
            thread.engine.setPosition(new BoundaryBox(box));
            // run takes the frame, the previous mask, the current description and the previous
            // one, and returns the alpha mask, position and frame description together.
            MemoriesTrackResult trackResult = thread.engine.run(frameSrcBmp, frameLastMaskBmp, info.describe, lastR5);
            Intrinsics.checkNotNullExpressionValue(trackResult, "engine.run(frameSrcBmp, preFrameMaskBmp, r5.describe, lastR5)");
            // pushArray fills this four-element array from the returned position, and the array
            // becomes the result's box.
            float[] boundaryBox = new float[4];
            BoundaryBox box1 = trackResult.getPosition();
            box1.pushArray(boundaryBox);
            // The new DescribeInfo keeps the incoming r5Index but carries the frame description
            // just computed.
            segResult = new SegResult(frameSrcBmp, trackResult.getAlpha(), boundaryBox, new DescribeInfo(trackResult.getFrameDescription(), info.r5Index));
        }
        return segResult;
    }

    @Override
    public float[] getFrameDescription(ThingSegmentTask preSegThingResult) {
        Intrinsics.checkNotNullParameter(preSegThingResult, "preSegThingResult");
        TrackerThread thread = this.thread;

        /* 获取目标对象 描述数据 */

        Intrinsics.checkNotNullParameter(preSegThingResult, "preSegThingResult");

        // Same loading and position setup as process, but only the target description is read from
        // the frame and mask; no tracking result is built.
        thread.loadModel();
        Bitmap frameSrcBmp = preSegThingResult.bitmap;
        Bitmap frameLastMaskBmp = preSegThingResult.maskBitmap;

        RecognizeDesc.SegIntermediateState segState = preSegThingResult.intermediateState;
        float[] box = segState.getInputBox();
        thread.engine.setPosition(new BoundaryBox(box));

        float[] describe = thread.engine.getIFrameDescription(frameSrcBmp, frameLastMaskBmp);

        Intrinsics.checkNotNullExpressionValue(describe, "engine.getIFrameDescription(frameSrcBmp, preFrameMaskBmp)");
        return describe;

    }


    @Override
    public void setResult(UniqueManagers managers) {
        Intrinsics.checkNotNullParameter(managers, "managers");
        // Starting the HandlerThread makes onLooperPrepared run on it. Thread.start throws
        // IllegalThreadStateException on a second call, so this must run only once per engine.
        this.thread.start();
    }


    @Override
    public void release() {
        Handler handler = this.thread.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHandler");
            handler = null;
        }

        // Teardown is posted rather than run here so that it happens on the tracker thread; before
        // the thread has started the handler is unset, and this throws instead.
        handler.post(new ThreadQuitTask(this.thread));
    }
}

/*
 * Runs one feature's pre-recognition step on its own HandlerThread. submitFrame, waitIdle and stop
 * only post messages 1, 2 and 3, so the work runs in posting order on that thread: a frame is
 * grabbed, turned into a mutable ARGB_8888 bitmap, passed through segment recognition and handed
 * to the model control. start must come first, because the handler exists only after it.
 */
package recognize.model.recognizer.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.RecognizeDesc;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import app.model.pool.SegmentSession;
import app.recognize.model.ModelListener;
import app.recognize.score.RecognizeEngine;
import recognize.grab.PoolGrabber;
import recognize.model.ModelControl;
import recognize.model.control.ModelControlManagerImpl;
import recognize.model.recognizer.FeatureRecognizer;
import recognize.queue.RecognizerTask;
import recognize.stats.RecoMetrics;

import java.nio.ByteBuffer;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

public class FeatureRecognizerImpl implements FeatureRecognizer, Handler.Callback {

    public final ModelControl fileManager;
    public final PoolGrabber frameSource;
    public final HandlerThread thread;
    public Handler handler;
    public final RecoMetrics monitor;

    public final RecognizeEngine bboxManager;

    public FeatureRecognizerImpl(PoolGrabber frameSource, RecognizeEngine recognizeBoxes, RecoMetrics monitor, FeatureEnum feature, ModelControl fileManager){
        this.thread = new HandlerThread(feature.name() + "-recognize-pre");
        this.bboxManager = recognizeBoxes;
        this.monitor = monitor;
        this.frameSource = frameSource;
        this.fileManager = fileManager;
    }

    // 消息 1：预处理一帧
    @Override
    public boolean submitFrame(RecognizerTask callback, ModelListener listener) {
        SegmentSession task = new SegmentSession(callback, listener);
        Message.obtain(handler, 1, task).sendToTarget();
        // Always true; the frame is only queued here.
        return true;
    }

    @Override
    public void loadModel(@NonNull CountDownLatch normalLock, @NonNull ModelControlManagerImpl.LoadCallback callback) {
        fileManager.loadModel(normalLock, callback);
    }

    // 消息 2：等待空闲
    @Override
    public void waitIdle() {
        // Returns at once; the handler thread blocks in the wait, so frames posted later are held
        // until the model control is idle.
        Message.obtain(handler, 2).sendToTarget();
    }

    @Override
    public long getDelayMillis() {
        return fileManager.getIdleTime();
    }

    @Override
    public void start() {
        // getLooper needs a started thread, so the thread starts before the handler is built.
        thread.start();
        fileManager.start();
       handler = new Handler(thread.getLooper(), this);
    }

    // 消息 3：停止线程
    @Override
    public void stop() {
        Message.obtain(handler, 3).sendToTarget();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1:
                SegmentSession task = (SegmentSession) msg.obj;
                try {
                    try {
                        processTask(task);
                    } catch (Exception ex) {
                        // 预处理失败时把异常记录在任务上
                        task.error = ex;
                    }
                    // The task goes on even when preprocessing failed, carrying the exception in
                    // task.error.
                    try {
                        fileManager.submit(task);
                    }catch (InterruptedException interruptedException){
                        interruptedException.printStackTrace();
                    }
                } finally {
                    // onPrepare runs on every path, including failed preprocessing and an
                    // interrupted submit.
                    task.listener.onPrepare();
                }
                break;
            case 2:
                try {
                    fileManager.awaitIdle();
                }catch (InterruptedException interruptedException){
                    interruptedException.printStackTrace();
                }
                break;
            case 3:
                // Messages queued behind the stop are dropped before the looper quits and the
                // model control stops.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
                fileManager.stop();
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which is empty for a
        // plain Handler.
        return false;
    }

    public final void processTask(SegmentSession task) throws RecognizerSaveException {
        //记录各算法循环处理单帧时间
        final long currentTimeMillis = System.currentTimeMillis();
        if (task.isAnyEnabled()) {
            // CancellationException is unchecked, so handleMessage stores it in task.error like
            // any other failure, and no timing is recorded.
            throw new CancellationException();
        }
        final Bitmap bitmap = frameSource.grabFrame(task.config.path, task.config.timestamp, task.config.isVideo);
        final Bitmap copy;
        // Only a bitmap that is not ARGB_8888 or not mutable is copied into a new mutable
        // ARGB_8888 one.
        if(bitmap.getConfig() != Bitmap.Config.ARGB_8888 || !bitmap.isMutable()) {
             copy = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        }else {
             copy = bitmap;
        }
        copy.setHasAlpha(true);
        // Sized by getByteCount: four bytes per pixel for ARGB_8888, so a 1920x1080 frame takes
        // 8,294,400 bytes.
        final ByteBuffer buffer = ByteBuffer.allocate(copy.getByteCount());
        copy.copyPixelsToBuffer(buffer);
        final Pair<ByteBuffer, Bitmap> imageReady = new Pair<>(buffer, copy);
        task.bitmap = imageReady.second;
        final Pair<RecognizeDesc, RecognizeDesc.SegIntermediateState> recogPair = bboxManager.recognizeSegment(task.config.path, task.config.timestamp ,task.config.width, task.config.height);
        task.recognizeDesc = recogPair.first;
        task.segState = recogPair.second;
        // The start time was taken before the cancel check, so the recorded span covers grabbing,
        // copying and segment recognition.
        monitor.recordPreReco(currentTimeMillis);
    }

}

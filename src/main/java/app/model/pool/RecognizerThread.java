/*
 * Runs recognition jobs one at a time on a dedicated looper thread. A message with what 1 carries
 * a SegmentSession, and what 2 shuts the thread down. processJob resolves the output path, writes
 * the mask bitmap through the file manager and submits the session to the engine. It then reports
 * success or failure to the session's listener and records timing either way. The ReleaseListener
 * is told after every job.
 */
package app.model.pool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import app.core.VideoUtils;
import app.log.AppLog;
import app.recognize.model.ModelListener;
import recognize.model.recognizer.RecognizerFileManager;
import recognize.queue.RecognizerTask;
import app.recognize.score.RecognizeEngine;
import recognize.stats.RecoMetrics;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import java.io.FileNotFoundException;
import java.util.concurrent.CancellationException;

public class RecognizerThread extends HandlerThread implements Handler.Callback {
    public ReleaseListener releaseListener;
    /**
     * Null until onLooperPrepared runs after start(); nothing can be posted before then.
     */
    public Handler handler;
    public RecognizeEngine recognizeEngine;
    public RecoMetrics statsRecorder;
    public RecognizerFileManager maskStore;

    public Paint redPaint, greenPaint;

    /**
     * DST_IN keeps destination pixels only where the source is opaque, scaling them by the source
     * alpha.
     */
    public Paint maskPaint;

    public interface ReleaseListener {
        void onRelease(RecognizerThread recognizerThread);
    }

    public RecognizerThread(String name, RecognizeEngine recognizeEngine, RecognizerFileManager maskStore, RecoMetrics statsRecorder, ReleaseListener releaseListener) {
        super(name);
        this.recognizeEngine = recognizeEngine;
        this.maskStore = maskStore;
        this.statsRecorder = statsRecorder;
        this.releaseListener = releaseListener;

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setAntiAlias(true);
        redPaint.setStrokeWidth(VideoUtils.dpToPx(1));

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setAntiAlias(true);
        greenPaint.setStrokeWidth(VideoUtils.dpToPx(1));
    }

    /**
     * The handler is created here because the looper exists only once the thread is running.
     */
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper(), this);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            // The finally block notifies releaseListener even if processJob throws.
            case 1:
                try {
                    processJob((SegmentSession) msg.obj);
                } finally {
                    releaseListener.onRelease(this);
                }
                break;
            case 2:
                // Drops every queued message first, so sessions still waiting never run and their
                // listeners are never called.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
                AppLog.debug("RecognizerManager", "关闭" + getName());
                break;
        }
        // Returning false lets Handler fall through to its own handleMessage, which does nothing
        // for a plain Handler.
        return false;
    }

    /**
     * A session that arrives with error set, or whose result path is null, skips the save and goes
     * straight to listener.onLoaded. Any exception in the save steps is stored in session.error
     * and reported the same way.
     */
    public final void processJob(SegmentSession session) {
        long statsStartTime = System.currentTimeMillis();
        RecognizerTask task = session.config;
        ModelListener listener = session.listener;
        String path = task.path;
        long timestamp = task.timestamp;
        boolean needUpgrade = false;
        String resultPath = maskStore.getFilePath(path, timestamp);
        String maskPath = null;
        if (resultPath == null) {
            session.error = new FileNotFoundException("Origin Path Write Failed");
        }
        if (session.error == null) {
            try {
                // isAnyEnabled being true ends the job through the error path as a
                // CancellationException.
                if (session.isAnyEnabled()) {
                    throw new CancellationException();
                }
                Bitmap maskBitmap = session.resultBitmap;

                // This return value sets needUpgrade for both saves and for onModelReady.
                needUpgrade = recognizeEngine.cancel(session);
                maskStore.saveBitmapNoThrow(path, timestamp, maskBitmap, needUpgrade, MASK_MODE.ADD);
                maskPath = maskStore.saveBitmap(path, timestamp, maskBitmap, needUpgrade, MASK_MODE.ADD);

                if (maskPath == null) {
                    throw new RecognizerSaveException();
                }
                recognizeEngine.submit(session);

            } catch (Exception e) {
                e.printStackTrace();
                session.error = e;
            }
        }

        if (session.error == null) {
            if (listener != null) {
                listener.onModelReady(session, resultPath, maskPath, task.labels, needUpgrade);
            }
        } else {
            if (listener != null) {
                listener.onLoaded(session);
            }
        }
        // Runs for both outcomes, timed from before any work.
        statsRecorder.onRecoEnd(task.path, task.timestamp, statsStartTime);
    }

}

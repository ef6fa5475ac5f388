// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Converts media files on a worker thread. The stand-in re-encodes nothing: it copies the source
 * to the output (a reversed conversion too, as it cannot decode frames), reports progress, and
 * finishes with 0 (done), 1 (canceled) or 2 (the source could not be read or the output written).
 */
public class NvsMediaFileConvertor {
    static final int CONVERTOR_ERROR_NO_ERROR = 0;
    static final int CONVERTOR_ERROR_CANCEL = 1;
    static final int CONVERTOR_ERROR_FAILED = 2;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Long> canceled = new HashSet<>();
    private MeidaFileConvertorCallback callback;
    private boolean callbackInUiThread;
    private final Set<Long> issued = new HashSet<>();
    // Shared by all convertors, so that a task id names one conversion in the whole process.
    private static final AtomicLong lastTaskId = new AtomicLong();

    public void setMeidaFileConvertorCallback(MeidaFileConvertorCallback callback, boolean callbackInUiThread) {
        this.callback = callback;
        this.callbackInUiThread = callbackInUiThread;
    }

    public synchronized long convertMeidaFile(String srcFilePath, String dstFilePath, boolean isReverseConvert,
                                              long fromPosition, long toPosition, Hashtable<String, Object> options) {
        long taskId = lastTaskId.incrementAndGet();
        issued.add(taskId);
        // The work starts after the caller's current main-thread step, as the engine's conversion runs after
        // the call returns: callers set their callback right after this call.
        handler.post(() -> worker.execute(() -> {
            deliver(() -> {
                if (callback != null) {
                    callback.onProgress(taskId, 0);
                }
            });
            int result = isCanceled(taskId) ? CONVERTOR_ERROR_CANCEL : copy(srcFilePath, dstFilePath);
            if (result == CONVERTOR_ERROR_NO_ERROR && isCanceled(taskId)) {
                new File(dstFilePath).delete();
                result = CONVERTOR_ERROR_CANCEL;
            }
            int errorCode = result;
            deliver(() -> {
                if (callback != null) {
                    if (errorCode == CONVERTOR_ERROR_NO_ERROR) {
                        callback.onProgress(taskId, 1);
                    }
                    callback.onFinish(taskId, srcFilePath, dstFilePath, errorCode);
                }
            });
        }));
        return taskId;
    }

    private synchronized boolean isCanceled(long taskId) {
        return canceled.contains(taskId);
    }

    private void deliver(Runnable call) {
        if (callbackInUiThread) {
            handler.post(call);
        } else {
            call.run();
        }
    }

    private static int copy(String srcFilePath, String dstFilePath) {
        File src = new File(srcFilePath);
        if (!src.isFile()) {
            return CONVERTOR_ERROR_FAILED;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstFilePath)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return CONVERTOR_ERROR_NO_ERROR;
        } catch (IOException e) {
            return CONVERTOR_ERROR_FAILED;
        }
    }

    public synchronized void cancelTask(long taskId) {
        canceled.add(taskId);
    }

    /** Cancels what is still queued and stops the worker once it is idle. */
    public void release() {
        synchronized (this) {
            canceled.addAll(issued);
        }
        worker.shutdown();
    }

    public interface MeidaFileConvertorCallback {
        void onProgress(long taskId, float progress);

        void onFinish(long taskId, String srcFile, String dstFile, int errorCode);

        void notifyAudioMuteRage(long taskId, long startTime, long endTime);
    }
}

/*
 * Runs head segmentation on two sets of handler threads: head threads that load the model and
 * segment, and five after-threads that receive each finished session. Each set has a blocking
 * queue of idle threads. submit takes an idle head thread and posts the session to it, and that
 * head thread passes the result to a thread taken from the after queue. start must run before
 * submit, loadModel, awaitIdle or stop, because a thread's handler exists, and the thread joins
 * its idle queue, only after its looper is prepared.
 */
package app.head.recognize;

import android.os.Handler;

import com.eltator.files.model.request.ClientModelInfo;

import app.device.chip.ChipLevelResult;
import app.model.pool.ModelFileManager;
import app.model.pool.RecognizerThread;
import app.model.pool.SegmentSession;
import app.model.store.ModelInfoKt;
import app.recognize.score.RecognizeEngine;
import app.recognize.spi.ModelProvider;
import recognize.stats.RecoMetrics;
import recognize.engine.load.FeatureModelLoadManager;
import recognize.engine.version.ModelVersionResolver;
import recognize.model.ModelControl;
import recognize.model.control.CountDownCallback;
import recognize.model.control.ModelControlManagerImpl.LoadCallback;
import recognize.model.recognizer.RecognizerFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class HeadRecognizerPool implements ModelControl, HeadRecognizerThread.Pool, RecognizerThread.ReleaseListener {
    public long featureCode;
    public final List<HeadRecognizerThread> threads;
    public final List<RecognizerThread> afterThreads;
    public final BlockingQueue<HeadRecognizerThread> idleThreads;
    public final BlockingQueue<RecognizerThread> idleAfterThreads;
    /**
     * Counts head threads whose looper is prepared; each thread increments it under this object's
     * lock, while submit reads it without the lock.
     */
    public int lastSlot;
    /**
     * LicenseErrorTask sets this flag, so the licence toast appears at most once per pool.
     */
    public boolean licenseErrorShown;

    public HeadRecognizerPool(RecognizeEngine engine, RecognizerFileManager fileManager, RecoMetrics recognizeMonitor) {
        super();
        this.featureCode = 0L;
        this.lastSlot = 0;
        this.licenseErrorShown = false;
        this.idleThreads = new LinkedBlockingQueue<>();
        this.threads = new ArrayList<>();
        this.idleAfterThreads = new LinkedBlockingQueue<>();
        this.afterThreads = new ArrayList<>();
        FeatureModelLoadManager loader = FeatureModelLoadManager.getInstance();
        // The head thread count comes from the model load manager; with zero threads, submit and
        // awaitIdle would block forever on an empty queue.
        int poolSize = loader.getLoadThreadNumber();
        ClientModelInfo info = ModelInfoKt.findClientModelInfo("HEAD", ModelVersionResolver.getFeatureVersion("HEAD"), ModelProvider.holder.get().model());
        ClientModelInfo info2;
        // When no model info is found, a fallback is built from the chip result with feature code
        // 1. Its model path is the model dir's absolute path with the head model dir appended
        // directly. The constructor throws if the chip result is not set.
        if (info == null) {
            ModelFileManager fm = ModelFileManager.getInstance();
            ChipLevelResult cr = fm.recognizeListener;
            if (cr == null) {
                throw new IllegalArgumentException("no init");
            }
            info2 = new ClientModelInfo();
            info2.setFeatureLevel(cr.level);
            info2.setFeatureType(cr.framework);
            info2.setFeatureId("HEAD");
            info2.setFeatureCode(1L);
            File file = ModelFileManager.getModelDir();
            StringBuilder mp = new StringBuilder();
            mp.append(file.getAbsolutePath());
            mp.append(ModelFileManager.headModelDir);
            File modelDir = new File(mp.toString());
            info2.setModelFile(modelDir);
        } else {
            info2 = info;
        }

        for(int i = 0; i < poolSize; ++i) {
            HeadRecognizerThread r = new HeadRecognizerThread("head-recognizer-thread-" + i, recognizeMonitor, info2, this);
            this.threads.add(r);
        }

        // featureCode is copied only from found info; with the fallback info it stays 0, even
        // though that info carries code 1.
        if (info != null) {
            this.featureCode = info.getFeatureCode();
        }

        for(int i = 0; i < 5; ++i) {
            String name = "head_VersaRecognizerAfterHandlerThread" + i;
            // Each after-thread joins the idle queue once its looper is prepared, and again each
            // time it calls onRelease on this pool.
            RecognizerThread recognizer = new RecognizerThread(name, engine, fileManager, recognizeMonitor, this) {
                @Override
                public void onLooperPrepared() {
                    super.onLooperPrepared();
                    HeadRecognizerPool.this.idleAfterThreads.offer(this);
                }
            };
            this.afterThreads.add(recognizer);
        }

    }

    @Override
    public void loadModel(final CountDownLatch latch, LoadCallback callback) {
        int index = 0;

        // All posted tasks share one CountDownCallback sized to the head thread count, and each
        // task blocks its own thread on the latch.
        for(CountDownCallback callback2 = new CountDownCallback(this.threads.size(), callback); index < this.threads.size(); ++index) {
            HeadRecognizerThread recognizeRunnable = threads.get(index);
            Handler h = recognizeRunnable.handler;
            h.post(new RecognizeLatchTask(recognizeRunnable, callback2, latch));
        }
    }

    @Override
    public void awaitIdle() throws InterruptedException {
        // Takes an idle head thread, asks it to load its model with message 2, and puts it
        // straight back without waiting for the load to finish.
        HeadRecognizerThread thread = this.idleThreads.take();
        Handler handler = thread.handler;
        handler.obtainMessage(2).sendToTarget();
        this.idleThreads.offer(thread);
    }

    @Override
    public void stop() {
        Iterator<HeadRecognizerThread> it1 = this.threads.iterator();

        while(it1.hasNext()) {
            HeadRecognizerThread th = it1.next();
            Handler handler = th.handler;
            // Message 3 makes each head thread clear its queue, quit its looper and release its
            // model.
            handler.obtainMessage(3).sendToTarget();
        }

        Iterator<RecognizerThread> it2 = this.afterThreads.iterator();

        while(it2.hasNext()) {
            RecognizerThread th = it2.next();
            Handler handler = th.handler;
            handler.sendEmptyMessage(2);
        }

    }

    @Override
    public void submit(final SegmentSession task) throws InterruptedException {
        // lastSlot is read before blocking: if no head thread was prepared yet, the time after
        // take is recorded, otherwise the time before it.
        boolean preload = lastSlot == 0;
        long startWaitTime = System.currentTimeMillis();
        HeadRecognizerThread thread = this.idleThreads.take();
        long afterWaitTime;
        if( preload) {
            afterWaitTime = System.currentTimeMillis();
        } else {
            afterWaitTime = startWaitTime;
        }
        thread.monitor.recordSegBlocking(afterWaitTime);
        Handler handler = thread.handler;
        handler.obtainMessage(1, task).sendToTarget();
    }

    @Override
    public long getIdleTime() {
        return this.featureCode;
    }

    @Override
    public void onRelease(RecognizerThread thread) {
        this.idleAfterThreads.offer(thread);
    }

    @Override
    public void start() {
        Iterator<HeadRecognizerThread> it1 = this.threads.iterator();

        while(it1.hasNext()) {
            HeadRecognizerThread th = it1.next();
            // Thread.start can run only once per thread, so calling start a second time throws.
            th.start();
        }

        Iterator<RecognizerThread> it2 = this.afterThreads.iterator();

        while(it2.hasNext()) {
            RecognizerThread th = it2.next();
            th.start();
        }

    }
}

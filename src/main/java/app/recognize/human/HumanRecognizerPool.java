/*
 * Builds and drives a pool of HumanRecognizerThread workers plus five RecognizerThread
 * after-handlers. The constructor resolves a ClientModelInfo for the "EDITING_HUM_HIGH" feature,
 * falling back to one assembled from the chip-level result and the model directory, and hands that
 * same instance to every worker. loadModel posts a HumanStartTask to each worker's handler, start
 * launches every thread, and submit blocks until idleWorkers yields a worker, then sends it
 * message 1 with the session. stop sends message 3 to the workers and message 2 to the
 * after-handlers. After-handlers join readyAfterHandlers when their looper is prepared and again
 * when onRelease hands them back.
 */
package app.recognize.human;

import com.eltator.files.model.request.ClientModelInfo;

import app.model.store.ModelInfoKt;
import app.device.chip.ChipLevelResult;
import recognize.model.ModelControl;
import recognize.model.control.CountDownCallback;
import recognize.model.control.ModelControlManagerImpl.LoadCallback;
import recognize.model.recognizer.RecognizerFileManager;
import app.recognize.spi.ModelProvider;
import recognize.engine.load.FeatureModelLoadManager;
import app.model.pool.ModelFileManager;
import app.model.pool.RecognizerThread;
import app.model.pool.SegmentSession;
import app.recognize.score.RecognizeEngine;
import recognize.stats.RecoMetrics;
import recognize.engine.version.ModelVersionResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class HumanRecognizerPool implements ModelControl, HumanRecognizerThread.Listener, RecognizerThread.ReleaseListener {

    /**
     * Workers available for work; submit and awaitIdle block in take() until one is present.
     */
    public final BlockingQueue<HumanRecognizerThread> idleWorkers = new LinkedBlockingQueue<>();
    public final List<HumanRecognizerThread> workers = new ArrayList<>();
    /**
     * Only read in submit, where 0 marks the first segment.
     */
    public int sequence = 0;

    /**
     * Stays 0 unless findClientModelInfo returned stored model info, and is reported by
     * getIdleTime.
     */
    public long featureCode = 0;
    public boolean stopped = false;
    /**
     * Filled when an after-handler's looper is prepared and whenever onRelease returns one.
     */
    public final BlockingQueue<RecognizerThread> readyAfterHandlers = new LinkedBlockingQueue<>();
    public final List<RecognizerThread> afterHandlers = new ArrayList<>();

    public HumanRecognizerPool(
            RecognizeEngine engine,
            RecognizerFileManager fileManager,
            RecoMetrics recoMetricsThread
    ) {

        // Sets the worker count, and loadModel sizes its CountDownCallback from the resulting
        // workers list.
        int countWorker = FeatureModelLoadManager.getInstance().getLoadThreadNumber();

        String id_humanSeg = "EDITING_HUM_HIGH";
        long versionId = ModelVersionResolver.getFeatureVersion(id_humanSeg);

        ClientModelInfo clientInfo =
                ModelInfoKt.findClientModelInfo(id_humanSeg,
                        versionId,
                        ModelProvider.holder.get().model());
        ClientModelInfo modelInfo;
        // With no stored info for this id and version, the info is built from the chip-level
        // result, and an IllegalArgumentException is thrown if that result was never set.
        if (clientInfo == null) {
            ChipLevelResult result = ModelFileManager.getInstance().downloadListener;
            if (result == null) {
                throw new IllegalArgumentException("no init");
            }
            modelInfo = new ClientModelInfo();
            modelInfo.setFeatureId(id_humanSeg);
            modelInfo.setFeatureLevel(result.level);
            modelInfo.setFeatureType(result.framework);
            // The fallback uses feature code 1, but the featureCode field keeps 0 because it is
            // copied only when clientInfo is non-null.
            modelInfo.setFeatureCode(1L);
            File dir = ModelFileManager.getModelDir();
            // The path is joined as a plain string, so no separator is inserted between the
            // directory and humanModelDir.
            modelInfo.setModelFile(new File(dir.getAbsolutePath() + ModelFileManager.humanModelDir));
        } else {
            modelInfo = clientInfo;
        }
        // Every worker gets the same modelInfo instance, and each thread is named by its index,
        // e.g. "human-recognizer-thread-0".
        for (int i = 0; i < countWorker; ++i) {
            this.workers
                    .add(new HumanRecognizerThread("human-recognizer-thread-" + i, recoMetricsThread, modelInfo, this));
        }
        if (clientInfo != null) {
            featureCode = clientInfo.getFeatureCode();
        }
        // Five after-handlers are created regardless of countWorker; each offers itself to
        // readyAfterHandlers only once its looper is prepared, so none is available before
        // start().
        for (int i = 0; i < 5; i++) {
            int finalI = i;
            this.afterHandlers.add(new RecognizerThread("SampleRecognizerAfterHandlerThread" + finalI, engine, fileManager,
                    recoMetricsThread, this) {
                @Override
                public void onLooperPrepared() {
                    super.onLooperPrepared();
                    readyAfterHandlers.offer(this);
                }
            });
        }
    }

    @Override
    public void loadModel(CountDownLatch cdl, LoadCallback callback) {
        final CountDownLatch finalCdl = cdl;
        // The callback counts workers.size() completions before reporting to callback, and each
        // HumanStartTask shares this counter and the caller's latch.
        CountDownCallback gigaCountDownCallback = new CountDownCallback(this.workers.size(), callback);
        for (HumanRecognizerThread worker : workers) {
            worker.handler.post(new HumanStartTask(worker, gigaCountDownCallback, finalCdl));
        }
    }

    @Override
    public void start() {
        for (HumanRecognizerThread worker : workers) {
            worker.start();
        }
        for (RecognizerThread thread : afterHandlers) {
            thread.start();
        }
    }

    @Override
    public void awaitIdle() throws InterruptedException {
        // Blocks until a worker is idle, sends it message 2, then puts it straight back so the
        // pool does not lose it.
        HumanRecognizerThread worker = idleWorkers.take();
        worker.handler.obtainMessage(2).sendToTarget();
        idleWorkers.offer(worker);
    }

    @Override
    public void stop() {
        for (HumanRecognizerThread worker : workers) {
            // Codes 3 and 2 are interpreted by the thread handlers; this method only posts them
            // and does not wait.
            worker.handler.obtainMessage(3).sendToTarget();
        }
        for (RecognizerThread thread : afterHandlers) {
            thread.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void submit(SegmentSession recoInfo) throws InterruptedException {
        // When sequence is 0, segStart is read again after take(), so the recorded time excludes
        // the wait for a worker; otherwise it includes that wait.
        boolean segBeing = sequence == 0;
        long segStart = System.currentTimeMillis();
        HumanRecognizerThread worker = idleWorkers.take();
        if (segBeing) {
            segStart = System.currentTimeMillis();
        }
        worker.monitor.recordSegBlocking(segStart);
        // The session travels as the message object, and the worker stays out of idleWorkers after
        // take().
        worker.handler.obtainMessage(1, recoInfo).sendToTarget();
    }

    @Override
    public long getIdleTime() {
        // Returns featureCode rather than a measured time; it is 0 when the fallback model info
        // was used.
        return featureCode;
    }

    @Override
    public void onRelease(RecognizerThread thread) {
        readyAfterHandlers.offer(thread);
    }

}

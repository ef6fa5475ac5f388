/*
 * Runs one head segmentation engine on its own looper and handles messages from the pool: 1
 * segments a session, 2 loads the model, 3 shuts the thread down. Once its looper is prepared, it
 * builds its handler and release timer and offers itself to the pool's idle queue. After each
 * session it forwards the result to an idle after-thread and offers itself to the idle queue
 * again. The model is loaded lazily before segmenting and is released by the release timer, by
 * shutdown or by a latch task. The pool must be a HeadRecognizerPool, because every use casts it
 * to that type.
 */
package app.head.recognize;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.eltator.files.model.request.ClientModelInfo;
import com.eltator.library.recognize.bean.RecognizeDesc;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.modelload.FeatureModelEnum;

import app.core.VideoUtils;
import app.log.AppLog;
import app.memory.monitor.ActivityRefTracker;
import app.model.pool.RecognizerThread;
import app.model.pool.SegmentSession;
import app.reco.attach.BeautyMenuLayer;
import app.recognize.head.FilterChain;
import recognize.stats.RecoMetrics;
import app.thread.MainThreadExecutor;
import app.track.collect.CollectorRegistry;
import recognize.engine.load.FeatureModelLoadManager;
import recognize.engine.load.ModelLoadListener;
import recognize.model.ReleaseTimer;
import recognize.model.control.ModelControlManagerImpl.LoadCallback;
import recognize.model.control.ModelControlManagerImpl.ModelControl;
import recognize.queue.RecognizerTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.head.VersaHeadEngine;
import versa.recognize.build.engine.segmentation.SegmentationResult;

public class HeadRecognizerThread extends HandlerThread implements Handler.Callback, ModelControl, ReleaseTimer.ReleaseListener {
    public final RecoMetrics monitor;
    public final VersaHeadEngine engine;
    /**
     * This stays null until onLooperPrepared runs, so posting work needs the thread to be started
     * and prepared first.
     */
    public Handler handler;
    public final Pool pool;
    public String threadName;
    public String featureKey;
    public final BeautyMenuLayer statistics;
    public boolean modelLoaded;
    public final ClientModelInfo modelInfo;
    public ReleaseTimer dispatcher;

    public HeadRecognizerThread(String name, RecoMetrics monitor, ClientModelInfo info, Pool pool) {
        super(name);
        this.statistics = new BeautyMenuLayer();
        this.modelLoaded = false;
        this.dispatcher = null;
        this.monitor = monitor;
        this.pool = pool;
        this.engine = new VersaHeadEngine();
        this.modelInfo = info;
        CollectorRegistry.register("头", this.statistics);
        ActivityRefTracker.INSTANCE.track(this);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        SegmentSession task;
        switch (msg.what) {
            case 0:
            case 4:
            default:
                break;
            case 1:
                task = (SegmentSession)msg.obj;

                // The finally block returns this thread to the idle queue even if processTask
                // throws.
                try {
                    System.currentTimeMillis();
                    this.processTask(task);
                } finally {
                    ((HeadRecognizerPool) this.pool).idleThreads.offer(this);
                }
                break;
            case 2:
                this.loadModel();
                break;
            case 3:
                // quit stops the looper once this message returns, so the release steps below
                // still run on this thread.
                this.handler.removeCallbacksAndMessages(null);
                this.handler.getLooper().quit();
                this.releaseModel();
                this.dispatcher.cancel();
                AppLog.debug("RecognizerManager", "关闭" + this.getName());
        }

        // Returning false has no effect, because the plain Handler built with this callback has an
        // empty handleMessage of its own.
        return false;
    }

    @Override
    public void onLooperPrepared() {
        this.threadName = Thread.currentThread().getName();
        // The key joins level, type and code; for example, level L, type T and code 1 give
        // head_L_T_1.
        StringBuilder fkb = new StringBuilder("head_");
        fkb.append(this.modelInfo.getFeatureLevel());
        fkb.append("_");
        fkb.append(this.modelInfo.getFeatureType());
        fkb.append("_");
        fkb.append("");
        fkb.append(this.modelInfo.getFeatureCode());
        this.featureKey = fkb.toString();
        this.handler = new Handler(this.getLooper(), this);
        this.dispatcher = new ReleaseTimer(this.handler, FeatureEnum.HEAD, this);
        HeadRecognizerPool owner = (HeadRecognizerPool) this.pool;
        // This offer is what first lets submit and awaitIdle pick this thread.
        owner.idleThreads.offer(this);
        synchronized (owner) {
            ++owner.lastSlot;
        }
    }

    public final void processTask(SegmentSession task) {
        if (task.error == null) {
            try {
                // A session with any flag enabled is cancelled: the CancellationException is
                // stored as its error and the session is still forwarded.
                if (task.isAnyEnabled()) {
                    throw new CancellationException();
                }

                // Exceptions from segmenting are stored on the session instead of propagating, so
                // the session still reaches an after-thread.
                this.loadModel();
                task.resultBitmap = this.segment(task);
            } catch (Exception e) {
                task.error = e;
            }
        }

        // hand the session over to an idle after-handler thread
        HeadRecognizerPool owner = (HeadRecognizerPool) this.pool;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Blocks until an after-thread is idle; if the wait is interrupted, the stack trace is
            // printed and the session is not forwarded.
            RecognizerThread next = owner.idleAfterThreads.take();
            next.statsRecorder.recordAfterBlocking(currentTimeMillis);
            Message message = new Message();
            message.what = 1;
            message.obj = task;
            next.handler.sendMessage(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void loadModel() {
        if (!this.modelLoaded) {
            AppLog.debug("VersaHeadRecognizer", "加载模型");
            // The flag is set before the load is tried, so after a failure no new load is tried
            // until releaseModel clears it.
            this.modelLoaded = true;
            ModelLoadListener loader = FeatureModelLoadManager.getInstance().loadDetailsListener;

            try {
                // This cast assumes the load manager's listener is a LoadDetailsListener, which is
                // told when the engine reboot starts, succeeds or fails.
                FeatureModelLoadManager.LoadDetailsListener reporter = (FeatureModelLoadManager.LoadDetailsListener) loader;
                reporter.loadModelStart(FeatureModelEnum.HEAD, Thread.currentThread().getName());
                this.engine.reboot(VideoUtils.appContext, this.modelInfo.getModelFile(), this.threadName, this.featureKey);
                reporter.loadModelSucceed(FeatureModelEnum.HEAD, Thread.currentThread().getName());
                this.modelInfo.getFeatureType();
                this.modelInfo.getFeatureLevel();
            } catch (Exception e) {
                e.printStackTrace();
                ((FeatureModelLoadManager.LoadDetailsListener) loader).loadModelError(FeatureModelEnum.HEAD, Thread.currentThread().getName(), new Throwable(e));
                HeadRecognizerPool owner = (HeadRecognizerPool) this.pool;
                if (e instanceof IllegalStateException && e.getMessage() != null && e.getMessage().contains("overdue")) {
                    // the holder reference is null here, so this throws a NullPointerException
                    ((MainThreadExecutor.Holder) null).instance.handler.post(new LicenseErrorTask(owner));
                }
            }
        }

        // Runs after every call, whether the model was just loaded, was already loaded or failed
        // to load.
        this.dispatcher.start();
    }

    public final Bitmap segment(SegmentSession task) {
        // If the engine throws, the failure is passed on and classify and recordReco do not run.
        long reqStamp = System.currentTimeMillis();
        // Receives the engine's output box, filled by pushArray.
        float[] bbox = new float[4];
        RecognizerTask cfg = task.config;
        RecognizeDesc desc = task.recognizeDesc;
        RecognizeDesc.SegIntermediateState ss = task.segState;
        float[] input = ss.getInputBox();
        this.engine.setPosition(new BoundaryBox(input));
        Bitmap bitmap = null;

        try {
            SegmentationResult ires = this.engine.run(task.bitmap);
            bitmap = ires.getAlpha();
            ires.getPosition().pushArray(bbox);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        int retry = desc.getTriedTimes();
        // The reason code from classify depends on the session timestamp, bitmap width and height,
        // input and output boxes, and retry count; it is stored with the output box on the segment
        // state.
        int rs = FilterChain.INSTANCE.classify(cfg.timestamp, task.bitmap.getWidth(), task.bitmap.getHeight(), input, bbox, retry);
        ss.setOutputBBox(bbox);
        ss.setReason(rs);
        desc.recordSegIntermediateState(ss);
        this.monitor.recordReco(cfg.path, cfg.timestamp, reqStamp);
        return bitmap;
    }

    public final void releaseModel() {
        // Does nothing unless a model is marked loaded, so a repeat call from the timer, shutdown
        // or a latch task has no effect.
        if (this.modelLoaded) {
            this.engine.release(false);
            ModelLoadListener l = FeatureModelLoadManager.getInstance().loadDetailsListener;
            ((FeatureModelLoadManager.LoadDetailsListener)l).release(FeatureModelEnum.HEAD, Thread.currentThread().getName());
            this.modelLoaded = false;
            AppLog.debug("VersaHeadRecognizer", "释放模型");
        }

    }

    @Override
    public void loadModel(CountDownLatch latch, LoadCallback callback) {
        Handler h = this.handler;
        // The task is posted to this thread's own handler, so it runs between messages rather than
        // during one.
        h.post(new RecognizeLatchTask(this, callback, latch));
    }


    /**
     * 自动释放
     */
    @Override
    public void onRelease() {
        AppLog.debug("VersaHeadRecognizer", "自动释放模型");
        this.releaseModel();
    }

    /**
     * A marker type only; every use casts it to HeadRecognizerPool.
     */
    public interface Pool {
    }
}

/*
 * Runs the human segmentation engine on a HandlerThread, one SegmentSession at a time. Once its
 * looper is ready it builds its handler and release timer and joins the pool's idle queue. Message
 * 1 processes a session, message 2 loads the model, and message 3 quits and releases. Processing
 * loads the model lazily, stores the alpha bitmap or the error on the session, then blocks for a
 * ready next-stage thread from the pool and hands the session on as message 1. If the primary
 * model fails to load, this thread retries with a fallback model description.
 */
package app.recognize.human;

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
import app.model.pool.ModelFileManager;
import app.model.pool.RecognizerThread;
import app.model.pool.SegmentSession;
import app.recognize.human.desc.HumanSegFilter;
import app.reco.attach.BeautyMenuLayer;
import app.track.collect.CollectorRegistry;
import app.track.impl.TrackerHub;
import app.util.store.MainHandler;
import recognize.engine.load.FeatureModelLoadManager;
import recognize.engine.load.ModelLoadListener;
import recognize.model.ReleaseTimer;
import recognize.model.control.ModelControlManagerImpl.LoadCallback;
import recognize.model.control.ModelControlManagerImpl.ModelControl;
import recognize.queue.RecognizerTask;
import recognize.stats.RecoMetrics;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import versa.recognize.build.UnSupportOpenClException;
import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.human.VersaHumanEngine;
import versa.recognize.build.engine.segmentation.SegmentationResult;

/**
 * 单个线程
 */
public class HumanRecognizerThread extends HandlerThread implements Handler.Callback, ModelControl, ReleaseTimer.ReleaseListener {
    public final VersaHumanEngine engine;
    public final Listener pool;
    public final RecoMetrics monitor;
    public Handler handler;
    public final BeautyMenuLayer modelHolder = new BeautyMenuLayer();
    /**
     * Set when the primary load failed and fallback model values were copied in; it adds "local"
     * to the model key.
     */
    public boolean usingFallback = false;
    public String modelKey;
    /**
     * Set before the load is attempted, so it stays true even if both loads fail, and later calls
     * skip loading until releaseModel clears it.
     */
    public boolean modelLoaded = false;
    public String threadName;
    /**
     * Null until onLooperPrepared, so loadModel, which starts it, must only run after the looper
     * is prepared.
     */
    public ReleaseTimer controller = null;

    public final ClientModelInfo modelInfo;

    @Override
    public void onLooperPrepared() {
        // Runs on this thread, so the key picks up this HandlerThread's own name.
        updateModelKey();
        this.handler = new Handler(getLooper(), this);

        this.controller = new ReleaseTimer(this.handler, FeatureEnum.HUMAN, this);
        HumanRecognizerPool pool = (HumanRecognizerPool) this.pool;
        // The worker joins the idle queue only after its handler exists, so anything taking it
        // from the queue can post to it.
        pool.idleWorkers.offer(this);
        synchronized (pool) {
            pool.sequence++;
        }
    }

    /**
     * 处理识别、加载模型和关闭消息
     * @param msg msg
     * @return false
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1: {
                SegmentSession job = (SegmentSession) msg.obj;

                try {
                    System.currentTimeMillis();
                    // The finally returns this worker to the idle queue even when processing
                    // throws.
                    processTask(job);
                } finally {
                    ((HumanRecognizerPool) this.pool).idleWorkers.offer(this);
                }
            }
            break;
            case 2:
                // load model
                loadModel();
                break;
            // Pending messages are dropped and the looper stops before the model is released and
            // the release timer cancelled.
            case 3: {
                // release all model
                this.handler.removeCallbacksAndMessages(null);
                this.handler.getLooper().quit();
                this.releaseModel();
                this.controller.cancel();
                AppLog.debug("RecognizerManager", "关闭" + this.getName());
            }
            break;
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing for a plain
        // Handler.
        return false;
    }

    /**
     * 处理识别任务并交给下一个处理线程
     * @param task 处理的任务
     */
    public final void processTask(SegmentSession task) {
        // 异常处理
        if (task.error == null) {
            // Only a session without an earlier error is processed; one that already has an error
            // is still forwarded so the next stage sees it.
            try {
                // When isAnyEnabled is true, segmentation is skipped and a CancellationException
                // becomes the session error.
                if (task.isAnyEnabled()) {
                    throw new CancellationException();
                }

                loadModel();

                Bitmap bitmap = runSegmentation(task);
                // 设置结果，后面的就跟本引擎无关了
                task.resultBitmap = bitmap;
            } catch (Exception e) {
                // 设置异常
                task.error = e;
            }
        }

        HumanRecognizerPool pool = (HumanRecognizerPool) this.pool;
        try {
            // take blocks this worker until a next-stage thread is ready, and the wait measured
            // from blockStart is recorded on that thread's stats.
            long blockStart = System.currentTimeMillis();
            // 阻塞等待下一个处理线程
            RecognizerThread next = pool.readyAfterHandlers.take();
            next.statsRecorder.recordAfterBlocking(blockStart);
            Message message = new Message();
            message.what = 1;
            message.obj = task;
            next.handler.sendMessage(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取识别神经网络结果
     * @param session session
     * @return 分割结果的 alpha 图
     */
    public final Bitmap runSegmentation(SegmentSession session) {
        long startTime = System.currentTimeMillis();
        // Stays all zeros if the engine throws.
        float[] outputBox = new float[4];
        RecognizerTask config = session.config;
        RecognizeDesc desc = session.recognizeDesc;
        RecognizeDesc.SegIntermediateState state = session.segState;
        float[] inputBox = state.getInputBox();
        this.engine.setPosition(new BoundaryBox(inputBox));
        Bitmap bitmap = null;
        try {
            SegmentationResult result = this.engine.run(session.bitmap);
            bitmap = result.getAlpha();
            result.getPosition().pushArray(outputBox);
        } catch (Exception e) {
            AppLog.error("ERROR", e.getMessage());
        }
        int triedTimes = desc.getTriedTimes();
        // The input box is passed as the box and the engine's output box as the mask argument,
        // together with the attempt count from the descriptor.
        int reason = HumanSegFilter.instance.classify(session.config.timestamp, session.bitmap.getWidth(),
                session.bitmap.getHeight(), inputBox, outputBox, triedTimes);
        state.setOutputBBox(outputBox);
        state.setReason(reason);
        // The updated state, with output box and reason code, is recorded on the descriptor that
        // HeadRecognizer later caches.
        desc.recordSegIntermediateState(state);
        this.monitor.recordReco(config.path, config.timestamp, startTime);
        return bitmap;
    }

    public final void loadModel() {
        if (!this.modelLoaded) {
            AppLog.debug("VersaHumanRecognizer", "加载模型");
            this.modelLoaded = true;
            this.usingFallback = false;
            // The listener is told when loading starts, succeeds or fails, each time with this
            // thread's name.
            FeatureModelLoadManager.LoadDetailsListener loadListener = (FeatureModelLoadManager.LoadDetailsListener) FeatureModelLoadManager.getInstance().loadDetailsListener;
            try {
                loadListener.loadModelStart(FeatureModelEnum.HUMAN, Thread.currentThread().getName());

                try {
                    this.engine.reboot(VideoUtils.appContext, this.modelInfo.getModelFile(), this.threadName, this.modelKey);
                } catch (Exception e) {
                    // Only UnSupportOpenClException is tracked, but any exception from the first
                    // load leads to the fallback attempt.
                    if (e instanceof UnSupportOpenClException) {
                        TrackerHub.INSTANCE.trackError(e);
                    }

                    this.usingFallback = true;
                    // The fallback values overwrite modelInfo in place, so later loads on this
                    // thread start from them, while usingFallback is reset to false at the next
                    // load.
                    ClientModelInfo fallback = ModelFileManager.buildClientModelInfo();
                    this.modelInfo.setFeatureType(fallback.getFeatureType());
                    this.modelInfo.setModelFile(fallback.getModelFile());
                    this.modelInfo.setFeatureLevel(fallback.getFeatureLevel());
                    this.modelInfo.setFeatureCode(fallback.getFeatureCode());
                    // The key is rebuilt so it carries the "local" suffix before the second load.
                    this.updateModelKey();
                    this.engine.reboot(VideoUtils.appContext, this.modelInfo.getModelFile(), this.threadName, this.modelKey);
                }

                loadListener.loadModelSucceed(FeatureModelEnum.HUMAN, Thread.currentThread().getName());
                this.modelInfo.getFeatureType();
                this.modelInfo.getFeatureLevel();
            } catch (Exception e) {
                e.printStackTrace();
                loadListener.loadModelError(FeatureModelEnum.HUMAN, Thread.currentThread().getName(), new Throwable(e));
                HumanRecognizerPool pool = (HumanRecognizerPool) this.pool;

                // An IllegalStateException whose message contains "overdue" posts
                // LicenseErrorNotifier to the main handler.
                if (e instanceof IllegalStateException &&
                        e.getMessage() != null &&
                        e.getMessage().contains("overdue")) {
                    MainHandler.Holder.INSTANCE.handler.post(new LicenseErrorNotifier(pool));
                }
            }
        }

        // Called on every call, including when the model is already loaded.
        this.controller.start();
    }

    public final void releaseModel() {
        // The engine is released and the listener told only when a model is marked loaded.
        if (this.modelLoaded) {
            this.engine.release(false);
            ((FeatureModelLoadManager.LoadDetailsListener) FeatureModelLoadManager.getInstance().loadDetailsListener).release(FeatureModelEnum.HUMAN, Thread.currentThread().getName());
            this.modelLoaded = false;
            AppLog.debug("VersaHumanRecognizer", "释放模型");
        }
    }

    @Override
    public void onRelease() {
        this.releaseModel();
        AppLog.debug("VersaHumanRecognizer", "自动释放模型");
    }

    public final void updateModelKey() {
        this.threadName = Thread.currentThread().getName();
        String suffix;
        if (!this.usingFallback) {
            suffix = "";
        } else {
            suffix = "local";
        }

        // E.g. level 2, type 1 and code 5 give "human_2_1_5", or "human_2_1_local5" with the
        // fallback.
        this.modelKey = "human_" + this.modelInfo.getFeatureLevel() + "_" + this.modelInfo.getFeatureType() + '_' + suffix + this.modelInfo.getFeatureCode();
    }

    /**
     * The handler and release timer are not created here but in onLooperPrepared.
     */
    public HumanRecognizerThread(String name, RecoMetrics monitor, ClientModelInfo info, Listener pool) {
        super(name);

        this.monitor = monitor;
        this.pool = pool;
        this.engine = new VersaHumanEngine();
        this.modelInfo = info;
        CollectorRegistry.collectorRegister("人", this.modelHolder);
        ActivityRefTracker.INSTANCE.track(this);
    }

    @Override
    public void loadModel(CountDownLatch latch, LoadCallback callback) {
        // Posted to this thread's handler, so it needs onLooperPrepared to have run, and the task
        // runs on this thread.
        this.handler.post(new HumanStartTask(this, callback, latch));
    }


    /**
     * Declares no methods; the stored pool is always cast to HumanRecognizerPool.
     */
    public interface Listener {
    }
}

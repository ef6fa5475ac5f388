/*
 * A dedicated HandlerThread that owns the memory-tracking engine and decides when its model is in
 * memory. onLooperPrepared runs on the thread once it starts and builds the handler, the two model
 * directory names and a ReleaseTimer that reports back through onRelease. loadModel loads lazily
 * and restarts that timer on every call, while releaseModel frees the model. modelLoaded is the
 * flag both share, and it keeps either one from acting twice. Load start, success, error and
 * release events are sent to the load manager's details listener.
 */
package recognize.track.engine;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import app.core.VideoUtils;
import app.log.AppLog;
import app.reco.attach.BeautyMenuLayer;
import app.track.collect.CollectorRegistry;
import app.util.StringHelpers;

import com.eltator.files.model.request.ClientModelInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.modelload.FeatureModelEnum;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import recognize.engine.load.FeatureModelLoadManager;
import recognize.engine.load.FeatureModelLoadManager.LoadDetailsListener;
import recognize.engine.load.ModelLoadListener;
import recognize.model.ReleaseTimer;

import versa.recognize.build.engine.BaseEngine;
import versa.recognize.build.engine.memory.VersaMemoriesTrackEngine;

public class TrackerThread extends HandlerThread implements ReleaseTimer.ReleaseListener {
    public final ClientModelInfo modelInfo;
    public final VersaMemoriesTrackEngine engine;
    public final BeautyMenuLayer reporter;
    public Handler handler;
    public ReleaseTimer timer;
    /**
     * True from the start of a load attempt until releaseModel runs; it is set back to false if
     * loading throws.
     */
    public boolean modelLoaded;
    public String firstDir;
    public String secondDir;
    public final String defaultName = "任意";


    public TrackerThread(ClientModelInfo mClientModelInfo) {
        super("object-engine-track");
        Intrinsics.checkNotNullParameter(mClientModelInfo, "mClientModelInfo");
        this.modelInfo = mClientModelInfo;
        this.engine = new VersaMemoriesTrackEngine();
        this.reporter = new BeautyMenuLayer();
    }


    /**
     * firstDir, secondDir and timer are set only in onLooperPrepared. Before the thread starts,
     * the missing directories are reported as a load error, and the missing timer then throws.
     */
    public final void loadModel() {
        if (this.modelLoaded) {
            ReleaseTimer timer = this.timer;
            if (timer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTimer");
                timer = null;
            }

            // The model is already loaded, so the call only restarts the release timer to keep it
            // alive longer.
            timer.start();
        } else {
            AppLog.debug("VersaCustomRecognizer", "加载模型");
            this.modelLoaded = true;
            ModelLoadListener listener = FeatureModelLoadManager.getInstance().loadDetailsListener;

            try {
                FeatureModelEnum feature = FeatureModelEnum.TRACK;
                String threadName = HandlerThread.currentThread().getName();
                LoadDetailsListener loadReporter = (LoadDetailsListener) listener;
                loadReporter.loadModelStart(feature, threadName);
                BaseEngine baseEngine = engine;
                Context context = VideoUtils.getAppContext();
                File modelFile = modelInfo.getModelFile();
                String first = firstDir;
                if (first == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("FIRST_DIR");
                }
                String second = secondDir;
                if (second == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("SECOND_DIR");
                }
                // reboot loads the model file into the engine, with the thread name and the track_
                // string built in onLooperPrepared as its two directory arguments.
                baseEngine.reboot(context, modelFile, first, second);
                loadReporter.loadModelSucceed(feature, HandlerThread.currentThread().getName());
                modelInfo.getFeatureType();
                modelInfo.getFeatureLevel();
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing is loaded, so the next call tries again and release leaves the engine alone.
                this.modelLoaded = false;
                //加载模型回调
                ((LoadDetailsListener) listener).loadModelError(FeatureModelEnum.TRACK, HandlerThread.currentThread().getName(), new Throwable(e));
            }

            ReleaseTimer timer = this.timer;
            if (timer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTimer");
                timer = null;
            }

            // The timer starts whether the load succeeded or failed.
            timer.start();
        }
    }

    /**
     * Does nothing unless a model is loaded, so repeated calls from the timer, ThreadQuitTask or
     * unload release the engine only once.
     */
    public final void releaseModel() {
        if (this.modelLoaded) {
            ModelLoadListener listener = FeatureModelLoadManager.getInstance().loadDetailsListener;
            this.engine.release(false);
            this.modelLoaded = false;

            ((LoadDetailsListener) listener).release(FeatureModelEnum.TRACK, HandlerThread.currentThread().getName());
            AppLog.debug("VersaCustomRecognizer", "释放模型");
        }

    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        String name = Thread.currentThread().getName();
        Intrinsics.checkNotNullExpressionValue(name, "currentThread().name");
        // The first directory is the thread's name, "object-engine-track" as passed to the super
        // constructor.
        this.firstDir = name;

        // For example, level 2, type 3 and code "ab" give "track_2_3_ab"; the empty append adds
        // nothing.
        secondDir = StringHelpers.newBuilderString("track_").append(modelInfo.getFeatureLevel()).append('_').append(modelInfo.getFeatureType())
                .append('_').append("").append(modelInfo.getFeatureCode()).toString();
        // A positive value is a lower priority than the default of 0, so tracking yields to more
        // urgent threads.
        Process.setThreadPriority(9);
        Handler handler = new Handler(this.getLooper());
        this.handler = handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHandler");
            handler = null;
        }

        // The timer is built on this thread's handler with this thread as its listener, which
        // makes onRelease the callback for an automatic release.
        this.timer = new ReleaseTimer(handler, FeatureEnum.TRACKING3D, this);
        CollectorRegistry registry = CollectorRegistry.instance;
        CollectorRegistry.register(this.defaultName, this.reporter);
    }


    @Override
    public void onRelease() {
        AppLog.debug("VersaCustomRecognizer", "自动释放模型");
        // Goes through releaseModel, so a model that is already freed is not released again.
        this.releaseModel();
    }
}

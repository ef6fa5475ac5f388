/*
 * Schedules a delayed release callback for one feature on a supplied Handler. start begins or
 * restarts a 15 s countdown, and cancel drops it. When the countdown expires, ReleaseTimerTask
 * calls the listener on that Handler's thread.
 */
package recognize.model;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.log.AppLog;

/**
 * 管理模型释放
 */
public final class ReleaseTimer {
    public final Handler handler;
    public final FeatureEnum feature;
    public final ReleaseListener listener;

    /**
     * 资源超时时间
     */
    public final long timeoutMillis = 15000L;
    /**
     * Created once in the constructor, so removeCallbacks in start and cancel matches the exact
     * instance that was posted earlier.
     */
    public final Runnable releaseTask;

    /**
     * 构造函数
     *
     * @param mHandler 外部的调度
     * @param mFeatureEnum 特性枚举
     * @param mListener 模型释放监听器
     */
    public ReleaseTimer(
        @NonNull Handler mHandler,
        @NonNull FeatureEnum mFeatureEnum,
        @NonNull ReleaseListener mListener) {
        this.handler = mHandler;
        this.feature = mFeatureEnum;
        this.listener = mListener;
        this.releaseTask = new ReleaseTimerTask(this);
    }


    /**
     * 开始计时
     */
    public final void start() {
        // Removing first makes repeated start calls push the deadline back instead of queuing
        // several releases; the log prints 15000 / 1000 = 15.
        handler.removeCallbacks(releaseTask);
        handler.postDelayed(releaseTask, timeoutMillis);
        AppLog.debug("ModelReleaseTimer", feature.name() + ":等待" + timeoutMillis / 1000 + "s释放");
    }

    /**
     * 取消计时
     */
    public final void cancel() {
        handler.removeCallbacks(releaseTask);
    }

    /**
     * 模型释放监听器
     */
    public interface ReleaseListener {
        /**
         * 当模型需要释放时回调
         */
        void onRelease();
    }
}

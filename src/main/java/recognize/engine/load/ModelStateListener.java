/*
 * Main-thread callbacks for model load state. ModelStateNotifier chooses which of them to call
 * from an EngineModelState's counters; initModel calls loading, not-supported and failed directly
 * when OpenCL is missing.
 */
package recognize.engine.load;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.eltator.library.recognize.modelload.FeatureModelEnum;

/**
 * partLoaded is always false from the shown callers, since the notifier only reports loading while
 * nothing has succeeded.
 */
public interface ModelStateListener {

    /**
     * 模型加载中
     */
    @MainThread
    void onModelLoading(FeatureModelEnum feature, boolean partLoaded);

    /**
     * 模型加载成功,是否全部成功
     */
    @MainThread
    void onModelLoadSucceed(FeatureModelEnum feature, boolean isAllSucceed);

    /**
     * 模型加载失败
     */
    @MainThread
    void onModelLoadFailed(FeatureModelEnum feature, @Nullable String modelKey);

    /**
     * 模型已释放
     */
    @MainThread
    void onModelReleased(FeatureModelEnum feature);

    /**
     * 设备不支持该模型
     */
    @MainThread
    void onModelNotSupported(FeatureModelEnum feature);

}

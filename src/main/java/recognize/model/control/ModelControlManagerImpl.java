/*
 * Keeps the model control registered for each feature in a map used only from the main thread, and
 * acts as a coroutine scope backed by a MainScope. LoadState2 bundles per-load bookkeeping under
 * its own scope: a feature list, a pending count, an optional completion function and an optional
 * latch. loadStates holds those states by string key in a concurrent map.
 */
package recognize.model.control;

import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class ModelControlManagerImpl implements ModelControlManager, CoroutineScope {

  public final CoroutineScope scope = CoroutineScopeKt.MainScope();
  //模型加载列表
  public final HashMap<FeatureEnum, ModelControl> modelControls = new HashMap<>();
  public final ConcurrentHashMap<String, LoadState2> loadStates = new ConcurrentHashMap<>();

  @Override
  @MainThread
  public void registerModelControl(@NonNull FeatureEnum featureEnum, @NonNull ModelControl modelControl) {
    // Looper.myLooper is null on a thread without a looper, so such callers fail the comparison
    // and get the exception too.
    if (!Objects.equals(Looper.getMainLooper(), Looper.myLooper())) {
      throw new IllegalStateException("ModelControlManager必须在主线程执行");
    }
    // Registering a feature again replaces its earlier control; the plain HashMap relies on the
    // main-thread check above for single-threaded access.
    modelControls.put(featureEnum, modelControl);
  }

  public static final class LoadState2 implements CoroutineScope {

    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    public final ArrayList<FeatureEnum> features = new ArrayList<>();
    public int pendingCount;
    public @Nullable Function0<Unit> onDone;
    @Nullable
    public CountDownLatch latch;

    @Override
    public CoroutineContext getCoroutineContext() {
      return scope.getCoroutineContext();
    }
  }

  public interface ModelControl {

    void loadModel(@NonNull CountDownLatch normalLock, @NonNull LoadCallback callback);

  }

  public interface LoadCallback {
    /**
     *
     * @param featureEnum 回调通知绑定特征
     */
    void onLoaded(@NonNull FeatureEnum featureEnum);

  }

  @Override
  public CoroutineContext getCoroutineContext() {
    return scope.getCoroutineContext();
  }
}

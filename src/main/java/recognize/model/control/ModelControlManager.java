package recognize.model.control;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

/**
 * 加载控制中心，当所有模型都准备就绪后回调
 */
public interface ModelControlManager {

  //注册特征对应的模型控制器，必须在主线程调用
  @MainThread
  void registerModelControl(@NonNull FeatureEnum featureEnum, @NonNull ModelControlManagerImpl.ModelControl modelControl);

}

/*
 * Collapses several onLoaded calls into one: each call counts down under a lock, and only the call
 * reaching zero is forwarded.
 */
package recognize.model.control;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class CountDownCallback implements ModelControlManagerImpl.LoadCallback {

  public ReentrantLock lock;
  public int remaining;
  public final ModelControlManagerImpl.LoadCallback delegate;

  public CountDownCallback(int count, @NonNull ModelControlManagerImpl.LoadCallback mCallback) {
    delegate = mCallback;
    remaining = count;
    lock = new ReentrantLock();
  }

  // 计数归零时才回调一次
  @Override
  public void onLoaded(@NonNull FeatureEnum featureEnum) {
    lock.lock();
    try {
      // With count 3 the third call forwards its feature; a starting count of 0 or less never
      // forwards.
      if (--remaining == 0) {
        delegate.onLoaded(featureEnum);
      }
    } finally {
      lock.unlock();
    }
  }
}

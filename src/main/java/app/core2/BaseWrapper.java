package app.core2;

import rx.Observable;

/**
 * Abstract base that passes its subscribe function straight to the Observable constructor.
 */
public abstract class BaseWrapper<T> extends Observable<T> {
  public BaseWrapper(Observable.OnSubscribe<T> t) {
    super(t);
  }
}

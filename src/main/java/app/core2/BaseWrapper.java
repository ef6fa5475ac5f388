package app.core2;

import app.Stream;

/**
 * Abstract base that passes its subscribe function straight to the Stream constructor.
 */
public abstract class BaseWrapper<T> extends Stream<T> {
  public BaseWrapper(Stream.OnSubscribe<T> t) {
    super(t);
  }
}

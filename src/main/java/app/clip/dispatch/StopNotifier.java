/*
 * Runnable whose run calls onFinished on the stored callback and skips the call when the callback
 * is null.
 */
package app.clip.dispatch;

import app.draft.SaveCallback;

public final class StopNotifier implements Runnable {
  public final SaveCallback callback;

  @Override
  public void run() {
    if (callback != null) {
      callback.onFinished();
    }
  }

  public StopNotifier(SaveCallback callback) {
    this.callback = callback;
  }
}

/*
 * Runnable whose run reports cancellation to the stored save listener; run does not check the
 * listener for null.
 */
package app.clip.dispatch;

import app.draft.manager.DraftSaveListener;

public final class ListenerNotifier implements Runnable {
  public final DraftSaveListener listener;

  @Override
  public void run() {
    listener.onCancelled();
  }

  public ListenerNotifier(final DraftSaveListener listener) {
    this.listener = listener;
  }
}

/*
 * Runnable that, when run, hands its stored draft to the save listener's onSaved; run does not
 * check the listener for null.
 */
package app.clip.dispatch;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.manager.DraftSaveListener;

public final class DraftDispatcher implements Runnable {
  public final DraftSaveListener listener;
  public final Draft finalDraft;

  @Override
  public void run() {
    listener.onSaved(finalDraft);
  }

  public DraftDispatcher(final DraftSaveListener listener, final Draft finalDraft) {
    this.listener = listener;
    this.finalDraft = finalDraft;
  }
}

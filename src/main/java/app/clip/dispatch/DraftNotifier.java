/*
 * Runnable whose run passes its stored draft to the callback's onDraftSaved; a null callback makes
 * run do nothing, while a null draft is passed through.
 */
package app.clip.dispatch;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.SaveCallback;

public final class DraftNotifier implements Runnable {
  public final SaveCallback callback;
  public final Draft draft;

  @Override
  public void run() {
    Draft copyDraft = draft;
    if (callback != null) {
      callback.onDraftSaved(copyDraft);
    }
  }

  public DraftNotifier(SaveCallback callback, Draft draft) {
    this.callback = callback;
    this.draft = draft;
  }
}

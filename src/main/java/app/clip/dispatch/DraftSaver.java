/*
 * Runnable whose run posts both stored drafts, draft first and then finalDraft, to the draft-use
 * event bus through postFinish.
 */
package app.clip.dispatch;

import com.eltator.library.video.draft.bean.Draft;

import app.draft.use.events.DraftUseBus;

public final class DraftSaver implements Runnable {
  public final Draft draft;
  public final Draft finalDraft;

  @Override
  public void run() {
    Draft saved = draft;
    DraftUseBus.postFinish(saved, finalDraft);
  }

  public DraftSaver(final Draft draft, final Draft finalDraft) {
    this.draft = draft;
    this.finalDraft = finalDraft;
  }
}

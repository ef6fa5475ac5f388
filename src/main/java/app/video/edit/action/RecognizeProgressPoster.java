/*
 * Posts the presenter's current recognition progress as a RecognizeProgressEvent on the default
 * EventBus.
 */
package app.video.edit.action;

import app.video.main.ui.edit.RecognizeProgressEvent;

public final class RecognizeProgressPoster implements Runnable
{
  public final VideoEditPresenter presenter;
  public RecognizeProgressPoster(VideoEditPresenter presenter) {
    this.presenter = presenter;
  }
  @Override public final void run() {
    VideoEditPresenter videoEditPresenter = this.presenter;
    // Progress is read when run executes, not when the runnable is built.
    org.greenrobot.eventbus.EventBus.getDefault().post(new RecognizeProgressEvent(videoEditPresenter.getRecognizeProgress()));
  }
}

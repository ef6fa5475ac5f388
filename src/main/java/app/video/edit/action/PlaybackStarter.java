package app.video.edit.action;

/**
 * Runnable wrapper that shows the mask (setMaskVisible with true), for posting.
 */
public final class PlaybackStarter implements Runnable
{
  public final VideoEditPresenter presenter;
  public PlaybackStarter(VideoEditPresenter presenter) {
    this.presenter = presenter;
  }
  @Override public final void run() {
    presenter.setMaskVisible(true);
  }
}

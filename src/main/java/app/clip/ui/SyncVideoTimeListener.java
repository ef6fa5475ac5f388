/*
 * Video time listener that seeks the texture view to each synced time. Unless that time is still
 * inside the range stored in the seek state, it asks the presenter to scroll the list to the
 * recognized word at that time and stores the returned range back in the state.
 */
package app.clip.ui;

import com.eltator.library.video.core.VideoTextureView;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;
import com.eltator.vanilla.widget.TouchRecyclerView;

import editor.timeline.clip.VideoTimeListener;

import kotlin.Pair;

public final class SyncVideoTimeListener implements VideoTimeListener {
  public final VideoTextureView textureView;
  public final SeekState state;
  public final RalmeVelAdapterPresenter presenter;
  public final TouchRecyclerView recyclerView;

  @Override
  public void onSyncVideoTime(long time) {
    textureView.seekTo(time);
    Pair<Long, Long> range = this.state.range;
    if (range != null) {
      boolean inRange = false;
      long start = range.getFirst().longValue();
      long end = range.getSecond().longValue();
      // This is a half-open test: range (500, 800) skips the scroll for times 500 to 799 but not
      // for 800.
      if (time < end && start <= time) {
        inRange = true;
      }
      // still inside the selected range, nothing to scroll
      if (inRange) {
        return;
      }
    }

    // only the first sync after a reset is flagged
    boolean firstSync = false;
    SeekState seekState = this.state;
    // A lastTime of 0 means no sync yet. This listener sets it but never clears it, so later calls
    // pass false. A sync at time 0 leaves it at 0, so the next sync is flagged too.
    if (seekState.lastTime == 0L) {
      seekState.lastTime = time;
      firstSync = true;
    }

    this.state.range = this.presenter.scrollToRecognizedWord(time, this.recyclerView, firstSync);
  }

  public SyncVideoTimeListener(final VideoTextureView textureView, final SeekState state, final RalmeVelAdapterPresenter presenter, final TouchRecyclerView recyclerView) {
    this.textureView = textureView;
    this.state = state;
    this.presenter = presenter;
    this.recyclerView = recyclerView;
  }
}

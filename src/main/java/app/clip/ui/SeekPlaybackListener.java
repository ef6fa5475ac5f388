/*
 * Playback callback that keeps the seek view and the word list in step with the player. Each
 * progress tick moves the seek view. If the time falls outside the stored range, it selects the
 * word at that time as active and stores the range the selection returns. Start, end and range
 * changes clear the range, so the next tick selects again. Start and end also switch the drawer's
 * playing flag, and end resets the play-button image.
 */
package app.clip.ui;

import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;
import com.eltator.vanilla.databinding.ActivityRalmevelBinding;

import app.video.effect.PlayCallback;

import kotlin.Pair;

public final class SeekPlaybackListener implements PlayCallback {
  public final VideoSeekView seekView;
  public final RalmeVelAdapterPresenter presenter;
  public final ActivityRalmevelBinding binding;
  /**
   * Range returned by the last selection, compared against playback time; null forces a lookup on
   * the next tick.
   */
  public Pair<Long, Long> range;

  @Override
  public void onProgress(long time, long totalTime) {
    seekView.seekTo(time);
    Pair<Long, Long> current = range;
    if (current != null) {
      boolean inRange = false;
      long start = current.getFirst().longValue();
      long end = current.getSecond().longValue();
      // Start is inclusive and end is exclusive: with range (1000, 2000), time 1999 returns early
      // while 2000 triggers a new selection.
      if (time < end && start <= time) {
        inRange = true;
      }
      // still inside the selected range, nothing to reselect
      if (inRange) {
        return;
      }
    }

    RalmeVelAdapterPresenter adapterPresenter = presenter;
    int position = adapterPresenter.findPositionByWordId(time);
    // Whatever selectPosition returns is stored; a null result makes the next tick look up the
    // word again.
    range = adapterPresenter.selectPosition(position, RalmeVelSelectAction.ACTIVE, true);
  }

  @Override
  public void onStart() {
    seekView.getDrawer().setPlaying(true);
    seekView.getPresenter().onPlayStart();
    range = null;
  }

  @Override
  public void onPlayEnd() {
    seekView.getDrawer().setPlaying(false);
    binding.playButton.setImageResource(2131231271);
    range = null;
  }

  @Override
  public void onRangeChanged(long start, long end) {
    // Moves the seek view to the new range start; because the range is cleared, the next progress
    // tick selects again.
    seekView.seekTo(start);
    range = null;
  }

  public SeekPlaybackListener(final VideoSeekView seekView, final RalmeVelAdapterPresenter presenter, final ActivityRalmevelBinding binding) {
    this.seekView = seekView;
    this.presenter = presenter;
    this.binding = binding;
  }
}

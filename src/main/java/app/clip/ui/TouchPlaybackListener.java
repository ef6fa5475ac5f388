/*
 * Touch listener for the word list. On a press it stops playback, clears the shared range and,
 * unless the presenter is in MULTI mode, switches the activity to ROW mode. On release or cancel
 * it only clears the range. It always returns false, so touches are never consumed.
 */
package app.clip.ui;

import android.view.MotionEvent;
import android.view.View;

import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;

import app.video.util.VideoUtils;
import app.editor.selector.EditorViews;

public final class TouchPlaybackListener implements View.OnTouchListener {
  public final SeekState owner;
  public final VideoTextureView textureView;
  public final EditorViews params;
  public final RalmeVelAdapterPresenter presenter;
  public final RalmeVelActivity activity;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      BaseNvsLiveWindow textureView = this.textureView;
      if (textureView.isPlaying()) {
        textureView.stop();
      }
      // Clearing the range means a time sync on the same seek state no longer returns early and
      // scrolls again.
      owner.range = null;
      // In MULTI mode the press returns before the mode switch; playback has still been stopped
      // and the range cleared.
      if (RalmeVelMode.MULTI == presenter.getMode()) {
        return false;
      }

      activity.switchMode(RalmeVelMode.ROW, false);
    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      owner.range = null;
    }

    return false;
  }

  public TouchPlaybackListener(final SeekState owner, final VideoTextureView textureView, final EditorViews params, final RalmeVelAdapterPresenter adapter, final RalmeVelActivity ralmeVelActivity) {
    this.owner = owner;
    this.textureView = textureView;
    this.params = params;
    this.presenter = adapter;
    this.activity = ralmeVelActivity;
  }
}

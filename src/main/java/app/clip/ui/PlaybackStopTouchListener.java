/*
 * Touch listener that stops video playback whenever the texture view is playing, and returns false
 * so the touch is never consumed.
 */
package app.clip.ui;

import android.view.MotionEvent;
import android.view.View;

import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.VideoTextureView;

import app.editor.selector.EditorViews;

public final class PlaybackStopTouchListener implements View.OnTouchListener {
  public final SeekState owner;
  public final VideoTextureView textureView;
  public final EditorViews params;

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    BaseNvsLiveWindow textureView = this.textureView;
    // This check runs on every touch action, including down, move and up, so playback stays
    // stopped for the whole gesture.
    if (textureView.isPlaying()) {
      textureView.stop();
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }

  public PlaybackStopTouchListener(final SeekState seekState, final VideoTextureView videoTextureView, final EditorViews params) {
    this.owner = seekState;
    this.textureView = videoTextureView;
    this.params = params;
  }
}

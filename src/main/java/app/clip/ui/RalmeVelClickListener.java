/*
 * Play-button click handler for the word-list editing screen. Each click switches the activity to
 * ROW mode, toggles playback on the bound texture view and sets the button image from the new
 * state. When playback has just started, it maps the current playback time to a list position,
 * scrolls the list to that utterance if the position is valid, and records a usage event. Every
 * click is also reported to the analytics auto-track helper.
 */
package app.clip.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;
import com.eltator.vanilla.databinding.ActivityRalmevelBinding;

import app.video.util.VideoUtils;
import app.ralmevel.animation.ScrollPositionHandler;
import ralmevel.selection.RalmeVelDisplayData;
import ralmevel.selection.UtteranceItem;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;

import java.util.HashMap;

public final class RalmeVelClickListener implements View.OnClickListener {
  public final RalmeVelActivity activity;
  public final ActivityRalmevelBinding binding;
  public final RalmeVelAdapterPresenter adapterPresenter;
  public final VideoTextureView textureView;

  @Override
  public void onClick(View view) {
    RalmeVelActivity ralmeVelActivity = this.activity;
    ActivityRalmevelBinding ralmeVelBinding = this.binding;
    RalmeVelAdapterPresenter presenter = this.adapterPresenter;
    BaseNvsLiveWindow liveWindow = this.textureView;
    RalmeVelMode mode = RalmeVelMode.ROW;
    boolean inRange = false;
    // The activity is put in ROW mode on every click, whether this click starts or stops playback.
    ralmeVelActivity.switchMode(mode, false);
    // The value returned by triggle is read as the new playing state; it picks the button image
    // and decides whether the scroll and event below happen.
    boolean playing = ralmeVelBinding.textureView.triggle();
    ralmeVelBinding.playButton.setImageResource(playing ? 2131231264 : 2131231271);
    if (playing) {
      // The current time comes from the texture view passed to the constructor; a negative
      // position means no word matched that time.
      int position = presenter.findPositionByWordId(liveWindow.getCurrentPosition());
      if (position >= 0) {
        RalmeVelDisplayData displayData = presenter.displayData;
        // Bounds check against the display list: with 10 items only positions 0 to 9 pass, so the
        // get below stays in range.
        if (position <= displayData.data.size() - 1) {
          inRange = true;
        }
      }
      if (inRange) {
        ScrollPositionHandler handler = presenter.animationHelper;
        // The handler's remembered utterance and last scrolled position (-1) are reset before
        // scheduling, so earlier scroll state is not carried into this scroll.
        handler.currentUtterance = null;
        handler.lastScrolledPosition = -1;
        RalmeVelDisplayData displayData = presenter.displayData;
        UtteranceItem utterance = displayData.data.get(position);
        RecyclerView recyclerView = presenter.rv;
        // The scroll targets the presenter's RecyclerView at the checked position; the last
        // argument is null.
        handler.scheduleScroll(position, utterance, recyclerView, null);
      }
      // The event map and tracking call run only when playback started, whether or not a scroll
      // was scheduled.
      HashMap map = StringHelpers.buildEventMap("\u64ad\u653e", "function", "name", "\u64ad\u653e");
      TrackerHub.INSTANCE.trackValues("TextCut_Edit_Use", map);
    }
    // Reported on every click, after all other work.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public RalmeVelClickListener(final RalmeVelActivity activity, final ActivityRalmevelBinding binding, final RalmeVelAdapterPresenter adapterPresenter, final VideoTextureView textureView) {
    this.activity = activity;
    this.binding = binding;
    this.adapterPresenter = adapterPresenter;
    this.textureView = textureView;
  }
}

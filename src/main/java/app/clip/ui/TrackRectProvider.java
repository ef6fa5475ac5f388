/*
 * Track drawer that computes vertical bounds for timeline tracks. While the controller's check
 * state is inactive, getTrackRect rebuilds a rect cache. It starts at the first Master track's
 * index, walks down to index 0 and stacks each track below a running top, with a divider gap after
 * each. An empty rect one music-track tall goes below the last track. The requested track's rect
 * is then copied out and check() is called. attach must run first, because it supplies every
 * collaborator used here.
 */
package app.clip.ui;

import android.graphics.Rect;
import android.view.View;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.Track;

import editor.timeline.clip.layout.TimelineDimens;
import app.editor.timeline.track.DrawerState;
import app.editor.track.draw.TrackDrawer;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.render.track.DrawCheckState;
import app.video.render.track.SeekDrawerHost;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class TrackRectProvider implements TrackDrawer {
  public View view;
  public TimelineEditor mPresenterManager;
  public TimelineController mDrawerManager;
  public DrawerState mModeAnimator;
  public DrawCheckState mCheckState;
  /**
   * Empty area below the laid-out tracks; it is also returned for the track that the clip handler
   * reports as its own.
   */
  public final Rect emptyRect = new Rect();
  /**
   * Returned for audio tracks when primaryOnly is false; it is emptied on each rebuild.
   */
  public final Rect audioRect = new Rect();
  /**
   * Returned for every track that is neither master nor audio when primaryOnly is true.
   */
  public final Rect zeroRect = new Rect(0, 0, 0, 0);
  /**
   * Rects from the last rebuild, keyed by track; tracks at indexes above the master's are not
   * added.
   */
  public final HashMap<Track<?>, Rect> trackRects = new HashMap<>();

  @Override
  public int getTrackSpacing() {
    // No extra spacing is reported; the gaps come from the divider height added in the layout
    // loop.
    return 0;
  }

  @Override
  public Rect getTrackRect(Track<?> target, Rect trackRect) {
    DrawCheckState checkState = this.mCheckState;

    // The cache is rebuilt only while the check state is inactive; each call ends with check() on
    // that state.
    if (!checkState.isActive()) {
      this.trackRects.clear();
      this.emptyRect.setEmpty();
      this.audioRect.setEmpty();
      TimelineEditor presenterManager = this.mPresenterManager;

      List allTracks = presenterManager.getAllTracks();
      TimelineController drawerManager = this.mDrawerManager;

      // The first rect starts at y equal to the controller's track height, not at 0.
      int top = drawerManager.getTrackHeight();
      presenterManager = this.mPresenterManager;

      // If the master track is not in the full list, the index is -1, the loop is skipped and the
      // empty rect starts right at the initial top.
      int index = allTracks.indexOf((Track) presenterManager.findTracks(Master.class).get(0));
      // lay out the tracks from the master track upwards
      if (index >= 0) {
        while (true) {
          Track track = (Track) allTracks.get(index);
          --index;
          TimelineController controller = this.mDrawerManager;

          SeekDrawerHost drawerHost = controller.getClipHandler(track.getClipClass());
          DrawerState modeAnimator = this.mModeAnimator;

          // The returned value is used as this track's height at the current mode-animation
          // progress.
          int height = drawerHost.getTrackIndex(track, modeAnimator.progress);
          this.trackRects.put(track, new Rect(0, top, 0, top + height));
          // With top 100, heights 60 and 40 and a divider of 4, the rects are 100 to 160 and 164
          // to 204, and top ends at 208.
          top += height + TimelineDimens.trackDividerHeight;
          if (index < 0) {
            break;
          }
        }
      }

      // The empty rect spans one music-track height from the final top, for example 208 to 208
      // plus musicTrackHeight.
      this.emptyRect.set(0, top, 0, TimelineDimens.musicTrackHeight + top);
    }

    // Always resolved with primaryOnly true, so tracks that are neither master nor audio get
    // zeroRect.
    Rect src = this.resolveTrackRect(target, true);
    // A null result, for a track missing from the cache, leaves the caller's rect unchanged.
    if (src != null) {
      // set copies the coordinates, so the caller's rect does not share the cached instance.
      trackRect.set(src);
    }

    DrawCheckState dst = this.mCheckState;

    dst.check();
    return trackRect;
  }

  @Override
  public void attach(View view, TimelineEditor presenterManager, TimelineController drawerManager, DrawerState modeAnimator) {
    this.view = view;
    this.mPresenterManager = presenterManager;
    this.mDrawerManager = drawerManager;
    this.mModeAnimator = modeAnimator;
    // The controller's timeline model serves as the check state that gates rebuilds.
    DrawCheckState checkState = drawerManager.getTimelineModel();
    this.mCheckState = checkState;
  }

  /**
   * With primaryOnly true, tracks that are neither master nor audio get zeroRect; with false,
   * audio tracks get audioRect. Any other track gets emptyRect when the clip handler's track
   * equals it, and otherwise its cached rect, which may be null.
   */
  public final Rect resolveTrackRect(Track<?> track, boolean primaryOnly) {
    TimelineController drawerManager = mDrawerManager;
    SeekDrawerHost drawerHost = drawerManager.getClipHandler((Class<? extends Clip>) track.getClipClass());
    if (primaryOnly) {
      if (!(track instanceof MasterTrack) && !(track instanceof AudioTrack)) {
        return zeroRect;
      }
    } else if (track instanceof AudioTrack) {
      return audioRect;
    }
    return Objects.equals(drawerHost.getTrack(), track) ? emptyRect : trackRects.get(track);
  }
}

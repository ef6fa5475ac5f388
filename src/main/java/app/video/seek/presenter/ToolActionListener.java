/*
 * Callbacks through which the seek toolbar reports user actions: adding timeline, audio, beginning
 * and ending items, copying, deleting, toggling visibility, keyframes, volume and cuts.
 */
package app.video.seek.presenter;

import app.timeline.selector.SelectedItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

public interface ToolActionListener {

  void onAddTimeline();

  void onAddAudio();

  void onDelete(Clip clip);

  void onCopy(SelectedItem selectedItem);

  void onClipVisible(SelectedItem selectedItem);

  /**
   * fromShortcut tells whether the request came from the shortcut bar.
   */
  void onKeyFrame(SelectedItem selectedItem, boolean fromShortcut);

  void onVolumeOpen(boolean selected);

  /**
   * The boolean result reports whether the cut was made.
   */
  boolean onCutTimeline();

  /**
   * Cuts one 3D tracking item inside its group and reports whether it succeeded.
   */
  boolean cutTrackableItem(ITrackingItem trackingGroup, AbsTracking3DItem itemClip);

  void onAddBeginning();

  void onAddEnding();

  void onDeleteTrackingItem(ITrackingItem trackingGroup, AbsTracking3DItem itemClip);
}

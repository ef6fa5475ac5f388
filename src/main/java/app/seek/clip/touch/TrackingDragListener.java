/*
 * Receives a selected 3D tracking item, a clip, and start and duration values during a tracking
 * drag.
 */
package app.seek.clip.touch;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;

import androidx.annotation.Keep;

@Keep
public interface TrackingDragListener {

    void onTrackingDrag(AbsTracking3DItem selectItem, Clip clip, long start, long duration);

}

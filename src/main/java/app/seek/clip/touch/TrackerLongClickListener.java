/*
 * Single callback for the start of a long click on a tracker.
 */
package app.seek.clip.touch;

import androidx.annotation.Keep;

@Keep
public interface TrackerLongClickListener {

    void onLongClickTrackerStart();

}

package app.seek.clip.touch;

import annotation.Keep2;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
@Keep2
public interface TrackerLongClickListener {

    void onLongClickTrackerStart();

}

/*
 * Observer that copies each emitted Boolean straight into the activity's shareEnabled field, so
 * that field follows the last value observed.
 */
package g.p.k.i.videoedit;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.video.VideoEditActivity;

public class ActivityFlagObserver implements Observer<Boolean> {
    public final VideoEditActivity activity;

    public ActivityFlagObserver(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean aBoolean) {
        activity.shareEnabled = aBoolean;
    }
}

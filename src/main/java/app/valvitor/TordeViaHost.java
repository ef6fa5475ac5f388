/*
 * Holds what a zoom transition needs from an activity: the activity itself, a new
 * BitmapZoomAnimator, and the FrameLayout looked up by the fl_zoom_container id. The lookup
 * returns null if the activity's content view lacks that id.
 */
package app.valvitor;

import android.app.Activity;
import android.widget.FrameLayout;

import com.eltator.vanilla.R;

import app.editor.animation.BitmapZoomAnimator;

public final class TordeViaHost {

    public Activity activity;

    public BitmapZoomAnimator player;

    public FrameLayout container;

    public TordeViaHost(Activity activity) {
        super();
        this.activity = activity;
        this.player = new BitmapZoomAnimator();
        this.container = activity.findViewById(R.id.fl_zoom_container);
    }
}

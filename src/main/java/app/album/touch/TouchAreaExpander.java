package app.album.touch;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Run only after layout; before it the hit rect is empty and the delegate covers nothing.
 */
public final class TouchAreaExpander implements Runnable {

    public final View view;

    public final int width;

    public final View parent;

    public TouchAreaExpander(View view, final int width,
                             View parent) {
        this.view = view;
        this.width = width;
        this.parent = parent;
    }

    @Override
    public final void run() {
        // grow the view's hit rect on every side and let the parent delegate touches to it
        final Rect rect = new Rect();
        this.view.getHitRect(rect);
        // A negative inset grows the rect: width 10 turns (100,100,140,140) into (90,90,150,150).
        final int inset = -this.width;
        rect.inset(inset, inset);
        // The hit rect is in the parent's coordinates, so parent must be the view's direct parent.
        this.parent.setTouchDelegate(new TouchDelegate(rect, this.view));
    }
}

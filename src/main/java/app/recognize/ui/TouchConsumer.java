/*
 * Shared stateless touch listener that returns true, claiming every touch event on the view it is
 * attached to.
 */
package app.recognize.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer INSTANCE = new TouchConsumer();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

/*
 * One shared touch listener that returns true for every event, so any view it is attached to
 * consumes all touches.
 */
package app.editor.menu;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {

	public static final TouchConsumer INSTANCE = new TouchConsumer();

	@Override public final boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}
}

/*
 * Handler callback that fires the long press for TouchHelper. Any message it receives marks the
 * long press as triggered. When a pending event and a listener are both set, it also calls
 * onLongPress with that event.
 */
package app.ui.misc.touch;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class TouchHandlerCallback implements Handler.Callback {

	public final TouchHelper helper;

	@Override
	public final boolean handleMessage(Message message) {
		final TouchHelper helper = this.helper;
		Intrinsics.checkNotNullParameter(helper, "this$0");
		Intrinsics.checkNotNullParameter(message, "it");
		helper.longPressTriggered = true;
		MotionEvent pendingEvent = helper.pendingEvent;
		if (pendingEvent != null) {
			TouchHelper.TouchListener listener = helper.callback;
			if (listener != null) {
				listener.onLongPress(pendingEvent);
			}
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

	public TouchHandlerCallback(TouchHelper helper) {
		this.helper = helper;
	}
}

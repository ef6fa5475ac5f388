/*
 * Message handler that drives the splash countdown. A message whose what is 0 finishes the
 * activity with no exit animation. Any other value is passed, together with the message's own
 * target handler, to startCountDown.
 */
package app.main;

import android.os.Handler;
import android.os.Message;

import com.eltator.vanilla.activity.HuanTaSplashFor16thDecActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SplashHandlerCallback implements Handler.Callback {
	public final HuanTaSplashFor16thDecActivity activity;

	@Override
	public final boolean handleMessage(Message message) {
		HuanTaSplashFor16thDecActivity activity = this.activity;
		int initialState = HuanTaSplashFor16thDecActivity.DEFAULT_VALUE;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		Intrinsics.checkNotNullParameter(message, "it");
		if (message.what == 0) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		} else {
			Handler target = message.getTarget();
			Intrinsics.checkNotNullExpressionValue(target, "it.target");
			activity.startCountDown(target, message.what);
		}

		// Returning true marks every message as handled here, so the handler's own handleMessage
		// is never reached.
		return true;
	}

	public SplashHandlerCallback(HuanTaSplashFor16thDecActivity activity) {
		this.activity = activity;
	}
}

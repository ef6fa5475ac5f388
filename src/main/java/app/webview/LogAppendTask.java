/*
 * Appends one timestamped message to the shared BhLog buffer and colors it when a color is given.
 * It then shows the whole buffer in the attached TextView if that view still exists.
 */
package app.webview;

import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bilibili.infra.base.time.FastDateFormat;

import java.lang.ref.WeakReference;

public final class LogAppendTask implements Runnable {
	public final String messages;
	public final int color;

	public LogAppendTask(String msg, int col) {
		this.messages = msg;
		this.color = col;
	}

	@Override
	public final void run() {
		String message = this.messages;
		int colorValue = this.color;
		int length = message.length();
		FastDateFormat format = FastDateFormat.getInstance("HH:mm:ss.SSS");
		String date = format.format(System.currentTimeMillis());
		// Capacity is the message length plus 16, enough for the 12-character time and two spaces.
		String result = new StringBuilder(length + 16).append(date).append("  ").append(message).toString();
		BhLog.logBuffer.append(result);
		BhLog.logBuffer.append("\n\n");
		// only the message and its line breaks are colored, not the timestamp
		if (colorValue != 0) {
			ForegroundColorSpan span = new ForegroundColorSpan(colorValue);
			// Example: a 5-character message starts the span at buffer length minus 7. Flag 33 is
			// SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take the color.
			BhLog.logBuffer.setSpan(span, BhLog.logBuffer.length() - length - 2, BhLog.logBuffer.length(), 33);
		}
		WeakReference<TextView> viewRef = BhLog.logView;
		if (viewRef != null) {
			TextView view = viewRef.get();
			if (view != null) {
				view.setText(BhLog.logBuffer);
			}
		}
	}
}

/*
 * Callback for seek bar changes; it receives the current value, the maximum and the source of the
 * change.
 */
package app.ui.misc.seekbar;

import com.eltator.vanilla.widget.seekbar.SeekSource;

public interface SeekListener {
	void onSeekChanged(float val, float max, SeekSource source);
}

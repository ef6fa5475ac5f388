/*
 * Task that turns off the seek bar's left text, then invalidates the bar so the next draw leaves
 * the text out.
 */
package app.ui.misc.seekbar;

import com.eltator.vanilla.widget.seekbar.ShowHideSeekBar;

public final class HideTextRunnable implements Runnable {

	public final ShowHideSeekBar seekBar;

	@Override
	public final void run() {
		final ShowHideSeekBar seekBar = this.seekBar;
		seekBar.mShouldDrawLeftText = false;
		seekBar.invalidate();
	}

	public HideTextRunnable(ShowHideSeekBar showHideSeekBar) {
		this.seekBar = showHideSeekBar;
	}
}

/*
 * Holds the scroll listener and one pending action; ScrollerController's settle task runs that
 * action once after the scroll stops, then clears it. Setting a new action replaces any earlier
 * one.
 */
package app.seek.scroll;

import com.eltator.library.video.widget.seek.module.scroller.ScrollerToucher;

import editor.timeline.clip.ScrollListener;
import video.seek.module.BaseSeekModule;

public class ScrollerHandler extends BaseSeekModule<ScrollerHandler, ScrollerController, ScrollerToucher> implements PendingActionHost {
    public Runnable pendingAction;
    public final ScrollListener listener;

    public ScrollerHandler(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPendingAction(Runnable runnable) {
        pendingAction = runnable;
    }
}

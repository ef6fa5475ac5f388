/*
 * Toucher contract with an added switch that turns touch handling on or off.
 */
package app.timeline.selector;

import com.eltator.library.video.widget.seek.module.IToucher;

public interface SelectorTouchHost extends IToucher {
    void setTouchEnabled(boolean value);
}

/*
 * Touch handler told whether x and y scrolling came from moves.
 */
package app.seek.scroll;

import com.eltator.library.video.widget.seek.module.IToucher;

public interface FlingToucher extends IToucher {
    void setFlingFlags(boolean scrollXFromMove, boolean scrollYFromMove);
}

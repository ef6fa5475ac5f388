/*
 * Marker type: an IToucher for frame scrolling, adding no methods.
 */
package app.editor.frame.scroll;

import com.eltator.library.video.widget.seek.module.IToucher;


public interface FrameScrollToucher extends IToucher {
}

/*
 * Marker type over IToucher for tool touch handlers, adding no members.
 */
package app.video.seek.presenter;

import com.eltator.library.video.widget.seek.module.IToucher;

public interface ToolTouchable extends IToucher {

}

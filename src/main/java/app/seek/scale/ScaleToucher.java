/*
 * Marker type for touch handlers of the ruler scale module.
 */
package app.seek.scale;

import com.eltator.library.video.widget.seek.module.IToucher;

public interface ScaleToucher extends IToucher {
}

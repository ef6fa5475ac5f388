/*
 * Marker interface that adds nothing to IToucher beyond a distinct type.
 */
package app.seek.recognize.track;

import com.eltator.library.video.widget.seek.module.IToucher;

public interface SeekToucher extends IToucher {
}

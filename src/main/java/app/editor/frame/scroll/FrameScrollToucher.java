package app.editor.frame.scroll;

import com.eltator.library.video.widget.seek.module.IToucher;

import i.Metadata;

/**
 * Marker type with no members of its own beyond IToucher.
 */
@Metadata
public interface FrameScrollToucher extends IToucher {
}

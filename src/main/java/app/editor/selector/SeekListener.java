/*
 * Link touch listener that only holds the edit context and overrides nothing itself.
 */
package app.editor.selector;

import com.eltator.library.video.widget.seek.VideoSeekView;

public class SeekListener implements VideoSeekView.LinkTouchListener {
    public final VideoEditContext context;

    public SeekListener(VideoEditContext context) {
        this.context = context;
    }
}

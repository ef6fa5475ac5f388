/*
 * Stores the editor context for a BanTouchFrameLayout external touch listener; @Keep stops code
 * shrinking from removing or renaming the class.
 */
package app.editor.clip.action;

import com.eltator.vanilla.widget.BanTouchFrameLayout;

import app.editor.selector.VideoEditContext;
import androidx.annotation.Keep;

@Keep
public final class BanTouchListener implements BanTouchFrameLayout.ExternalTouchListener {
    public VideoEditContext panel;

    public BanTouchListener(VideoEditContext videoEditContext) {
        this.panel = videoEditContext;
    }
}

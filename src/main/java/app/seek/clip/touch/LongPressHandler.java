/*
 * Long-press contract: start with a position and selected item, end it, and read the current
 * selection.
 */
package app.seek.clip.touch;

import com.eltator.library.video.bean.clip.Clip;

import app.timeline.selector.SelectedItem;

public interface LongPressHandler<CLIP extends Clip> {
    SelectedItem getSelection();

    void longPressEnd();

    void longPressStart(float x, float y, SelectedItem selectedItem);
}

/*
 * Adds to the beauty context abstract getters for the activity listener, edit presenter and layer,
 * which concrete contexts supply.
 */
package beauty.context;

import app.editor.clip.action.EditorActionListener;
import app.video.edit.action.VideoEditPresenter;
import caption.style.layer.BaseLayer;

public abstract class AbstractBeautyContext implements BeautyContext {

    public abstract EditorActionListener getActivityCtrl();

    public abstract VideoEditPresenter getInstruction();

    public abstract BaseLayer getLayer();
}

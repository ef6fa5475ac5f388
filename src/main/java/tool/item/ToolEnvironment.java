/*
 * Host interface giving tools a PopLayerManager, an EditorActionListener and a VideoEditPresenter
 * through three getters.
 */
package tool.item;

import app.editor.clip.action.EditorActionListener;
import app.editor.menu.PopLayerManager;
import app.video.edit.action.VideoEditPresenter;

public interface ToolEnvironment {
    PopLayerManager getCommandBus();
    EditorActionListener getResourceProvider();
    VideoEditPresenter getEditorState();
}

package app.studio.video.edit.editor.menu;

import android.view.View;

/**
 * The click of an environment's panel toggle: folds the sub menu bar, or unfolds it.
 */
public final class PanelToggleClickListener implements View.OnClickListener {

    public final EditorToolEnvironment environment;

    public PanelToggleClickListener(EditorToolEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public void onClick(View v) {
        environment.subMenuBar.setFolded(!environment.subMenuBar.folded);
    }
}

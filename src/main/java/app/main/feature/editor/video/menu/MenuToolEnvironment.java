package app.main.feature.editor.video.menu;

import app.editor.menu.OpToolbar;
import tool.item.ToolEnvironment;

/**
 * The editor's menu environment as the menu items see it: besides what a tool is built with, the
 * toolbar whose items a tool marks checked (the aspect-ratio items mark their own class).
 */
public abstract class MenuToolEnvironment implements ToolEnvironment {
    /** The toolbar that shows a tool's sub-items (LayerManager: its master toolbar). */
    public OpToolbar menuSelection;
}

/*
 * Lifecycle and state controls for a tool: destroy, redraw, interactivity and pressed/selected
 * flags.
 */
package app.video.seek.presenter;

public interface ToolController {
    void destroy();

    void invalidate();

    boolean isInteractive();

    void setPressed(boolean pressed);

    void setSelected(boolean showItemIntro);
}

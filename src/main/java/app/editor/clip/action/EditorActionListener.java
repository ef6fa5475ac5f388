package app.editor.clip.action;

/**
 * The editor session as the menus and layers reach it: its navigation, and selecting a clip or
 * hearing that a layer closed.
 */
public interface EditorActionListener extends VideoEditCallback {
    /** Selects the clip with this id on the timeline. */
    void selectClip(String clipId);

    /** A layer opened from the menu has been dismissed. */
    void onLayerDismissed();
}

package app.editor.clip.action;

/**
 * What the editor tells the layers that registered with VideoEditSubtitlePresenter.addCallback
 * about its activity; each method does nothing unless a layer overrides it.
 */
public interface EditCallbackItem {

    /** The editor was interrupted (it left the foreground): running work such as a recording stops. */
    default void onInterrupt() {
    }

    /** The editor came to the front: the layer names itself as the current statistics page. */
    default void getTitle() {
    }

    /** The editor is being destroyed: the layer frees what it holds. */
    default void release() {
    }
}

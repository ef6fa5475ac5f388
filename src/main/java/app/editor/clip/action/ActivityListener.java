package app.editor.clip.action;

/**
 * An EditCallbackItem under the name the pop layers use.
 */
public interface ActivityListener extends EditCallbackItem {
}

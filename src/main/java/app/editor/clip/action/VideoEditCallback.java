/*
 * Adds no members of its own; it only names a NavigationListener.
 */
package app.editor.clip.action;

import app.editor.menu.NavigationListener;

public interface VideoEditCallback extends NavigationListener {
}

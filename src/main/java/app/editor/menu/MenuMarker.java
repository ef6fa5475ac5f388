/*
 * Empty marker interface with no members; it only tags the types that implement it.
 */
package app.editor.menu;

public interface MenuMarker {
}

/*
 * Empty interface; it declares no methods or constants.
 */
package app.editor.timeline.track;

public interface DrawerMarker {
}

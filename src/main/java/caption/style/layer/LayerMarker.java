/*
 * Marker interface with no members.
 */
package caption.style.layer;

public interface LayerMarker {
}

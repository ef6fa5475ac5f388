/*
 * Empty marker interface with one nested empty interface, and no methods in either.
 */
package album.selection;

public interface AlbumMarker {
    interface AlbumMarkerInner {
    }
}

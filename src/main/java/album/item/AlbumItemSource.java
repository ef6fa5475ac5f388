/*
 * Contract giving an album item's thumbnail path and its source object.
 */
package album.item;


public interface AlbumItemSource {

    String getThumbPath();

    Object getSource();
}

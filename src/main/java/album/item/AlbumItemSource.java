package album.item;

import kotlin.Metadata;

@Metadata
public interface AlbumItemSource {

    String getThumbPath();

    Object getSource();
}

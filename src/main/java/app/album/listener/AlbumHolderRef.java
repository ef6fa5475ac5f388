/*
 * Bundles an adapter, one bound holder and that holder's adapter position into an item tag, which
 * the album click listeners cast back to read all three.
 */
package app.album.listener;

import com.eltator.vanilla.activity.album.AlbumAdapter;
import com.eltator.vanilla.activity.album.AlbumHolder;

public class AlbumHolderRef implements AlbumHolder.ItemTag {
    public final AlbumAdapter adapter;
    public final AlbumHolder holder;
    public final int position;

    public AlbumHolderRef(AlbumAdapter adapter, int i2, AlbumHolder albumHolder) {
        this.adapter = adapter;
        this.position = i2;
        this.holder = albumHolder;
    }
}

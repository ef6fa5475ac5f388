/*
 * Base presenter for trackable list pages whose items are AlbumItemSource values. Its updateRange
 * reads only the item at positionStart and ignores count. It does further work only when that
 * item's source is an IAlbumItem, and leaves every other source untouched.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.trackable.pagers;

import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragmentPresenter;

import album.item.AlbumItemSource;

public abstract class AbsTrackableListPresenter extends ListFragmentPresenter<AlbumItemSource> {

    @Override
    public void updateRange(int positionStart, int count) {
        AlbumItemSource attachment = items.get(positionStart);
        Object source = attachment.getSource();
        if (source instanceof IAlbumItem) {
            IAlbumItem item = (IAlbumItem) source;
            item.getPath();
            item.getThumbPath();
            // Album attachments end in a NullPointerException here.
            throw null;
        }
    }
}

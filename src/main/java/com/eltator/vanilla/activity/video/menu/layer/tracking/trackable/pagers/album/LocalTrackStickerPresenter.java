package com.eltator.vanilla.activity.video.menu.layer.tracking.trackable.pagers.album;

import com.eltator.vanilla.activity.video.menu.layer.tracking.trackable.pagers.AbsTrackableListPresenter;

import app.core.VideoUtils;
import app.album.loader.ImageAlbumLoader;
import album.item.AlbumItemSource;
import album.item.impl.AlbumLoadCallback;

import i.m_2;
import i.s.a.l_2;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class LocalTrackStickerPresenter extends AbsTrackableListPresenter {

    @Override
    public void loadData(@NotNull l_2<? super List<AlbumItemSource>, m_2> onSuccess, @NotNull l_2<? super Throwable, m_2> onFailed) {
        // Loads images asynchronously. Only onSuccess goes into the callback; this method never
        // calls onFailed itself.
        new ImageAlbumLoader(VideoUtils.appContext).loadAsync(new AlbumLoadCallback(onSuccess));
    }

    /**
     * No cache here: neither callback is ever called.
     */
    @Override
    public void loadCache(@NotNull l_2<? super List<AlbumItemSource>, m_2> onSuccess, @NotNull l_2<? super Throwable, m_2> onFailed) {

    }

    /**
     * Never reports another page.
     */
    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * Always reports non-empty, even before any data has loaded.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}

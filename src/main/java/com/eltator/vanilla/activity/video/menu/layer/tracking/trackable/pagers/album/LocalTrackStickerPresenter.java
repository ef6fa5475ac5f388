/*
 * Presenter for the local image page of the trackable list. loadData starts an asynchronous image
 * album load using the application context and passes the results to onSuccess through
 * AlbumLoadCallback. The list is a single page, since hasMore is false, and isEmpty reports false
 * both before and after loading.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.trackable.pagers.album;

import com.eltator.vanilla.activity.video.menu.layer.tracking.trackable.pagers.AbsTrackableListPresenter;

import app.core.VideoUtils;
import app.album.loader.ImageAlbumLoader;
import album.item.AlbumItemSource;
import album.item.impl.AlbumLoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class LocalTrackStickerPresenter extends AbsTrackableListPresenter {

    @Override
    public void loadData(@NotNull Function1<? super List<AlbumItemSource>, Unit> onSuccess, @NotNull Function1<? super Throwable, Unit> onFailed) {
        // onFailed is not handed to the loader, so from here only onSuccess can be reached.
        new ImageAlbumLoader(VideoUtils.appContext).loadAsync(new AlbumLoadCallback(onSuccess));
    }

    /**
     * No further page (hasMore is false): neither callback is ever called.
     */
    @Override
    public void loadMore(@NotNull Function1<? super List<AlbumItemSource>, Unit> onSuccess, @NotNull Function1<? super Throwable, Unit> onFailed) {

    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}

/*
 * Handles the reply to a request for a favorite track's download address and starts the file
 * download with it. The subscription is added to the presenter's shared disposable container as
 * soon as it arrives. On success, the URL, the track's save path and the presenter's session id go
 * to the presenter's downloader, which reports back through a FavoriteMusicDownloadListener for
 * the same row position. On failure, the track is marked as failed and its row is redrawn.
 */
package music.favorite.presenter.observer;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.vanilla.activity.music.favorite.presenter.AbsFavoriteMusicListPresenter;
import com.eltator.vanilla.net.model.music.MusicInfo;
import com.eltator.vanilla.net.model.music.MusicUrlWrapper;

import sticker.list.DataCallback;
import app.net.callback.BaseObserver;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteMusicDownloadCallback extends BaseObserver {
    public final MusicInfo musicInfo;
    public final AbsFavoriteMusicListPresenter presenter;
    public final int position;

    public FavoriteMusicDownloadCallback(AbsFavoriteMusicListPresenter presenter,
                                         MusicInfo musicInfo, int position) {
        this.presenter = presenter;
        this.musicInfo = musicInfo;
        this.position = position;
    }

    @Override
    public void onFailure(String s, String s1, Throwable throwable) {
        musicInfo.setIsDownload(MusicInfo.STATE.DOWNLOADFAIL);
        DataCallback dataCallback = presenter.view;
        // The view may be detached; the failed state is still stored on the track, but the row
        // refresh is skipped.
        if (dataCallback != null) {
            dataCallback.onItemChanged(position, musicInfo);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "d");

        presenter.disposables.add(disposable);
    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        Intrinsics.checkNotNullParameter(baseModel, "data");

        // The cast expects a MusicUrlWrapper; any other model type throws ClassCastException here.
        MusicUrlWrapper result = (MusicUrlWrapper) baseModel;
        String downloadUrl = result.getResult().getMusicUrl();

        presenter.downloader
            .download(downloadUrl, musicInfo.getSavePath(),
                new FavoriteMusicDownloadListener(musicInfo, presenter, position, presenter.sessionId));
    }
}

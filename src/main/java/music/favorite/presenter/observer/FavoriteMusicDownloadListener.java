/*
 * Reports one favorite track's file download back to the list. Progress and failure update the
 * shared MusicInfo and redraw its row through the presenter's view, if one is attached. Success
 * marks the track as downloaded and selects it through the presenter. The session id is handed to
 * the ConflictRequestCallback base class unchanged.
 */
package music.favorite.presenter.observer;

import com.eltator.vanilla.activity.music.favorite.presenter.AbsFavoriteMusicListPresenter;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.music.download.ConflictRequestCallback;
import app.music.download.SimpleDownloadRequest;
import sticker.list.DataCallback;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteMusicDownloadListener extends ConflictRequestCallback {
    public final int position;

    public final MusicInfo musicInfo;

    public final AbsFavoriteMusicListPresenter presenter;

    public FavoriteMusicDownloadListener(MusicInfo musicInfo, AbsFavoriteMusicListPresenter presenter,
                                         int position, String session) {
        super(session);
        this.musicInfo = musicInfo;
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onProgress(SimpleDownloadRequest request, float progress) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Scales the fraction to a whole percent and truncates it: 0.456 gives 45.6, which is
        // stored as 45.
        musicInfo.setDownloadProgress((int) (100f * progress));
        DataCallback dataCallback = presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(position, musicInfo);
        }
    }

    @Override
    public void onError(SimpleDownloadRequest request, Exception exception) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(exception, "exception");
        musicInfo.setIsDownload(MusicInfo.STATE.DOWNLOADFAIL);
        DataCallback dataCallback = presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(position, musicInfo);
        }
    }

    @Override
    public void onSuccess(SimpleDownloadRequest request, String result) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(result, "result");
        musicInfo.setIsDownload(MusicInfo.STATE.DOWNLOADED);
        // Success does not redraw the row directly. The presenter selects the track at the same
        // position instead.
        presenter.selectMusic(position);
    }
}

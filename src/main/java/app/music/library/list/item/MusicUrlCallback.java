/*
 * Receives the music URL response requested by DownloadActionClickListener. When a result is
 * present, it downloads the track to the item's save path through the shared Downloader and
 * reports progress to MusicDownloadListener. With no model or result, or when the request fails,
 * it marks the row failed, redraws it and shows a bad-network toast.
 */
package app.music.library.list.item;

import androidx.annotation.Nullable;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.library.adapter.MusicItemRecyclerViewAdapter;
import com.eltator.vanilla.net.model.music.MusicInfo;
import com.eltator.vanilla.net.model.music.MusicUrlWrapper;

import app.core.VideoUtils;
import app.material.toast.ToastUtil;
import app.net.callback.BaseObserver;
import app.media.library.video.io.download.Downloader;

public class MusicUrlCallback extends BaseObserver {
    public final MusicItemRecyclerViewAdapter adapter;
    public final int position;
    public final MusicInfo info;

    public MusicUrlCallback(MusicItemRecyclerViewAdapter adapter, int position, MusicInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onSuccess(BaseModel response) {
        MusicUrlWrapper modelWrapper = (MusicUrlWrapper) response;
        // A null response or result is handled like a network failure, so the row leaves the
        // downloading state.
        if (modelWrapper == null || modelWrapper.getResult() == null) {
            // 下载失败
            info.setIsDownload(MusicInfo.STATE.DOWNLOADFAIL);
            adapter.notifyItemChanged(position);
            ToastUtil.showToast(VideoUtils.appContext.getString(R.string.download_fail_badnetwork));
            return;
        }
        String musicUrl = modelWrapper.getResult().getMusicUrl();
        // The save path comes from the item. The same position is passed on, so progress and
        // completion update the row that started the download.
        Downloader.DownloaderHolder.INSTANCE.download(musicUrl, info.getSavePath(), new MusicDownloadListener(adapter, info, position));
    }

    @Override
    public void onFailure(String code, @Nullable String message, @Nullable Throwable throwable) {
        // 下载失败
        info.setIsDownload(MusicInfo.STATE.DOWNLOADFAIL);
        // Redrawing the row lets it show the failed state, so a later click retries the download.
        adapter.notifyItemChanged(position);
        ToastUtil.showToast(VideoUtils.appContext.getString(R.string.download_fail_badnetwork));
    }
}

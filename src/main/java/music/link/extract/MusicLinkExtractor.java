/*
 * Turns a shared link into a playable local track in two steps that the caller chains. First,
 * resolveLink asks the server to extract audio data from the link and returns the model together
 * with a channel string taken from the link's host. Second, downloadLinkAudio fetches that model's
 * audio URL to a temporary file. AudioDownloadCallback then renames the file by a hash of its
 * content, reads its artist metadata and builds a MusicInfo. Both steps hold their listener only
 * through a weak reference, and each logs an analytics event.
 */
package music.link.extract;

import android.media.MediaMetadataRetriever;
import android.util.Patterns;

import androidx.lifecycle.LifecycleOwner;

import app.core.VideoUtils;
import app.network.service.MontageApi;
import app.core.net.ServiceFactory;
import app.net.callback.BaseObserver;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.net.model.music.MusicInfo;
import com.eltator.vanilla.net.model.music.MusicLinkExtractModel;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;

public final class MusicLinkExtractor {

    /**
     * 根据分享链接解析音频
     *
     * @param owner    activity/fragment...
     * @param link     原链接内容
     * @param listener 回调
     */
    public static void resolveLink(LifecycleOwner owner, String link, LinkResolveListener listener) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // There are three fallbacks. A null link gives an empty host. Text with no web URL gives
        // the whole link. A match that the URL constructor rejects, such as one without a scheme,
        // also gives the whole link.
        String host;
        if (link != null) {
            // 链接解析直接去掉无关内容
            Matcher matcher = Patterns.WEB_URL.matcher(link);
            if (matcher.find()) {
                try {
                    // 域名取 host
                    URL uri = new URL(matcher.group(0));
                    // For a match with a scheme, the channel becomes just its host name, dropping
                    // the path, the query and any share text around it.
                    host = uri.getHost();
                } catch (Exception e) {
                    e.printStackTrace();
                    host = link;
                }
            } else {
                host = link;
            }
        } else {
            host = "";
        }
        // 统计点击
        String channel = Intrinsics.stringPlus(host, "");
        // stringPlus always returns a String, so the channel is never null. The map built from it
        // is logged as a click event before the request is sent.
        HashMap<String, String> map = StringHelpers.checkedSingletonMap(channel, "channel", "channel", channel);
        TrackerHub.instance.trackValues("Audio_Link_Download_Click", map);
        // 解析链接
        ServiceFactory.instance.create(MontageApi.class)
            .extractMusicLink(link)
            .compose(VideoUtils.toRxTransformer(owner))
            .subscribe(new BaseObserver() {
                // The listener is held weakly so the pending request does not keep the caller
                // alive. The request sends the original link, not the host.
                public final WeakReference<LinkResolveListener> listenerRef;

                {
                    listenerRef = new WeakReference<>(listener);
                }

                @Override
                public void onSuccess(BaseModel data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    // The cast is unchecked, and the result model can still be null. A null model
                    // is reported as an error with no throwable.
                    BaseObjModel<MusicLinkExtractModel> result = (BaseObjModel<MusicLinkExtractModel>) data;
                    MusicLinkExtractModel model = result.getResult();
                    LinkResolveListener callback = listenerRef.get();
                    if (callback != null) {
                        if (model == null) {
                            callback.onResolveError(null);
                        } else {
                            callback.onResolved(channel, model);
                        }
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg, Throwable e) {
                    // Only the throwable is passed on; the error code and message stay here.
                    LinkResolveListener callback = listenerRef.get();
                    if (callback != null) {
                        callback.onResolveError(e);
                    }
                }
            });
    }

    /**
     * 下载远端音频文件到本地缓存目录并解析数据
     *
     * @param linkChannel 来源渠道，方便统计
     * @param model       音频数据模型
     * @param listener    回调
     */
    public static void downloadLinkAudio(String linkChannel,
                                         MusicLinkExtractModel model,
                                         final LinkExtractListener listener) {
        Intrinsics.checkNotNullParameter(linkChannel, "linkChannel");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A model with no audio URL fails at once with a null throwable, and no download is
        // started.
        String audioUrl = model.getAudioUrl();
        if (audioUrl == null) {
            listener.onExtractError(null);
            return;
        }
        // All link downloads share a LINK_EXTRACT folder under the app's music files directory;
        // mkdir creates that last level when it is absent.
        File musicFolder = new File(FileUtils.getFilesDir(FileUtils.FILE.MUSIC), "LINK_EXTRACT");
        if (!musicFolder.exists()) {
            musicFolder.mkdir();
        }
        // Every download writes to its own temporary path first. The file is renamed away once it
        // completes.
        File tempMusic = new File(musicFolder, "temp_" + UUID.randomUUID());
        // The random UUID name keeps concurrent downloads from writing to the same temporary file.
        String tempMusicPath = tempMusic.getPath();
        Intrinsics.checkNotNullExpressionValue(tempMusicPath, "savePath");
        // The callback gets the folder and the temporary path so it can rename the finished file
        // in place. Its start time is taken here, just before the task starts.
        AudioDownloadCallback downloadCallback =
            new AudioDownloadCallback(model, audioUrl, musicFolder, tempMusicPath, linkChannel, listener);
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(audioUrl);
        // false tells the downloader that the path is the target file itself, not a directory to
        // put it in.
        downloadTask.setPath(tempMusicPath, false);
        downloadTask.setCallbackProgressTimes(-1);
        downloadTask.setListener(downloadCallback);
        downloadTask.setTag(audioUrl);
        downloadTask.start();
    }

    /**
     * Handles a single link download. Only completed() and error() act; the other overrides do nothing
     * beyond their checks.
     */
    public static final class AudioDownloadCallback extends FileDownloadListener {
        /**
         * Set in the constructor, right before the task starts, and used only to report the
         * download duration.
         */
        public final long startTime;

        public final MusicLinkExtractModel model;
        public final String audioUrl;
        public final File musicFolder;
        public final String savePath;
        public final String linkChannel;
        /**
         * Results for a listener that has been collected are dropped silently, but the file is
         * still renamed.
         */
        public final WeakReference<LinkExtractListener> listenerRef;

        public AudioDownloadCallback(MusicLinkExtractModel model,
                                     String audioUrl,
                                     File musicFolder,
                                     String savePath,
                                     String linkChannel,
                                     LinkExtractListener listener) {
            this.model = model;
            this.audioUrl = audioUrl;
            this.musicFolder = musicFolder;
            this.savePath = savePath;
            this.linkChannel = linkChannel;
            this.startTime = System.currentTimeMillis();

            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void warn(BaseDownloadTask task) {
            Intrinsics.checkNotNullParameter(task, "task");
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Intrinsics.checkNotNullParameter(task, "task");
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Intrinsics.checkNotNullParameter(task, "task");
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Intrinsics.checkNotNullParameter(task, "task");
        }

        @Override
        public void completed(BaseDownloadTask task) {
            Intrinsics.checkNotNullParameter(task, "task");
            try {
                // 文件名
                File tempFile = new File(savePath);
                // The final name is an MD5 string of the file's base64 MD5, so the same audio
                // content always maps to the same name in the folder.
                String uuid = VideoUtils.md5Base64(tempFile) + "";
                String fileName = VideoUtils.md5String(uuid);

                File targetFile = new File(musicFolder, fileName);
                // If the rename fails, the listener gets an error with a null throwable and no
                // metadata is read.
                if (!tempFile.renameTo(targetFile)) {
                    LinkExtractListener callback = listenerRef.get();
                    if (callback != null) {
                        callback.onExtractError(null);
                    }
                    return;
                }

                // This local hides the field of the same name, so from here on savePath means the
                // renamed file, not the temporary one.
                String savePath = targetFile.getPath();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String artist = null;
                // The artist tag is read first, with the album artist tag as a fallback. A data
                // source error reports that exception and stops before any MusicInfo is built.
                try {
                    retriever.setDataSource(savePath);
                    artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    if (artist == null) {
                        artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    LinkExtractListener callback = listenerRef.get();
                    if (callback != null) {
                        callback.onExtractError(e2);
                    }
                    return;
                } finally {
                    // release runs on both the normal path and the early return in the catch
                    // block.
                    retriever.release();
                }
                MusicInfo musicInfo = new MusicInfo(model);
                musicInfo.setSavePath(savePath);
                // The model's own artist wins; the file's tag fills it in only when the model has
                // none.
                if (musicInfo.getArtistName() == null && artist != null) {
                    musicInfo.setArtistName(artist);
                }
                // 解析信息
                LinkExtractListener callback = listenerRef.get();
                // Tracking and delivery happen only while the listener is still reachable.
                if (callback != null) {
                    long takeTime = System.currentTimeMillis() - startTime;
                    HashMap map = StringHelpers.newHashMapChecked(linkChannel, "channel");
                    // The duration is logged in seconds as a float: 2500 ms gives 2.5.
                    map.put("takeTime", takeTime / 1000f);
                    map.put("channel", linkChannel);
                    TrackerHub.instance.trackValues("Auto_Audio_Link_Download_Done", map);

                    callback.onExtracted(musicInfo);
                }
            } catch (Throwable e) {
                // Any throwable escapes unchanged, including checked ones that completed cannot
                // declare.
                throw sneakyThrow(e);
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            Intrinsics.checkNotNullParameter(task, "task");
            Intrinsics.checkNotNullParameter(e, "e");

            e.printStackTrace();
            // Download failures are printed and forwarded with their original throwable.
            LinkExtractListener callback = listenerRef.get();
            if (callback != null) {
                callback.onExtractError(e);
            }
        }

        // Rethrows checked exceptions (e.g. from MediaMetadataRetriever.release()) without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown and the
            // method never returns. The RuntimeException return type only lets callers write throw
            // in front of the call.
            throw (T) thrown;
        }
    }

    /**
     * Result of resolveLink: either the channel taken from the link plus the server's model, or an
     * error whose throwable may be null.
     */
    public interface LinkResolveListener {
        void onResolved(String channel, MusicLinkExtractModel model);

        void onResolveError(Throwable e);
    }

    /**
     * Result of downloadLinkAudio. onExtractError receives null when the model has no URL or the
     * rename fails.
     */
    public interface LinkExtractListener {
        void onExtracted(MusicInfo info);

        void onExtractError(Throwable e);
    }

}

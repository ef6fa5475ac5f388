/*
 * Background job that prepares a template export and starts its upload. It writes the template and
 * protocol files into the MKN files folder under a file lock. It then reads the video's duration
 * and first frame and saves that frame as a PNG cover in the cache. Next it gathers the resource
 * codes of every clip into an upload request. After making sure the OSS credentials are valid, it
 * asks the server for a protocol id: ProtocolUploadConsumer continues the upload on success, and
 * UploadErrorConsumer reports a failure to the manager.
 */
package template.export;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.VersaApplication;
import com.eltator.vanilla.ex.UploadToOssException;
import com.eltator.vanilla.net.model.mkn.UploadMknReq;
import com.eltator.vanilla.template.TemplateRemoteExportManager;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.MKNTrack;
import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNStickerClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;

import app.util.StringHelpers;
import app.core.VideoUtils;
import app.file.external.ExternalFilesDirectory;
import app.log.AppLog;
import app.tordevia.BlockingFuture;
import app.template.api.ApiServiceFactory;
import app.video.util.VideoUtilsKt;
import app.network.service.MknApi;
import app.oss.OssManager;
import app.track.impl.TrackerHub;

import kotlin.collections.CollectionsKt;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 上传mkn
 */
public final class MknUploadTask implements Runnable {
    public final String videoPath;
    public final TemplateRemoteExportManager manager;
    public final MKNTemplate template;
    public final TemplateProtocol protocol;
    /**
     * Passed unchanged to ProtocolUploadConsumer and from there into the package info as extras.
     */
    public final Map params;

    public MknUploadTask(String videoPath, TemplateRemoteExportManager manager, MKNTemplate template, TemplateProtocol protocol, Map params) {
        this.videoPath = videoPath;
        this.manager = manager;
        this.template = template;
        this.protocol = protocol;
        this.params = params;
    }

    @Override
    public void run() {
        try {

            // All three files share this folder, which OssUploadCallback deletes once the required
            // uploads have finished.
            File filesDir = FileUtils.getFilesDir(FileUtils.FILE.MKN_FILE);

            final File mkn = new File(filesDir, "template.mkn");
            final File protocolFile = new File(filesDir, "templateAttached.mkn.mgc");
            // Nothing is written to this file here; ProtocolUploadConsumer fills it once the
            // protocol id is known, before zipping.
            final File mknUrlFile = new File(filesDir, "mknUrlPath");
            ExternalFilesDirectory.INSTANCE.writeLockedFile(filesDir,
                    new MknFilesWriteAction(filesDir, mkn, this.template, protocolFile, this.protocol));

            // -------------------- 第三步：获取视频信息
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Integer duration;
            Bitmap bitmap;
            try {
                retriever.setDataSource(this.videoPath);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration metadata is in milliseconds, and integer division gives whole seconds:
                // "125430" becomes 125. Missing metadata leaves duration null, and the request is
                // sent with it null.
                duration = (time == null ? null : Integer.parseInt(time) / 1000);

                // Asks for the sync frame closest to 1 microsecond, which gives a frame from the
                // start of the video.
                bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                // Released in finally so the retriever is freed even when setDataSource or
                // extraction throws.
                retriever.release();
            }
            // The cover path is fixed, so each run overwrites the previous cover.
            String coverPath = VideoUtils.getAppContext().getCacheDir().getAbsolutePath() + "/cover.png";
            File coverFile = new File(coverPath);
            if (!coverFile.exists()) {
                coverFile.createNewFile();
            }
            // Without a frame the file is left as it was: empty if just created, or an earlier
            // run's cover. It is still zipped and uploaded later.
            if (bitmap != null) {
                try (FileOutputStream coverOut = new FileOutputStream(coverFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, coverOut);
                }
            }


            if (videoPath == null) {
                this.manager.postToHandler(null);
                return;
            }

            // ------------------ 第四步：获取资源code

            String templateName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            UploadMknReq request = new UploadMknReq();
            // The cast requires the application context to be VersaApplication; any other context
            // throws ClassCastException here.
            request.setUserId(((VersaApplication) VideoUtils.getAppContext()).account.getUserId());
            request.setTemplateName(templateName);
            // LinkedHashSet keeps codes in first-seen order and drops duplicates, so a sticker
            // used on two clips is listed once.
            Set<String> set = new LinkedHashSet<>();
            StringBuilder sb = new StringBuilder();
            List<MKNTrack> tracks = this.template.getTemplate().getTracks();
            if (tracks != null) {
                for (MKNTrack track : tracks) {
                    List<MKNClip> clips = track.getClips();
                    if (clips == null) continue;
                    for (MKNClip clip : clips) {
                        MKNVideoClip videoClip = clip.getVideoClip();
                        // Every clip adds one entry per clip kind; a kind the clip lacks adds
                        // null, which is removed after the loop.
                        String videoClipCode = videoClip == null ? null : videoClip.getSourceCode();
                        // 视频code
                        set.add(videoClipCode);
                        String videoClipCoverCode = videoClip == null ? null : videoClip.getThumbnailSourceCode();
                        // 视频封面code
                        set.add(videoClipCoverCode);
                        MKNStickerClip stickerClip = clip.getStickerClip();
                        String stickerClipCode = stickerClip == null ? null : stickerClip.getStickerCode();
                        // 贴纸code
                        set.add(stickerClipCode);
                        String stickerClipCoverCode = stickerClip == null ? null : stickerClip.getThumbnailSourceCode();
                        // 贴纸封面code
                        set.add(stickerClipCoverCode);
                        MKNAudioClip audioClip = clip.getAudioClip();
                        String audioClipCode = audioClip == null ? null : audioClip.getSourceCode();
                        // 音乐code
                        set.add(audioClipCode);

                        MKNTextClip textClip = clip.getTextClip();
                        String textClipCode = textClip == null ? null : textClip.getFontCode();
                        // 文字字体code
                        set.add(textClipCode);
                    }
                }
            }

            // Null and empty entries are removed so they cannot produce blank items in the
            // comma-separated list.
            if (set.contains(null)) set.remove(null);
            if (set.contains("")) set.remove("");

            // Joins the codes with commas and no trailing comma: {"a","b","c"} gives "a,b,c", and
            // an empty set gives "". elementAt walks the set from the start on every call.
            for (int i = 0; i < set.size(); i++) {
                sb.append(i != set.size() - 1 ? CollectionsKt.elementAt(set, i) + "," : CollectionsKt.elementAt(set, i));
            }
            String rcodeStr = sb.toString();

            request.setRcodes(rcodeStr);
            // Size in KiB by integer division: a 1,500,000-byte video gives 1464.
            request.setTemplateSize(new File(this.videoPath).length() / 1024);
            request.setDuration(duration);

            AppLog.debug("TemplateRemoteExportManager", "duration:" + duration);

            // ------------------- 开始上传oss
            try {
                final OssManager oss = OssManager.getInstance(VideoUtils.context);
                // With invalid credentials, the code blocks up to 15 seconds for a refresh; a
                // timeout or failure throws into the catch below.
                if (!oss.isCredentialValid()) {
                    ((BlockingFuture) VideoUtilsKt.fetchAsync(VideoUtils.context)).get(15, TimeUnit.SECONDS);
                }
                MknApi service = ApiServiceFactory.INSTANCE.getService(MknApi.class);
                // The empty action and empty consumer ignore completion and the subscription
                // itself; only success and error are handled.
                service.getProtocolId().subscribe(
                        new ProtocolUploadConsumer(request, mknUrlFile, oss, mkn, protocolFile, coverPath, this.manager, videoPath, filesDir, template, params),
                        // 上传失败
                        new UploadErrorConsumer(this.manager), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            } catch (Exception e) {
                // Failures while getting credentials or starting the request are logged and
                // tracked as an upload error, but no listener is notified.
                e.printStackTrace();
                AppLog.infoAll("TemplateRemoteExportManager", "uploadOss-fail: catch   msg: " + e.getMessage());
                HashMap map = StringHelpers.checkedSingletonMap("uploading", "channel", "channel", "uploading");
                TrackerHub instance = TrackerHub.instance;
                instance.trackValues("Auto_Subtitle_Id_Fail", map);
                String str2 = "Type:" + "uploading" + "; ";
                instance.trackError(new UploadToOssException(str2, e));
            }
        } catch (Throwable throwable) {
            // Anything else, including checked I/O exceptions from the file steps, is rethrown
            // unchanged out of run.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from file I/O) unchanged out of run()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

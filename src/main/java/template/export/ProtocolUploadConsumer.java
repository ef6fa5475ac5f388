/*
 * Continues the export once the server returns a protocol code. It stores the code in the request
 * and writes the future origin video URL with the code as JSON to mknUrlFile. It then zips that
 * file with the template, the protocol and the cover into a ".clp" archive named after the code.
 * Finally it starts five OSS uploads: video, template, protocol, cover and archive. Each upload
 * gets its own OssUploadCallback sharing the request, so the request is submitted once the needed
 * URLs are filled.
 */
package template.export;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.net.model.mkn.UploadMknReq;
import com.eltator.vanilla.oss.OssUploader;
import com.eltator.vanilla.oss.UploadObject;
import com.eltator.vanilla.template.TemplateRemoteExportManager;
import com.eltator.vanilla.template.business.model.UploadMKNResult;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import app.core.VideoUtils;
import app.oss.OssManager;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProtocolUploadConsumer implements Consumer {
    public final UploadMknReq request;
    public final File mknUrlFile;
    public final OssManager oss;
    public final File mknFile;
    public final File protocolFile;
    public final String coverImagePath;
    public final TemplateRemoteExportManager manager;
    public final String videoPath;
    public final File mknFolder;
    public final MKNTemplate template;
    public final Map extras;


    public ProtocolUploadConsumer(UploadMknReq request, File mknUrlFile, OssManager oss, File mknFile, File protocolFile, String coverImagePath, TemplateRemoteExportManager manager, String videoPath, File mknFolder, MKNTemplate template, Map extras) {
        this.request = request;
        this.mknUrlFile = mknUrlFile;
        this.oss = oss;
        this.mknFile = mknFile;
        this.protocolFile = protocolFile;
        this.coverImagePath = coverImagePath;
        this.manager = manager;
        this.videoPath = videoPath;
        this.mknFolder = mknFolder;
        this.template = template;
        this.extras = extras;
    }

    @Override
    public final void accept(Object response) {
        BaseObjModel objModel = (BaseObjModel) response;
        this.request.setProtocolCode((String) objModel.getResult());

        // The URL is built before any upload from the OSS host and the video's object key, the
        // same key the loop below uploads it under.
        String originVideoUrl = Intrinsics.stringPlus(oss.getCredentials().getHost(), VideoUtils.getObjectKey(videoPath));

        // 本地路径
        FileUtils.writeJson(mknUrlFile, new UploadMKNResult(originVideoUrl, request.getProtocolCode()));

        // --------------- 1.2 压缩上传的文件
        String clpCacheData = FileUtils.getFilesDir(FileUtils.FILE.MKN_CACHE_FILE).getAbsolutePath() + File.separator;

        // The archive goes into the MKN cache folder with a ".clp" suffix, named after the
        // protocol code. Its returned path is both uploaded and passed to each callback as clpPath
        // for matching.
        String zipClpFile = FileUtils.zipFiles(
                CollectionsKt.arrayListOf(
                        mknUrlFile.getAbsolutePath(),
                        mknFile.getAbsolutePath(),
                        protocolFile.getAbsolutePath(),
                        coverImagePath
                ),
                clpCacheData, ".clp", this.request.getProtocolCode()
        );
        // ------------- 1.3 上传至oss
        LinkedHashMap<String, UploadObject.UploadMIME> uploads = new LinkedHashMap<>();
        uploads.put(videoPath, UploadObject.UploadMIME.VIDEO);
        uploads.put(mknFile.getAbsolutePath(), UploadObject.UploadMIME.ANY);
        uploads.put(protocolFile.getAbsolutePath(), UploadObject.UploadMIME.ATTACHMENT_PROTOCOL);
        uploads.put(coverImagePath, UploadObject.UploadMIME.JPG);
        uploads.put(zipClpFile, UploadObject.UploadMIME.ANY);
        for (Map.Entry<String, UploadObject.UploadMIME> entry : uploads.entrySet()) {
            String path = entry.getKey();
            // The object key comes from the path, so the video's key matches the URL written into
            // the JSON above.
            String objectKey = VideoUtils.getObjectKey(path);
            new OssUploader()
                    .upload(VideoUtils.context, oss, objectKey, new UploadObject(path, entry.getValue()), false,
                            new OssUploadCallback(path, request, zipClpFile, mknFolder, manager, oss, template, extras));
        }
    }

}

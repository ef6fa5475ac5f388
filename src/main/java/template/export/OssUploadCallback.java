/*
 * Listener for one file's OSS upload; ProtocolUploadConsumer creates five of them, all sharing one
 * request. Each success stores its URL in the request field chosen by the file's path. The
 * instance that finds the origin video, template, attached protocol and archive URLs all set
 * deletes the local MKN folder and submits the request through addMknProtocol. PackageInfoConsumer
 * handles that request's success and ExportErrorConsumer its failure. Every failed upload posts
 * its message to the manager and records a tracking event and an error.
 */
package template.export;

import android.annotation.SuppressLint;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.ex.UploadToOssException;
import com.eltator.vanilla.net.model.mkn.UploadMknReq;
import com.eltator.vanilla.template.TemplateRemoteExportManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import app.template.api.ApiServiceFactory;
import app.network.service.MknApi;
import app.oss.OssManager;
import app.oss.UploadListener;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class OssUploadCallback implements UploadListener {

    /**
     * Local path this instance uploads; its suffix, or an exact match with clpPath, selects the
     * request field.
     */
    public final String filePath;
    public final UploadMknReq request;
    /**
     * Path of the zipped archive; it is matched by equality because its ".clp" suffix matches none
     * of the tests above it.
     */
    public final String clpPath;
    /**
     * Local working folder, deleted once all four required URLs are present.
     */
    public final File mknFolder;
    public final TemplateRemoteExportManager manager;
    public final OssManager oss;
    public final MKNTemplate template;
    public final Map<String, String> extras;


    public OssUploadCallback(
            String filePath,
            UploadMknReq request,
            String clpPath,
            File mknFolder,
            TemplateRemoteExportManager manager,
            OssManager oss,
            MKNTemplate template,
            Map<String, String> extras) {
        this.filePath = filePath;
        this.request = request;
        this.clpPath = clpPath;
        this.mknFolder = mknFolder;
        this.manager = manager;
        this.oss = oss;
        this.template = template;
        this.extras = extras;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long varCurrentSize, long varTotalSize) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onSuccess(String picUrl) {

        boolean z = false;


        Intrinsics.checkNotNullParameter(picUrl, "picUrl");
        // The uploads report on the OSS client's threads, several at the same moment: each sets its URL and
        // checks the set under the request's lock, so only the callback that completes it sends the request.
        synchronized (this.request) {
            // Checked in order; the video path matches none of the tests and ends in the last
            // branch, so ".../clip.mp4" sets the origin video URL.
            if (StringsKt.endsWith(this.filePath, "template.mkn", false)) {
                this.request.setVmmlUrl(picUrl);
            } else if (StringsKt.endsWith(this.filePath, "templateAttached.mkn.mgc", false)) {
                this.request.setMknAttachedUrl(picUrl);
            } else if (StringsKt.endsWith(this.filePath, ".png", false)) {
                this.request.setCoverUrl(picUrl);
                // The cover completes none of the four URLs below: a cover arriving after them sends no second request.
                return;
            } else if (Intrinsics.areEqual(this.filePath, this.clpPath)) {
                this.request.setClpUrl(picUrl);
            } else {
                this.request.setOriginVideoUrl(picUrl);
            }

            // Only these four URLs are required; the cover URL is set when it arrives but never
            // gates the submission.
            if (this.request.getOriginVideoUrl() != null && this.request.getVmmlUrl() != null && this.request.getMknAttachedUrl() != null && this.request.getClpUrl() != null) {
                z = true;
            }
        }
        // Deletion and the network call run outside the lock, so other callbacks are not held up
        // by them.
        if (z) {

            // Local files are removed before the submission, so they are already gone if
            // addMknProtocol fails.
            FileUtils.deleteRecursively(this.mknFolder);

            TemplateRemoteExportManager manager = this.manager;
            UploadMknReq request = this.request;
            OssManager oss = this.oss;
            MKNTemplate template = this.template;
            Map extras = this.extras;


            Objects.requireNonNull(manager);
            MknApi service = ApiServiceFactory.INSTANCE.getService(MknApi.class);

            service.addMknProtocol(request).subscribe(
                    new PackageInfoConsumer(oss, request, extras, manager, template)
                    , new ExportErrorConsumer(manager),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer());


        }


    }

    @Override
    public void onFailure(String msg, Exception clientExcepion, Exception serviceException) {
        // These Kotlin checks throw if any argument is null, before the manager hears of the
        // failure.
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(clientExcepion, "clientExcepion");
        Intrinsics.checkNotNullParameter(serviceException, "serviceException");

        // Each failing upload posts its own message, so several failed files produce several
        // errors for the listeners.
        this.manager.postToHandler(msg);

        Intrinsics.checkNotNullParameter("uploading", "channel");
        HashMap map = new HashMap();
        map.put("channel", "uploading");

        TrackerHub trackerHub = TrackerHub.instance;
        trackerHub.trackValues("Auto_Subtitle_Id_Fail", map);

        String str2 = "Type:" + "uploading" + "; " + msg;

        // The error is tracked with the message text only and no cause.
        trackerHub.trackError(new UploadToOssException(str2, null));


    }
}

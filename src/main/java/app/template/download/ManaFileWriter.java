package app.template.download;

import app.core.VideoUtils;
import app.oss.OssManager;
import app.oss.UploadListener;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadState;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Ref;

/**
 * Upload listener for one group of OssUploadTask: keeps the group's uploaded bytes in the owner's
 * progress map, reports the share of all groups' bytes as UPLOADING, and on success hands the
 * uploaded file's URL to the owner for the group's code.
 */
public final class ManaFileWriter implements UploadListener {
    public final UploadResourceDelegate owner;
    public final Map.Entry<String, List<IMKNResource>> group;
    public final Ref.FloatRef lastProgress;
    public final Ref.FloatRef totalFileSize;

    public ManaFileWriter(UploadResourceDelegate owner, Map.Entry<String, List<IMKNResource>> group,
                          Ref.FloatRef lastProgress, Ref.FloatRef totalFileSize) {
        this.owner = owner;
        this.group = group;
        this.lastProgress = lastProgress;
        this.totalFileSize = totalFileSize;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long progress, long max) {
        owner.progressMap.put(group.getKey(), (float) progress);
        float uploaded = 0F;
        for (Float size : owner.progressMap.values()) {
            uploaded += size;
        }
        float percentage = totalFileSize.element > 0F ? uploaded / totalFileSize.element * 100F : 0F;
        // Only a higher share is reported, so the bar never goes back while groups run side by side.
        if (percentage > lastProgress.element) {
            lastProgress.element = percentage;
            owner.dispatchState(UploadState.UPLOADING, percentage, null);
        }
    }

    @Override
    public void onSuccess(String objectName) {
        String url = OssManager.getInstance(VideoUtils.appContext).getCredentials().getEndpoint() + objectName;
        owner.uploadGroup(url, group);
    }

    @Override
    public void onFailure(String objectName, Exception clientException, Exception serviceException) {
        Exception cause = clientException != null ? clientException : serviceException;
        owner.dispatchState(UploadState.UPLOAD_FAIL, 0F, cause != null ? cause.getMessage() : objectName);
    }
}

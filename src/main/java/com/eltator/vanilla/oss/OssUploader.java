package com.eltator.vanilla.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;


import app.core.VideoUtils;
import app.oss.DatabaseInsertTask;
import app.oss.OssManager;
import app.oss.UploadListener;

/**
 * Puts one local file into the OSS bucket of the given manager (its client and bucket come from
 * the upload credentials) and reports start, progress, success and failure to the listener. The
 * listener gets the object key; callers join it to the credentials' endpoint to make the URL.
 */
public class OssUploader {

    /**
     * @param objectName the object key; null uses the MD5 of the file path
     * @param saveRecord also write the upload into the upload log (id, path, type)
     */
    public OSSAsyncTask<PutObjectResult> upload(Context context, OssManager manager, String objectName,
                                                final UploadObject object, final boolean saveRecord,
                                                final UploadListener listener) {
        final String key = objectName != null ? objectName : VideoUtils.md5String(object.path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(object.mime.contentType);
        PutObjectRequest request = new PutObjectRequest(manager.bucket, key, object.path, metadata);
        request.setProgressCallback((req, currentSize, totalSize) -> listener.onProgress(currentSize, totalSize));
        listener.onStart();
        return manager.ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (saveRecord) {
                    new Thread(new DatabaseInsertTask(key, object.path, object.mime.name())).start();
                }
                listener.onSuccess(key);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                listener.onFailure(key, clientException, serviceException);
            }
        });
    }
}

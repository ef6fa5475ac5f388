/*
 * Adapts upload-listener events to a ResultCallback<String>. Only a successful result is passed
 * on; start, progress and failure events are dropped.
 */
package app.net.callback2;

import app.net.callback.ResultCallback;
import app.oss.UploadListener;

public final class StringResultCallback implements UploadListener {

    public final ResultCallback<String> callback;

    public StringResultCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long curSize, long totalSize) {

    }

    @Override
    public void onSuccess(String result) {
        // A null callback is allowed, and a success result is then discarded.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(String objectKey, Exception e, Exception encryptError) {

    }
}

/*
 * Passes the file chooser's result to the web page's pending file-path callback, which the web
 * activity holds.
 */
package app.web.insets;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.eltator.vanilla.activity.web.WebActivity;

public final class FileChooserResultCallback implements ActivityResultCallback<ActivityResult> {
    public final WebActivity activity;

    public FileChooserResultCallback(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Uri[] uris = null;
        // Result code 0 is the platform's cancel code.
        if (resultCode == 0) {
            // cancelled: tell the page that nothing was picked
            ValueCallback callback = this.activity.getFilePathCallback();
            if (callback != null) {
                callback.onReceiveValue(null);
            }
        } else {
            // Any other code, including success (-1), takes the picked URI from the result intent.
            // A missing intent or URI yields null rather than an empty array, so the page sees the
            // same value as for a cancel.
            Intent data = result.getData();
            Uri uri;
            if (data == null) {
                uri = null;
            } else {
                uri = data.getData();
            }
            // The callback is fetched from the activity at delivery time and skipped when null.
            ValueCallback callback = this.activity.getFilePathCallback();
            if (callback != null) {
                callback.onReceiveValue(uri != null ? new Uri[]{uri} : uris);
            }
        }
    }
}

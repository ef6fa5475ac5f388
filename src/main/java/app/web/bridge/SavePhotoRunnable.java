/*
 * Turns a base64-encoded image from the web page into a PNG file in the DCIM directory given by
 * FileUtils, then has the media scanner index it. A missing, empty or undecodable payload ends the
 * run with no file and no callback. After writing, a SavePhotoSuccessRunnable is posted to the
 * main handler so the page learns of the save on the UI thread.
 */
package app.web.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.Base64;

import app.util.store.TaskExecutors;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.js.BridgeJs;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class SavePhotoRunnable implements Runnable {
    public final BridgeJs bridge;
    public final String base64;
    public final WebActivity webActivity;

    public SavePhotoRunnable(BridgeJs bridge, String base64, WebActivity webActivity) {
        this.bridge = bridge;
        this.base64 = base64;
        this.webActivity = webActivity;
    }

    @Override
    public final void run() {
        BridgeJs this$0 = bridge;
        String base64 = this.base64;
        WebActivity webActivity = this.webActivity;
        // Each captured value is checked for null before any work, so a null throws rather than
        // skipping quietly.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(base64, "$base64");
        Intrinsics.checkNotNullParameter(webActivity, "$webActivity");
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64)) {
            try {
                // Base64.decode throws IllegalArgumentException on bad input, caught below;
                // decodeByteArray returns null when the bytes are not a supported image, which the
                // null check then handles.
                final byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return;
        }
        // A random UUID name keeps each save from overwriting an earlier file.
        File saveFile = new File(FileUtils.getDcimVanillaDir(), UUID.randomUUID() + ".png");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(saveFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            MediaScannerConnection.scanFile(
                    webActivity.getApplicationContext(),
                    new String[]{saveFile.getPath()}, null, null
            );
            //保存成功后的逻辑
            ((TaskExecutors.Holder) null).executors.mainHandler.post(new SavePhotoSuccessRunnable(webActivity));
        } catch (Exception exception) {
            // Any failure while writing or scanning is only logged, and the success runnable is
            // not posted.
            exception.printStackTrace();
        } finally {
            // The stream is closed whether or not writing succeeded; a close failure is logged,
            // not thrown.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

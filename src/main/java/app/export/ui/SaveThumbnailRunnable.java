/*
 * Runnable that saves a ShareFragment's thumbnail bitmap as a PNG in the fragment's cache
 * directory, then hands the share step to the activity's UI thread. The file name comes from the
 * fragment's fileHash, so a thumbnail already written for the same hash is reused rather than
 * rewritten. Any failure, including an unset field, is caught and printed, and the share step then
 * never runs.
 */
package app.export.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.activity.export.ShareFragment;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class SaveThumbnailRunnable implements Runnable {

    public final ShareFragment shareFragment;

    public final FragmentActivity activity;


    public SaveThumbnailRunnable(ShareFragment shareFragment, FragmentActivity fragmentActivity) {
        this.shareFragment = shareFragment;
        this.activity = fragmentActivity;
    }

    @Override //java.lang.Runnable
    public final void run() {
        ShareFragment shareFragment = this.shareFragment;
        Activity activity = this.activity;
        int DEFAULT_VALUE = ShareFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(shareFragment, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$it");
        try {
            File cacheDir = shareFragment.cacheDir;
            // cacheDir, fileHash and thumbnail must all be set before this runs. An unset one
            // throws, and the exception lands in the catch below.
            if (cacheDir != null) {
                // Creates the missing directory chain. If that fails, opening the output stream
                // throws FileNotFoundException, which is caught.
                if (!cacheDir.exists()) {
                    File cacheDir2 = shareFragment.cacheDir;
                    if (cacheDir2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCacheFile");
                        throw null;
                    }
                    cacheDir2.mkdirs();
                }
                File cacheDir3 = shareFragment.cacheDir;
                if (cacheDir3 != null) {
                    String absolutePath = cacheDir3.getAbsolutePath();
                    String fileHash = shareFragment.fileHash;
                    if (fileHash != null) {
                        // Example: fileHash "abc" gives the file abc.png inside the cache
                        // directory.
                        String fileName = Intrinsics.stringPlus(fileHash, ".png");
                        File file = new File(absolutePath, fileName);
                        // An existing file is kept as it is, even if the current bitmap differs.
                        if (!file.exists()) {
                            FileOutputStream stream = new FileOutputStream(file);
                            Bitmap thumbnail = shareFragment.thumbnail;
                            if (thumbnail != null) {
                                // PNG is lossless, so the quality value 100 has no effect on the
                                // output.
                                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.flush();
                                stream.close();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mThumbnail");
                                throw null;
                            }
                        }
                        // This runs whether the file was just written or already existed.
                        // runOnUiThread runs it at once if already on the UI thread, and otherwise
                        // posts it.
                        activity.runOnUiThread(new ShareVideoRunnable(shareFragment, file));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mOutPutFileName");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mCacheFile");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mCacheFile");
                throw null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

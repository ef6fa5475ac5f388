/*
 * Shared completion callback for a MediaScannerConnection scan. When a scan finishes, it reads the
 * pending thumbnail held by ExportActivity's companion; the path and uri go unread.
 */
package app.export.ui;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.eltator.vanilla.activity.export.ExportActivity;

public final class ExportScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final ExportScanListener instance = new ExportScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Bitmap bitmap = ExportActivity.Companion.getPendingThumbnail();
    }
}

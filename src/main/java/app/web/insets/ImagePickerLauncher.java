/*
 * Permission callback that opens an image picker through the web activity's file chooser launcher
 * once access is granted. The picked image comes back through that launcher's result callback.
 */
package app.web.insets;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.web.WebActivity;

import app.tordevia.PermissionHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ImagePickerLauncher implements PermissionHelper.PermissionCallback {
    public final WebActivity activity;

    public ImagePickerLauncher(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onGranted() {
        // If external storage is unavailable, the picker is not opened.
        if (!FileUtils.isExternalStorageAvailable()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wraps the pick intent in a system chooser, so the user can choose which app to pick
        // from.
        Intent intent2 = Intent.createChooser(intent, "请选择图片");
        ActivityResultLauncher<Intent> activityResultLauncher = this.activity.fileChooserLauncher;
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent2);
        } else {
            // An unset launcher throws Kotlin's uninitialized-property exception, naming
            // mTackFileLauncher.
            Intrinsics.throwUninitializedPropertyAccessException("mTackFileLauncher");
            throw null;
        }
    }
}

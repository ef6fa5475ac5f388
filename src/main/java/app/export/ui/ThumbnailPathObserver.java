/*
 * Observer that takes an image file path, decodes the image at a size fitted to the activity's
 * scale image view, and loads the result into that view. Decoding runs twice: first for the bounds
 * only, then for the pixels, with density scaling set so the chosen side matches the view.
 */
package app.export.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.export.SelectThumbActivity;
import com.eltator.vanilla.widget.image.ScalableImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailPathObserver implements Observer {

    public final SelectThumbActivity activity;

    public ThumbnailPathObserver(SelectThumbActivity selectThumbActivity) {
        this.activity = selectThumbActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SelectThumbActivity activity = this.activity;
        String str = (String) obj;
        int DEFAULT_INDEX = SelectThumbActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ScalableImageView scaleImage = activity.getBinding().scaleImage;
        View scaleView = activity.getBinding().scaleImage;
        Intrinsics.checkNotNullExpressionValue(scaleView, "binding.scaleImage");
        Intrinsics.checkNotNullExpressionValue(str, "it");
        Intrinsics.checkNotNullParameter(scaleView, "<this>");
        Intrinsics.checkNotNullParameter(str, "path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. The flag is
        // then cleared so the second call decodes the image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        options.inJustDecodeBounds = false;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int targetDensity;
        // Scale wide images to the view's height, others to the view's width
        if (((float) outWidth) / outHeight > 1.6f) {
            // The decoder scales by inTargetDensity / inDensity. Example: a 1920x1080 image (ratio
            // 1.78) shown in a 600 px tall view is scaled by 600/1080 to about 1067x600.
            options.inDensity = outHeight;
            targetDensity = scaleView.getHeight();
        } else {
            // Example: a 1080x1920 image (ratio 0.56) shown in a 900 px wide view is scaled by
            // 900/1080 to 900x1600.
            options.inDensity = outWidth;
            targetDensity = scaleView.getWidth();
        }
        options.inTargetDensity = targetDensity;
        Bitmap bitmap = BitmapFactory.decodeFile(str, options);
        // decodeFile returns null when the file cannot be decoded, and this check then throws.
        Intrinsics.checkNotNullExpressionValue(bitmap, "decodeFile(path, options)");
        scaleImage.loadBitmap(bitmap);
    }
}

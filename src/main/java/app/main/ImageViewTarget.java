/*
 * Glide target that writes the loaded bitmap into the wrapped ImageView. On failure or when the
 * request is cleared, the drawable Glide supplies, which may be null, is set instead, so a cleared
 * request leaves no stale bitmap. The MainActivity argument is not kept.
 */
package app.main;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltator.vanilla.activity.MainActivity;

public class ImageViewTarget extends CustomViewTarget<ImageView, Bitmap> {

    public ImageViewTarget(MainActivity mainActivity, ImageView imageView) {
        super(imageView);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        view.setImageBitmap(bitmap);
    }


    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}

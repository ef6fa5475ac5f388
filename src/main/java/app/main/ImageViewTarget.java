package app.main;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.activity.MainActivity;

public class ImageViewTarget extends g.e.a.p.h.d_2 {

    public ImageViewTarget(MainActivity mainActivity, ImageView imageView) {
        super(imageView);
    }

    @Override
    public void g(@NonNull Object resource, @Nullable g.e.a.p.i.b transition) {
        // The resource must be a Bitmap, or the cast throws.
        Bitmap bitmap = (Bitmap) resource;
        ((ImageView) super.b).setImageBitmap(bitmap);
    }


    @Override
    public void j(@Nullable Drawable drawable) {
        ((ImageView) super.b).setImageDrawable(drawable);
    }
}

package app.template.edit2;

import android.graphics.Bitmap;

@i.c_2
public interface BitmapProvider {
    Bitmap getBitmap();
}

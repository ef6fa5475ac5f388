/*
 * Single-method contract for anything that can hand out a bitmap on demand.
 */
package app.template.edit2;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap getBitmap();
}

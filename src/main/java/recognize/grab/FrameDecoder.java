/*
 * Decodes an image file into an ARGB_8888 bitmap and shrinks it to the box that VideoProbe
 * computes from its size.
 */
package recognize.grab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.recognize.spi.VideoProbe;

public class FrameDecoder implements FrameCache {

    @Override
    public Bitmap getFrame(final String file, final long marginUs) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        if (bitmap == null) {
            return null;
        }
        int[] rawSize = VideoProbe.holder.get()
                .computeBox(bitmap.getWidth(), bitmap.getHeight(), false);
        int outWidth = Math.round(rawSize[0]);
        int outHeight = Math.round(rawSize[1]);

        // Only the width decides. A 1920x1080 decode with a 960x540 box is scaled down, while a
        // decode no wider than the box is returned as decoded and never enlarged.
        if (bitmap.getWidth() > outWidth) {
            return Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        } else {
            return bitmap;
        }
    }

    @Override
    public void destroy() {
    }
}

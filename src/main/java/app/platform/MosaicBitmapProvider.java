/*
 * Supplies the default tile bitmap for building mosaics, decoded from a bundled drawable, and a
 * sample size taken from the thumbnail loader.
 */
package app.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eltator.library.video.seek.view.R;

import app.core.AppUtils;
import app.core.common.provider.BitmapProvider;
import app.thumbnail.loader.ThumbnailTaskListener;

/**
 * 提供生成马赛克用到默认图片
 */
public final class MosaicBitmapProvider implements BitmapProvider {

    @Override
    public Bitmap getBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and height, a quarter of the pixels; if
        // decoding fails, null is returned.
        options.inSampleSize = 2;
        Bitmap mosaicBmp = BitmapFactory.decodeResource(
                AppUtils.sAppContext.getResources(),
                R.drawable.bg_mosaic_cell,
                options
        );
        return mosaicBmp;
    }

    @Override
    public int getSampleSize() {
        return ThumbnailTaskListener.getAlignedThumbSize();
    }
}

/*
 * Returns a blank ARGB_8888 bitmap with the same size as the image file at maskPath, without its
 * pixels.
 */
package com.eltator.library.video.core.op.fx.mask.reader

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal class MaskBitmapProvider(private val maskPath: String) : () -> Bitmap {

  override fun invoke(): Bitmap {
    val options = BitmapFactory.Options()
    // Bounds-only decode: fills outWidth and outHeight and loads no pixels.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(maskPath, options)
    return Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888)
  }
}

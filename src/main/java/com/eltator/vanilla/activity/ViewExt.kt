/*
 * Produces bitmaps from a view's own drawing or from a URL and delivers them to callbacks on the
 * main thread. The URL loads block inside an IO context. The second URL variant also passes the
 * callback the scope it runs in.
 */
package com.eltator.vanilla.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun View.getBitmap(onBitmapReady: (Bitmap)-> Unit) {
    // Uses the view's current size. If the view has not been laid out and either size is zero,
    // createBitmap throws and the callback is not called.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    withContext(Dispatchers.Main) {
        onBitmapReady(bitmap)
    }
}

suspend fun View.getBitmapByUrl(url: String, onResourceReady: (Bitmap)-> Unit) {
    val bm : Bitmap? =
        withContext(Dispatchers.IO) {
            // submit() with no size requests the image at its original dimensions. Any exception
            // from get() propagates out of this suspend function to the caller.
            Glide.with(context)
                .asBitmap()
                .load(url)
                .submit()
                .get()
        }
    withContext(Dispatchers.Main) {
        // The callback runs only when a bitmap was produced.
        bm?.let {
            onResourceReady(it)
        }
    }
}

suspend fun View.getBitmapByUrl2(url: String, onResourceReady: (Bitmap, CoroutineScope)-> Unit) {
    val bm : Bitmap? =
        withContext(Dispatchers.IO) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .submit()
                .get()
        }
    withContext(Dispatchers.Main) {
        // The callback also receives the main-thread scope it runs in
        bm?.let {
            onResourceReady(it, this)
        }
    }
}

/*
 * Loads an image from a URL with Glide at a 100x100 target size, encodes it as PNG bytes and hands
 * the bytes to a callback on the main thread. The blocking load and the encoding run in a
 * coroutine on the IO dispatcher. If loading fails, the error is logged and the callback is never
 * called.
 */
package com.eltator.vanilla.activity

import android.graphics.Bitmap
import com.eltator.vanilla.base.activity.BaseActivity
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun BaseActivity.loadImageUrlInByteArray(url: String, callback: (ByteArray)-> Unit) {
    GlobalScope.launch(Dispatchers.IO) {
        val bitmap = try {
            // get() blocks until Glide finishes, which is why this runs on the IO dispatcher.
            Glide.with(this@loadImageUrlInByteArray)
                    .asBitmap()
                    .load(url)
                    .submit(100, 100)
                    .get()
        } catch (e: Exception) {
            e.printStackTrace()
            return@launch
        }

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        try {
            stream.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The byte array is complete before this point, so the callback only ever receives
        // finished PNG data.
        withContext(Dispatchers.Main) {
            callback(byteArray)
        }
    }
}

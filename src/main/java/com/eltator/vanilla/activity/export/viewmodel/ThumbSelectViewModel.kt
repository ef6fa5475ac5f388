/*
 * Captures a View's pixels into an ARGB_8888 bitmap, writes it as a JPEG into the video-thumb
 * cache directory and passes the file's absolute path to the caller's callback. On API 26 and
 * above, PixelCopy copies the view's region of its Activity window, and PixelCopyCallback delivers
 * the result on the main handler. Older versions draw the view's drawing cache onto the bitmap
 * instead. Both paths end in the same saveImage lambda.
 */
package com.eltator.vanilla.activity.export.viewmodel

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.view.PixelCopy
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.store.MainHandler
import app.main.PixelCopyCallback
import com.eltator.library.base.utils.file.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class ThumbSelectViewModel(application: Application) : AndroidViewModel(application) {


    val thumbLiveData by lazy { MutableLiveData<Long>() }


    val thumbLocalLiveData by lazy {
        MutableLiveData<String>()
    }

    fun saveBitmap(view: View, callback: (String) -> Unit) {
        viewModelScope.launch {
            // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view is skipped
            // and the callback is never called.
            if (view.width<=0 ||view.height <=0){
                return@launch
            }
            // The bitmap takes four bytes per pixel, so a 1080x608 view needs about 2.6 MB.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.TRANSPARENT)

            // 获取 View 在窗口中的位置
            val locations = IntArray(2)
            // PixelCopy reads from the window's surface, so the copy rectangle must be in window
            // coordinates, not view-local ones.
            view.getLocationInWindow(locations)

            // The file name is fixed, so each capture overwrites the previous thumbnail before its
            // path is reported.
            val saveImage = { bitmapReady: Bitmap ->
                val output = FileUtils.getCacheDir(FileUtils.CACHE.VIDEO_THUMB)
                val task = File(output, "thumbSelect" + ".jpg")
                FileOutputStream(task).use { fOut ->
                    // 将截图内容保存到指定 File 并回调其路径
                    bitmapReady.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                    fOut.flush()
                }
                val path = task.absolutePath
                callback(path)
            }


            // Android Api 26以上使用 PixelCopy APIs 进行 Surface 截图
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                   // The view's context must be an Activity. A view at window position (0,200)
                   // that is 1080x608 gives Rect(0,200,1080,808).
                   PixelCopy.request(
                       (view.getContext() as Activity).window,  // View 所在 Activity 的 Window
                       Rect(  // View 在窗口中所占的区域
                           locations[0],
                           locations[1],
                           locations[0] + view.getWidth(),
                           locations[1] + view.getHeight()
                       ),
                       bitmap,
                       PixelCopyCallback(saveImage, bitmap), // callback
                       MainHandler.Holder.instance.handler  // 执行线程主要为了调用 onPixelCopyFinished()
                   )
                } catch (e: IllegalArgumentException) {
                    // When PixelCopy rejects its arguments, the error is only printed and the
                    // callback never fires.
                    e.printStackTrace()
                }
            } else {
                // The drawing cache is built, drawn at the bitmap's origin and then destroyed, so
                // the view does not keep it afterwards.
                view.isDrawingCacheEnabled = true
                view.buildDrawingCache()
                val pain = Paint(Paint.ANTI_ALIAS_FLAG)
                canvas.drawBitmap(view.drawingCache, 0f, 0f, pain)
                view.destroyDrawingCache()
                // Saving and the callback run on the main thread here, matching the PixelCopy
                // path's main-handler delivery.
                withContext(Dispatchers.Main) { saveImage(bitmap) }

            }
        }
    }

}

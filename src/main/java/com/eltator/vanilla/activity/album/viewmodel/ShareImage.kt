/*
 * Loads the image at imageUrl as a bitmap and picks a share channel from shareType. Inside the
 * loader's scope, the bitmap is JPEG-compressed on the IO dispatcher. The link arguments are then
 * built and shared on the main thread. A failure or an unavailable channel ends in a toast.
 */
package com.eltator.vanilla.activity.album.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import app.core.loadBitmapByUrl
import app.material.toast.ToastUtil
import com.eltator.share.args.LinkShareArgs
import com.eltator.share.impl.SystemShare
import com.eltator.share.impl.WeChatShare
import com.eltator.share.impl.WeiBoShare
import com.eltator.vanilla.R
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onShareSuccess gets true only for the system share and false for other channels; it is not
 * called on an error or when the channel cannot share.
 */
suspend fun share(
    view: View,
    imageUrl: String,
    shareType: Int,
    link: String,
    onShareSuccess: (Boolean)->Unit
) {
    loadBitmapByUrl(view, imageUrl) { bitmap, scope ->
        val share = when(shareType){
            SHARE_TYPE_SYSTEM -> SystemShare()
            SHARE_TYPE_WB -> WeiBoShare()
            else -> WeChatShare()
        }
        share.init(view.context as Activity)
        if (share.canShare()) {
            scope.launch {
                try {
                    val linkArgs = LinkShareArgs()
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // The loop subtracts 5 before it compresses, so the first attempt runs at
                    // quality 100; byteSize starts at the limit so the loop runs at least once.
                    var quality = 105
                    var byteSize = 32768
                    withContext(Dispatchers.IO) {
                        // Re-encode with lower JPEG quality until the thumbnail is below 32 KB
                        while (byteSize >= 32768 && quality > 5) {
                            // Emptying the stream first means each pass measures only the newest
                            // encoding.
                            byteArrayOutputStream.use {
                                it.flush()
                                it.reset()
                            }
                            // Quality goes 100, 95, down to 5; the loop stops after the pass at 5
                            // even if the result is still 32768 bytes or more.
                            quality -= 5
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
                            byteSize = byteArrayOutputStream.toByteArray().size
                        }
                    }
                    withContext(Dispatchers.Main) {
                        val array = byteArrayOutputStream.toByteArray()
                        linkArgs.setLinkUrl(link)
                        linkArgs.setImage(array)
                        linkArgs.setTitle("好友分享给你一个素材包，快去签收吧")
                        linkArgs.setDes("成为百大up第一步，让创作从素材开始")
                        share.shareLink(view.context as Activity, linkArgs)
                        if(share is SystemShare){
                            onShareSuccess(true)
                        }else{
                            onShareSuccess(false)
                        }
                    }

                } catch (t: Throwable) {
                    // An exception from compression or sharing is reported only through this
                    // toast.
                    ToastUtil.showToast(view.resources.getString(R.string.material_collection_share_err))
                }
            }
        } else {
            ToastUtil.showToast(view.resources.getString(R.string.material_collection_share_not_install))
        }
    }
}


const val SHARE_TYPE_WB = 17
const val SHARE_TYPE_SYSTEM = 0

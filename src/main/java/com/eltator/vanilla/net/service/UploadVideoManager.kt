package com.eltator.vanilla.net.service

import com.eltator.network.ServiceFactory
import app.network.service.BiliUploadApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadVideoManager {
    suspend fun uploadCover(): String {
        val file = File("/storage/emulated/0/DCIM/sky.jpeg")
        //进行封面的上传
        val service = ServiceFactory.ApiFactory.create(BiliUploadApi::class.java)
        // Multipart field "file" carries the file's own name.
        val formDataBody = MultipartBody.Builder()
            .addFormDataPart("file", file.name, file.asRequestBody("image/jpg".toMediaType()))
            .setType(MultipartBody.FORM)
            .build()
        val result = service.uploadCover(null, null, formDataBody)
        // Throws NullPointerException if the response has no data.
        return result.data!!.url
    }
}

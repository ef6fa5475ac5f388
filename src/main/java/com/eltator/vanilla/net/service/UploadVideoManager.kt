package com.eltator.vanilla.net.service

import app.core.net.ServiceFactory
import app.network.service.BiliUploadApi
import app.remote.api.upload.FileChunkReader
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadVideoManager {
    private val reader = FileChunkReader()

    /**
     * The chunk of the file at that index, in the default chunk size (8 MiB); a full chunk is the
     * reader's shared buffer, so it must be sent before the next call.
     */
    fun buffer(file: File, chunkIndex: Int): ByteArray {
        return FileChunkReader.`readChunk$default`(reader, file, chunkIndex, 0, 4)
    }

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

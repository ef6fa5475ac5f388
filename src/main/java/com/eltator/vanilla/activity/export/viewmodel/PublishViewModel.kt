/*
 * Gathers the publish options for a video (account auth info, a chosen partition and an uploaded
 * cover URL) and checks them before reporting success. getBilibiliInfo has to finish before
 * uploadCover, because the cover upload reads clientId and accessToken from bilibiliInfo.
 * startPublish then reads the partition and coverUrl that the other calls set. Each call launches
 * a GlobalScope coroutine on the main dispatcher and keeps its Job so onCleared can cancel it.
 */
package com.eltator.vanilla.activity.export.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.core.VideoUtils
import app.material.toast.ToastUtil
import app.network.service.BiliUploadApi
import app.network.service.LoginApi
import com.eltator.vanilla.R
import com.eltator.vanilla.net.model.bilibili.BilibiliAuth
import com.eltator.vanilla.net.model.bilibili.SubPartition
import app.core.net.ServiceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class PublishViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * GlobalScope jobs are not tied to the ViewModel, so they are kept here for onCleared to
     * cancel.
     */
    private val jobs = mutableListOf<Job>()
    private lateinit var bilibiliInfo:BilibiliAuth
    /**
     * Stays null until onPartitionSelected runs; startPublish rejects a null value.
     */
    private var partition: SubPartition?=null
    /**
     * Set only by a successful cover upload; startPublish rejects a null value.
     */
    private var coverUrl:String?=null

    // Sent as the query's body; the signed-in user goes with every request as its token header.
    private var userData: Map<String, String> = emptyMap()

    /**
     * Its message is what startPublish shows as a toast.
     */
    inner class OptionException(msg: String) : Exception(msg)

    // Uploads the cover image as a multipart form and returns its URL.
    private suspend fun uploadCover(clientId:String,accessToken:String,path:String):String{
        val file = File(path)
        val service = ServiceFactory.create(BiliUploadApi::class.java)
        val filePart = MultipartBody.Builder().addFormDataPart(
            "file",
            file.name,
            file.asRequestBody("image/jpg".toMediaTypeOrNull())
        ).setType(MultipartBody.FORM).build()
        val result = service.uploadCover(clientId, accessToken, filePart)
        // A null data field throws here, and the caller's runCatching absorbs it.
        return result.data!!.url
    }

    fun getBilibiliInfo() {
        jobs.add(GlobalScope.launch(Dispatchers.Main) {
            val service = ServiceFactory.create(LoginApi::class.java)
            // A failed request, a null response or a null result leaves any earlier bilibiliInfo
            // in place.
            runCatching { service.loginQuery(userData) }.getOrNull()?.let {
                if (it.result != null) {
                    bilibiliInfo = it.result
                }
            }
        })
    }

    fun startPublish(path: String, title:String, activity: Activity, desc:String, noReprint:Boolean) {
        jobs.add(GlobalScope.launch(Dispatchers.Main) {
            // The checks run in order and the first one that fails stops the rest, so an empty
            // title with no partition shows only the title message.
            val result = runCatching {
                val file = File(path)
                if (title.isEmpty()) {
                    throw OptionException("标题必须不能为空")
                }
                if (partition==null){
                    throw OptionException("请选择分区")
                }
                if (VideoUtils.isBlank(null)) {
                    throw OptionException("标签不能为空")
                }
                if (coverUrl==null){
                    throw OptionException("封面上传失败")
                }
            }.onFailure {
                ToastUtil.showToast(it.message)
            }
            // A success toast appears only when every check passed.
            if (result.isSuccess){
                ToastUtil.showToast(activity.getString(R.string.upload_product_success))
            }
        })
    }

    val partitionSelectLiveData by lazy {
        MutableLiveData<SubPartition>()
    }

    fun onPartitionSelected(data: SubPartition){
        partitionSelectLiveData.value=data
        partition=data
    }

    // Failures are ignored; coverUrl simply stays unset.
    fun uploadCover(path:String) {
        jobs.add(GlobalScope.launch(Dispatchers.Main) {
            runCatching {
                // If getBilibiliInfo has not yet set bilibiliInfo, reading this lateinit field
                // throws inside runCatching.
                val clientId = bilibiliInfo.clientId!!
                val accessToken = bilibiliInfo.accessToken!!
                coverUrl=uploadCover(clientId,accessToken,path)
            }
        })
    }

    /**
     * Jobs that have already finished are skipped, and only jobs that are still active get
     * cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
    }
}

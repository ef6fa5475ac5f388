package com.eltator.vanilla.js.it.timeline

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import app.core.VideoUtils
import app.web.bridge.callback.JsBridge
import app.web.bridge.timeline.CoreEngine
import app.video.util.postJsCall

class TimelineJs: JsBridge {

    /**
     * Handler names may be null here, unlike play and seek, which require a completion handler
     * name.
     */
    @JavascriptInterface
    @Keep
    fun addMaster(
        path: String,
        isVideo: Boolean,
        start: Long,
        end: Long,
        nextMasterId: String?,
        @Suppress("UNUSED_PARAMETER") resultFunction: String,
        completeHandlerFunction: String?,
        errorHandlerFunction: String?
    ) = postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { service ->
        service.getSegmentText(path,isVideo,start,end,nextMasterId)
        // 添加后总是抛出 NullPointerException
        throw NullPointerException()
    }


    /**
     * Like every edit below, the engine call runs inside postJsCall, which receives the completion
     * and error handler names passed in from JavaScript.
     */
    @JavascriptInterface
    @Keep
    fun beginTransaction(
        completeHandlerFunction: String?,
        errorHandlerFunction: String?
    ) = postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { engine ->
        engine.beginTransaction()
    }


    /**
     * 描述 : 测试
     * @param text 测试参数
     */
    @JavascriptInterface
    @Keep
    fun test(text: String) {
        // The app-wide context is used because this bridge holds no Context of its own.
        val context: Context = VideoUtils.sAppContext
        // WebView calls @JavascriptInterface methods on its own bridge thread, not the main
        // thread.
        VideoUtils.showToast(context,text)
    }


    /**
     * 描述 : 修改素材入点
     * @param clipId 素材id
     * @param inPoint 入点
     * @param completeHandlerFunction 成功回调
     * @param errorHandlerFunction 失败回调
     */
    @JavascriptInterface
    @Keep
    fun changeClipInPoint(
        clipId: String,
        inPoint: Long,
        completeHandlerFunction: String?,
        errorHandlerFunction: String?
    ) = postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { engine ->
        engine.updateSegment(clipId, inPoint)
    }

    /**
     * 描述 : 裁剪素材
     * @param clipId 素材id
     * @param trimIn 裁剪起点
     */
    @JavascriptInterface
    @Keep
    fun changeClipTrimIn(
        clipId: String,
        trimIn: Long,
        completeHandlerFunction: String?,
        errorHandlerFunction: String?
    ) = postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { engine ->
        engine.setSegmentStart(clipId, trimIn)
    }

    /**
     * 描述 : 设置 clipId对应素材的裁剪终点
     * @param clipId 素材id
     * @param trimOut 裁剪终点
     * @param completeHandlerFunction 成功回调
     * @param errorHandlerFunction 失败回调
     */
    @JavascriptInterface
    @Keep
    fun changeClipTrimOut(
        clipId: String,
        trimOut: Long,
        completeHandlerFunction: String?,
        errorHandlerFunction: String?
    ) = postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { engine ->
        engine.insertSegment(clipId, trimOut)
    }

    /**
     * Same postJsCall routing as beginTransaction, with the same nullable handler names.
     */
    @JavascriptInterface
    @Keep
    fun commitTransaction(
        completeHandlerFunction: String?,
        errorHandlerFunction: String?
    ) = postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { engine ->
        engine.commitTransaction()
    }

    // 总是抛出 NullPointerException
    @JavascriptInterface
    @Keep
    fun getCurrentTime(
        completeHandlerFunction: String,
        errorHandlerFunction: String?
    ) {
        throw NullPointerException()
    }

    /**
     * 描述 : 从 position 开始播放
     * @param position 播放位置
     * @param completeHandlerFunction 成功回调
     * @param errorHandlerFunction 失败回调
     */
    @JavascriptInterface
    @Keep
    fun play(
        position: Long,
        completeHandlerFunction: String,
        errorHandlerFunction: String?
    )= postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { engine,  ->
        engine.removeAt(position)
    }

    /**
     * 描述 : 从 Timeline 中删除 clipId 素材的片段
     * @param clipId 素材id
     * @param completeHandlerFunction 成功回调
     * @param errorHandlerFunction 失败回调
     */
    @JavascriptInterface
    @Keep
    fun removeClip(
        clipId: String,
        completeHandlerFunction: String?,
        errorHandlerFunction: String?
    ) = postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { engine,  ->
        engine.deleteSegment(clipId)
    }


    /**
     * The completion handler name is non-null here, so JavaScript must always supply one.
     */
    @JavascriptInterface
    @Keep
    fun seek(
        position: Long,
        completeHandlerFunction: String,
        errorHandlerFunction: String?
    ) =postJsCall<CoreEngine>(
        null,
        null,
        completeHandlerFunction,
        errorHandlerFunction
    ) { engine,  ->
        engine.seek(position)
    }
}

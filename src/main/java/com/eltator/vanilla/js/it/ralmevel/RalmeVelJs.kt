/*
 * Bridges page JavaScript to BlockRequest work: each method hands its completion and error handler
 * function names to postJsCall along with a block that receives a BlockRequest.
 */
package com.eltator.vanilla.js.it.ralmevel

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import app.video.util.postJsCall
import app.web.bridge.ralmevel.BlockRequest
import app.web.bridge.callback.JsBridge

class RalmeVelJs : JsBridge {

    @JavascriptInterface
    @Keep
    fun hightlightByRange(paramsJson: String, completeHandlerFunction: String, errorHandlerFunction: String) {
        postJsCall<BlockRequest>(null, null, completeHandlerFunction, errorHandlerFunction) { _ ->
            TimeParamsListType()
            throw NullPointerException()
        }
    }

    @JavascriptInterface
    @Keep
    fun requestAllContentBlock(path: String, requestCallbackHandlerFunction: String, progressCallbackHandlerFunction: String, completeHandlerFunction: String, errorHandlerFunction: String) {
        // Passes path to recognizeSpeech with a two-argument result callback and a Float progress
        // callback.
        postJsCall<BlockRequest>(null, null, completeHandlerFunction, errorHandlerFunction) { blockRequest ->
            blockRequest.recognizeSpeech(path, { _, _ -> throw NullPointerException() }) { progress: Float ->
                progress.toString()
                throw NullPointerException()
            }
        }
    }
}

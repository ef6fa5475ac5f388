package com.eltator.vanilla.activity.ralmevel

import com.google.gson.Gson
import com.eltator.vanilla.activity.ralmevel.module.RalmeVelSubtitleResponse
import app.ralmevel.RalmeVelSubtitleCallback

/**
 * Adapts RalmeVelSubtitleCallback to two lambdas. onComplete gets (null, null) on error, so a null
 * url means failure.
 */
class SubtitleCallback(
    private val onComplete: (url: String?, json: String?) -> Unit,
    private val onProgressChanged: (Float) -> Unit
) : RalmeVelSubtitleCallback {
    override fun onSubtitlesReady(ossUrl: String, result: List<RalmeVelSubtitleResponse>) {
        val data = RalmeVelSubtitleResponse.toUtterances(result)
        val json = Gson().toJson(data)
        onComplete(ossUrl, json)
    }

    override fun onProgress(f: Float) {
        onProgressChanged(f)
    }

    override fun onError(msg: String) {
        onComplete(null, null)
    }
}

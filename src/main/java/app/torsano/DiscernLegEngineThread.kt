/*
 * Runs a leg point detector on its own handler thread. The engine loads from filePath once the
 * looper is ready. MESSAGE_WORK messages carry a bitmap to analyze, and the resulting range is
 * posted to every registered listener on the main thread. MESSAGE_RELEASE frees the engine and
 * quits the looper. mHandler stays null until onLooperPrepared, so messages can only be sent after
 * that.
 */
package app.torsano

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.log.AppLog
import app.thread.AppThreads

class DiscernLegEngineThread(val filePath: String, threadName: String) : HandlerThread(threadName), Handler.Callback {

    companion object {
        const val MESSAGE_WORK = 2
        const val MESSAGE_RELEASE = 3
    }

    var mHandler: Handler? = null
    val engine = LegPointDetector()
    @JvmField
    val results = ArrayList<ResultListener>()

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MESSAGE_WORK -> {
                val bitmap = msg.obj as Bitmap
                // Detection runs twice: the first result's position is set on the engine before
                // the second run, and only the second range is kept.
                val rangeV = engine.engine.run(bitmap)
                // Falls back to a fixed range when detection fails or the detected range is too small
                val range = if (rangeV == null) {
                    RectF(0f, 0.5f, 0f, 0.8f)
                } else {
                    engine.engine.setPosition(rangeV.position)
                    val rangeH = engine.engine.run(bitmap)
                    if (rangeH == null) {
                        RectF(0f, 0.5f, 0f, 0.8f)
                    } else {
                        // A detected range shorter than 0.15 in height is replaced by the fixed
                        // range; for example, a height of 0.1 falls back.
                        if (rangeH.range.height() < 0.15f) {
                            RectF(0f, 0.5f, 0f, 0.8f)
                        } else {
                            rangeH.range
                        }
                    }
                }
                AppThreads.instance.mainHandler.post {
                    results.forEach { it.onResult(range) }
                }
            }
            MESSAGE_RELEASE -> {
                engine.engine.release(false)
                AppLog.debug("DiscernLegEngineHandlerThread", "engine -> release succeed thread:${Thread.currentThread().name}")
                mHandler?.removeCallbacksAndMessages(null)
                mHandler?.looper?.quit()
                mHandler = null
            }
        }
        // Returning false lets the Handler also call its own handleMessage, which does nothing for
        // a plain Handler.
        return false
    }

    override fun onLooperPrepared() {
        mHandler = Handler(looper, this)
        try {
            engine.start(filePath)
            AppLog.debug("DiscernLegEngineHandlerThread", "engine -> load succeed thread:${Thread.currentThread().name}")
        } catch (e: Exception) {
            AppLog.debug("DiscernLegEngineHandlerThread", "engine -> load error thread:${Thread.currentThread().name}")
            e.printStackTrace()
        }
        super.onLooperPrepared()
    }
}

/*
 * Runs background recognition over a list of tracks and reports start, progress and finish to an
 * export progress callback. export stores the tracks and loads any saved results off the main
 * thread. If some tracks are unfinished and autoRecognize is set, it registers mSegCallback and
 * starts background work once. Each onHide event recomputes the average progress and reports it,
 * unregistering once every track is finished. The presenter observes its lifecycle owner and, on
 * destroy, cancels its coroutines and releases the SegManager.
 */
package com.eltator.vanilla.template.business

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.eltator.library.recognize.seg.SegManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import segment.result.SaveResult
import app.reco.attach.callback.SegCallback
import app.log.AppLog
import app.template.edit.ClipExporter

class DynamicRecognizePresenter(
    private val lifecycleOwner: LifecycleOwner?,
    private val callback: ClipExporter.ExportProgressCallback?
) : CoroutineScope, ClipExporter, LifecycleObserver {

    /**
     * Stops a second export from starting background work again; onHide resets it once all tracks
     * finish, so a later export can restart.
     */
    private var recognizeStarted = false
    /**
     * Delegates to MainScope, so each launch here resumes on the main dispatcher and callbacks are
     * invoked there.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

    private var segManager: SegManager? = SegManager.acquire()

    private val mSegCallback = object : SegCallback {
        override fun onHide(
            recoMap: RecognizedMap,
            saveResult: SaveResult
        ) {
            // Here this is the SegCallback object itself; inside launch, this would be the
            // coroutine scope instead.
            val th = this
            launch {
                // 分析进度
                var progress = 0f
                var isFinish = false

                withContext(Dispatchers.Default) {
                    progress = averageProgress(recognizes)
                    // A null list counts as unfinished, even though averageProgress reports 1f for
                    // it.
                    isFinish = recognizes?.all { it.isRecognizeFinished } ?: false
                }

                AppLog.infoAll("getRecognizeProgress---", "$progress  ${Thread.currentThread().name}  $isFinish")
                if (isFinish) {
                    recognizeStarted = false
                    callback?.onExportFinish()
                    segManager?.fileSystemWatcher?.unregister(th)
                } else {
                    callback?.onExportProgress(recognizes, progress)
                }
            }
        }
    }

    private var recognizes: List<RecognizeTrack>? = null

    override fun export(recognizes: List<RecognizeTrack>, start: Long, end: Long, autoRecognize: Boolean) {
        this.recognizes = recognizes
        // 开始进度页
        callback?.onExportStart(recognizes)
        // An empty list gets a start followed at once by a finish, with no progress report.
        if (recognizes.isEmpty()) {
            callback?.onExportFinish()
            return
        }
        launch {
            var progress = 0f
            var finish = false

            withContext(Dispatchers.Default) {
                // prepare may do blocking loading, so it runs on Dispatchers.Default rather than
                // the main thread.
                this@DynamicRecognizePresenter.recognizes?.forEach {
                    // 本地有记录，则加载记录
                    it.recognizedMap = segManager?.prepare(it, false)
                }
                finish = this@DynamicRecognizePresenter.recognizes?.all {
                    it.isRecognizeFinished
                } ?: false
                progress = averageProgress(recognizes)
            }
            if (finish) {
                callback?.onExportFinish()
                return@launch
            }

            callback?.onExportProgress(recognizes, progress)
            // 自动开启的时候才监听
            if (!autoRecognize) {
                return@launch
            }
            if (!recognizeStarted) {
                recognizeStarted = true
                // 后台启动
                this@DynamicRecognizePresenter.recognizes?.let {
                    // Registering before startBackground lets mSegCallback see events raised as
                    // soon as work begins.
                    segManager?.fileSystemWatcher?.registerAllTypes(null, mSegCallback)
                    segManager?.startBackground(it, start, end)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyed() {
        // Cancelling first stops pending launched blocks from calling the callback after destroy.
        scope.cancel()
        segManager?.fileSystemWatcher?.unregister(mSegCallback)
        SegManager.release2()
        segManager = null
    }

    init {
        // Runs after the property initializers, so the scope and mSegCallback already exist when
        // onDestroyed can fire.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * Averages recognizeProgress; for tracks at 0.2 and 0.6 the result is 0.8 / 2 = 0.4, and a
     * null or empty list gives 1f.
     */
    private fun averageProgress(list: List<RecognizeTrack>?): Float = if (list.isNullOrEmpty()) {
        1f
    } else {
        list.map {
            it.recognizeProgress
        }.reduce {
                acc, f -> acc + f
        } / list.size.toFloat()
    }
}

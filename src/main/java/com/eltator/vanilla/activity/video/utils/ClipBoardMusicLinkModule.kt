/*
 * Watches for the app returning to the foreground while an editing activity exists, then checks
 * the clipboard for a music link and imports the extracted audio into the edit timeline. The
 * activity observer adds a process-wide observer on create and removes it on destroy, also
 * cancelling this scope. On each process resume a delayed task hands clipboard text to
 * onClipboardText, which passes new text to MusicLinkExtractor with this module as listener. UI
 * work in callbacks runs through withActivityAlive in the activity's lifecycleScope. The last
 * offered text's hash lives in the companion, so it is shared by every instance.
 */
package com.eltator.vanilla.activity.video.utils

import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.eltator.library.video.bean.attachitem.AudioAttachItem
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.music.extract.link.MusicLinkRecoDialog
import com.eltator.vanilla.net.model.music.MusicInfo
import com.eltator.vanilla.net.model.music.MusicLinkExtractModel
import app.core.VideoUtils
import app.util.store.MainHandler
import app.clipboard.MusicLinkTask
import app.clipboard.MiscUtils
import download.ClipboardLinkHolder
import video.seek.result.TrackClipSet
import app.video.edit.action.AddAudioAction
import app.video.edit.action.VideoEditPresenter
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.editor.menu.LayerManager
import music.link.extract.MusicLinkExtractor
import app.track.impl.TrackerHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * extract the music by link
 */
@MainThread
class ClipBoardMusicLinkModule constructor(
    activity: AppCompatActivity,
    instruction: VideoEditPresenter,
    private val contact: VideoEditSubtitlePresenter,
    private val menu: LayerManager,
) : LifecycleObserver, MusicLinkExtractor.LinkExtractListener, MusicLinkExtractor.LinkResolveListener,
    CoroutineScope {

    /**
     * Coroutine context comes from the activity's lifecycleScope, so launched tasks also stop when
     * that lifecycle is destroyed.
     */
    private val scope = activity.lifecycleScope
    /**
     * Held weakly because the handler and extractor keep this module as a callback, and the
     * activity may be gone by the time they call back.
     */
    private val activityRef = WeakReference(activity)

    init {
        // Adding an observer replays events up to the current state, so ON_CREATE still arrives if
        // the activity is already created.
        activity.lifecycle.addObserver(ActivityLifeCycleObserver())
    }

    inner class ActivityLifeCycleObserver : LifecycleObserver {
        private val processObserver = ProcessLifeCycleObserver()

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            // The process owner reports ON_RESUME when the app as a whole comes to the foreground,
            // and replays it on add if the app is already resumed.
            ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(processObserver)
            // Cancels the job of the lifecycleScope context, ending pending withActivityAlive
            // tasks.
            cancel()
        }
    }

    inner class ProcessLifeCycleObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onApplicationResume() {
            this@ClipBoardMusicLinkModule.withActivityAlive { activity ->
                if (VideoUtils.isNetworkConnected(activity)) {
                    val module = this@ClipBoardMusicLinkModule
                    // read the clipboard after a delay and try to resolve a music link from it
                    MainHandler.Holder.instance.handler.postDelayed(MusicLinkTask(ClipboardLinkHolder(module, activity)), MiscUtils.ONE_SECOND_MS)
                }
            }
        }
    }

    /**
     * The clipboard text read a second after the app came back (ClipboardLinkHolder hands it on):
     * offers it as a music link when the editor shows its main panel only, once per distinct text.
     */
    fun onClipboardText(activity: AppCompatActivity, text: String?) {
        val module = this
        if (text.isNullOrBlank()) return
        // only when the main panel is shown and no other panel covers it
        if (module.menu.lockState.shown || module.menu.opState.shown ||
            module.menu.clipState.shown || !module.menu.masterState.shown
        ) return
        if (module.menu.panel.isLayerShown) return
        // Only the hash is kept, so text with the same hashCode as the last offered text is
        // skipped too.
        val hash = text.hashCode()
        if (lastLinkHash != hash) {
            lastLinkHash = hash
            // Results arrive in onResolved or onResolveError.
            MusicLinkExtractor.resolveLink(activity, text, module)
        }
    }


    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onExtracted(data: MusicInfo) {
        // File existence is checked on the resumed activity, not when the callback arrives.
        this@ClipBoardMusicLinkModule.withActivityAlive { activity ->
            if (File(data.savePath).exists()) {
                //add audio data here
                val tracker = TrackerHub.instance
                tracker.track("Audio_Link_Import")
                val audioAttach: AudioAttachItem = IAttachItem.asAudio()
                    .asCreator(data)
                    .create()
                val timeline = contact.timeline
                // The audio is added at time 0. The cast fails with ClassCastException if the
                // action returns anything other than a TrackClipSet.
                val setResult = timeline.syncController.runSynced(
                    AddAudioAction(timeline, audioAttach, 0L)
                ) as TrackClipSet
                contact.showTipPopup(setResult.clip)

                VideoUtils.showToastRes(activity, R.string.video_audio_add_success_msg)
                val map = HashMap<String, String>()
                map["channel"] = "link"
                tracker.trackValues("Auto_Audio_Import_Done", map)
            } else {
                VideoUtils.showToast(
                    activity, activity.getString(
                        R.string.file_does_not_exist
                    )
                )
            }
        }
    }

    override fun onExtractError(error: Throwable?) {
        withActivityAlive {
            VideoUtils.showToastRes(it, R.string.video_audio_link_open_failed)
        }
    }

    /**
     * Skips the RESUMED wait and uses the weak reference directly, so nothing is shown if the
     * activity has been collected.
     */
    override fun onResolved(linkChannel: String, model: MusicLinkExtractModel) {
        activityRef.get()?.also {
            val mgr = it.supportFragmentManager
            MusicLinkRecoDialog.showWhenResume(it, mgr, linkChannel, model)
        }
    }

    /**
     * Resolve failures are dropped silently, unlike extract failures, which show a toast.
     */
    override fun onResolveError(error: Throwable?) {
    }

    fun withActivityAlive(task: (activity: AppCompatActivity) -> Unit) {
        // withStateAtLeast suspends until the activity is RESUMED, then runs the task. A
        // cancellation from onDestroy is caught so the task just ends.
        launch {
            try {
                val activity = activityRef.get() ?: return@launch
                activity.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                    task(activity)
                }
            } catch (e: CancellationException) {
            }
        }
    }

    companion object {
        /**
         * Starts at -1, so the first non-blank text is always offered unless its hashCode is -1.
         */
        private var lastLinkHash = -1
    }
}

/*
 * Previews one album video in a looping IJK texture view and reports playback to a PlayCallback
 * and a PlaybackDispatcher. onViewBound reads the item from the arguments, hands the binding to
 * PreviewSourceResolver on the background executor and builds the player through setLooping(true).
 * onResume restarts a stopped player from zero and starts a 40 ms progress loop that onPause
 * cancels. Times passed through the callback interface are 1000 times the player's units.
 * ScaleLayoutListener fits the frame to videoSize once, and release or onDestroy tears the player
 * down.
 */
package com.eltator.vanilla.activity.album.preview.fragment

import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.util.store.AppContext
import app.log.AppLog
import app.video.effect.PlayCallback
import app.player.control.PlaybackCallback
import app.player.control.PlaybackDispatcher
import app.player.control.PlaybackNotifier
import app.player.control.PlayerController
import app.album.preview.listener.PreviewSourceResolver
import g.p.k.upgrade.player.PlayerEventListener
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.databinding.FragmentAlbumIjkPreviewBinding
import com.eltator.vanilla.upgrade.video.IJKVideoTextureView
import java.lang.ref.WeakReference
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText

class AlbumIJKPreviewVideoFragment : BaseDataBindingFragment<FragmentAlbumIjkPreviewBinding>(), PlayerController,
    PlaybackNotifier {
    override fun getLayoutId(): Int = R.layout.fragment_album_ijk_preview

    private var albumItem: IAlbumItem? = null
    private var textureView: IJKVideoTextureView? = null
    /**
     * Exposed as a plain Java field; it falls back to the thumbnail path when the item has no
     * path.
     */
    @JvmField
    var videoPath: String? = null
    /**
     * Player duration times 1000, set in onPrepared; it stays 0 until then, so getMaxDuration and
     * progress report 0 before preparation.
     */
    private var duration: Long = 0

    // 控制视频缩放
    class ScaleLayoutListener(fragment: AlbumIJKPreviewVideoFragment) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Held weakly so that a registered listener does not keep the fragment reachable.
         */
        private val fragmentRef = WeakReference(fragment)
        /**
         * Fits the video rectangle inside the frame's measured size, keeping its aspect ratio and
         * centring it, then unregisters, so it runs once. Example: a 1080x1920 frame and a
         * videoSize of 1920x1080 give a scale of min(1080/1920, 1920/1080) = 0.5625, so the frame
         * becomes 1080x607. It returns early and stays registered while the fragment, binding or
         * videoSize is missing.
         */
        override fun onGlobalLayout() {
            val fragment = fragmentRef.get() ?: return
            val binding = fragment.binding ?: return
            val size = fragment.videoSize ?: return

            val outerRect = RectF(
                0f, 0f, binding.frameLayout.measuredWidth.toFloat(),
                binding.frameLayout.measuredHeight.toFloat()
            )

            val innerRect = RectF(
                0f, 0f, size[0].toFloat(),
                size[1].toFloat()
            )

            val matrix = Matrix()
            matrix.setRectToRect(innerRect, outerRect, Matrix.ScaleToFit.CENTER)
            // mapRect rewrites innerRect in place with the scaled size that is read below.
            matrix.mapRect(innerRect)

            val scaleParams = binding.frameLayout.layoutParams
            scaleParams.width = innerRect.width().toInt()
            scaleParams.height = innerRect.height().toInt()
            binding.frameLayout.layoutParams = scaleParams
            // Removal uses the fragment's stored reference, so this only unregisters when that
            // field points to this listener.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(fragment.layoutListener)
            fragment.layoutListener = null
        }
    }

    /**
     * Cleared by the listener itself after one layout pass, or by release.
     */
    var layoutListener: ScaleLayoutListener? = null
    /**
     * Width is at index 0 and height at index 1; while this is null the scale listener does
     * nothing.
     */
    var videoSize: IntArray? = null

    override fun onViewBound(binding: FragmentAlbumIjkPreviewBinding?, savedInstanceState: Bundle?) {
        albumItem = arguments?.getSerializable(KEY_ITEM) as IAlbumItem?
        albumItem?.let { videoPath = it.path ?: it.thumbPath }
        AppLog.debug("AlbumIJKPreviewVideoFragment", videoPath?:"地址为空")

        // If both the path and the thumbnail path are missing or empty, the screen closes before
        // any player is built.
        if (TextUtils.isEmpty(videoPath)) {
            activity?.onBackPressed()
            return
        }

        if (binding != null) {
            AppContext.background().submit(PreviewSourceResolver(this, binding))
        }
        // Builds the texture view now; playback itself starts in onResume through prepareAsync.
        setLooping(true)
    }

    private var playbackCallback: PlayCallback? = null

    override fun setDataSource(callback: PlayCallback?) {
        this.playbackCallback = callback
    }
    /**
     * Starts playback on the texture view and reports onStart; a null view still sends onStart.
     */
    override fun prepareAsync() {
        textureView?.start()
        playbackCallback?.onStart()
    }

    override fun getMaxDuration(): Long {
        return duration
    }

    override fun setCallback(callback: PlaybackCallback) {
        mediaDelegate.setCallback(callback)
    }

    override fun onPlaybackStarted() {
        mediaDelegate.onPlaybackStarted()
    }
    
    override fun onPause() {
        super.onPause()
        // paused lets onPrepared stop a player that finishes preparing while the fragment is not
        // resumed. Removing progressUpdater ends the 40 ms loop.
        paused = true
        textureView?.pause()
        handler.removeCallbacks(progressUpdater)
    }

    override fun onPlaybackStopped() {
        mediaDelegate.onPlaybackStopped()
    }

    override fun seekTo(time: Long) {
        // Callback times are 1000 times player units, so seekTo(5000000) seeks the player to 5000.
        textureView?.seekTo(time / 1000)
    }

    private var paused = false
    /**
     * Pauses instead of releasing, so onResume can restart the same player.
     */
    override fun stop() {
        textureView?.pause()
        playbackCallback?.onPlayEnd()
    }

    /**
     * Stops, releases, then drops the reference so that setLooping(true) can build a new view.
     */
    fun releasePlayer() {
        textureView?.stop()
        textureView?.release()
        textureView = null
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; construction throws if that
     * thread has none.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private val mediaDelegate = PlaybackDispatcher()

    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            val textureView = textureView ?: return
            if (textureView.isPlaying) {
                // Scaled by 1000 to match duration, so a position of 2500 is reported as 2500000.
                val progress = 1000 * textureView.currentPosition
                playbackCallback?.onProgress(progress, duration)
            }
            // Reschedules itself every 40 ms even while not playing, until onPause removes it.
            handler.postDelayed(this, 40L)
        }
    }

    override fun setLooping(looping: Boolean) {
        if (looping) {
            // A second call while a view exists does nothing, so the player and its listener are
            // set up once.
            if (textureView != null) {
                return
            }
            // Reports playback as started before the view exists; onPrepared or onError later
            // reports it stopped.
            mediaDelegate.onPlaybackStarted()
            textureView = context?.let { IJKVideoTextureView(it) }
            textureView?.setVideoPath(videoPath)
            textureView?.setListener(object : PlayerEventListener() {
                override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sar_num: Int, sar_den: Int) {
                    textureView?.relayoutTextureView(width, height)
                }

                override fun onPrepared(mp: IMediaPlayer?) {
                    if (mp != null) {
                        // For example, 5000 becomes 5000000; with a null mp the earlier duration
                        // is reported.
                        duration = mp.duration * 1000
                    }
                    playbackCallback?.onPause(duration)
                    if (mp != null) {
                        mediaDelegate.onPlaybackStopped()
                    }
                    // A player that finishes preparing after onPause is paused again and reported
                    // as ended.
                    if (paused) {
                        stop()
                    }
                }

                override fun onTimedText(mp: IMediaPlayer?, text: IjkTimedText?) {
                }

                override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                    mediaDelegate.onPlaybackStopped()
                    playbackCallback?.onPlayEnd()
                    // Returns true to mark the error as handled after reporting the end of
                    // playback.
                    return true
                }

                override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                        // For rotation changes, extra carries the rotation that the view relays
                        // out with.
                        textureView?.relayoutTextureView(extra)
                    }
                    return false
                }

                override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
                }

                override fun onCompletion(mp: IMediaPlayer?) {
                    // Reports progress at the very end before onPlayEnd.
                    playbackCallback?.onRangeChanged(duration, duration)
                    playbackCallback?.onPlayEnd()
                }

                override fun onSeekComplete(mp: IMediaPlayer?) {
                }
            })
            // The view fills the root and is centred, and the root stops clipping children, so a
            // view laid out larger than the root stays visible.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            (binding?.root as ViewGroup).clipChildren = false
            (binding?.root as ViewGroup).addView(textureView, params)
        } else if (textureView != null) {
            (binding?.root as ViewGroup).removeView(textureView)
            // Turning looping off with no view does nothing.
            releasePlayer()
        }
    }

    override fun onDestroy() {
        // Releases the player before super.onDestroy, then clears the dispatcher's callback.
        releasePlayer()
        super.onDestroy()
        mediaDelegate.callback = null;
    }

    override fun onResume() {
        super.onResume()
        paused = false
        val textureView = textureView
        // Only a player that is not playing is rewound and started; a playing one continues, and
        // the progress loop starts either way.
        if (textureView != null && !textureView.isPlaying) {
            seekTo(0)
            prepareAsync()
        }
        progressUpdater.run()
    }

    override fun release() {
        // Removes and releases the player, then unregisters any pending scale listener.
        setLooping(false)
        layoutListener?.run {
            binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
        layoutListener = null
    }

    companion object {
        @JvmField
        val defaultIndex = 0

        /**
         * Argument key that holds the Serializable IAlbumItem read in onViewBound.
         */
        private const val KEY_ITEM = "ITEM"
    }
}

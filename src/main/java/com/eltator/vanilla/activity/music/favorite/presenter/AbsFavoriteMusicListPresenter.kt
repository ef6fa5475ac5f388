/*
 * Handles taps on rows of a favorite music list and keeps each row's download and preview-playback
 * state in step with the list view. viewType 1 returns the tapped track to the calling activity, 2
 * toggles its favorite flag through FavoriteMusicStatePresenter, and any other value either
 * fetches the track's library URL or toggles a preview of a downloaded track. Preview playback
 * goes through the static AudioPreviewPlayer player and listener, and currentMusic remembers the
 * last selected track so its state can be reset. detach releases that player and drops the
 * downloader callbacks held under sessionId.
 */
package com.eltator.vanilla.activity.music.favorite.presenter

import android.app.Activity
import android.content.Intent
import app.core.VideoUtils.getString
import app.network.service.MontageApi
import app.draft.popup.LoginPopup
import album.selection.AudioPreviewPlayer
import album.selection.PlaybackCallback
import music.favorite.listener.FavoriteLoginCallback
import music.favorite.presenter.observer.FavoriteMusicDownloadCallback
import app.core.net.ServiceFactory
import app.net.rx.IoSchedulerTransformer
import app.track.impl.TrackerHub
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.music.downloader.SimpleDownloader
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragmentPresenter
import com.eltator.vanilla.net.model.music.MusicInfo
import com.eltator.vanilla.net.model.music.MusicInfo.PLAY_STATE
import com.eltator.vanilla.net.model.music.MusicInfo.STATE
import java.util.UUID

abstract class AbsFavoriteMusicListPresenter(@JvmField val downloader: SimpleDownloader) :
        ListFragmentPresenter<MusicInfo>(), FavoriteLoginCallback {

    /**
     * A new random key for each presenter instance; detach passes it to
     * downloader.removeCallbacks.
     */
    @JvmField
    val sessionId = UUID.randomUUID().toString()
    /**
     * The last track passed through selectMusic, compared by reference, so a reloaded item object
     * with the same data counts as a different track.
     */
    private var currentMusic: MusicInfo? = null

    private val stateListener = FavoriteMusicStatePresenter(this)

    /**
     * position indexes items directly and must be in range; viewType chooses the action.
     */
    override fun updateRange(position: Int, viewType: Int) {
        val itemData = items[position]
        when (viewType) {
            1 -> {
                fragment?.activity?.also {
                    // For example "<application_name>-<musicName>", sent as the tracking channel.
                    val channel = "${getString(R.string.application_name)}-${itemData.musicName}"
                    TrackerHub.instance.trackValues("Audio_Pool_Import", hashMapOf("channel" to channel))
                    // The caller reads RESULT_MUSIC_TYPE to learn that the MusicInfo is under the
                    // RESULT_MUSIC_LIBRARY key.
                    it.setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("RESULT_MUSIC_TYPE", "RESULT_MUSIC_LIBRARY")
                        putExtra("RESULT_MUSIC_LIBRARY", itemData)
                    })
                    it.finish()
                }
            }
            2 -> {
                stateListener.changeFavorite(itemData) {
                    view?.onItemChanged(position, itemData)
                }
            }
            else -> {
                when (itemData.getIsDownload()) {
                    STATE.DOWNLOADFAIL, STATE.UNDOWNLOAD -> {
                        val music = items[position]
                        // The row is marked DOWNLOADING and redrawn before the request, so a
                        // second tap reaches the empty DOWNLOADING branch and starts no duplicate
                        // request.
                        music.setIsDownload(STATE.DOWNLOADING)
                        view?.onItemChanged(position, music)
                        // The URL request runs through IoSchedulerTransformer;
                        // FavoriteMusicDownloadCallback gets this presenter, the item and its
                        // position to report the outcome.
                        ServiceFactory.ApiFactory.create(MontageApi::class.java)
                                .getMusicLibraryUrl(music.musicId)
                                .compose(IoSchedulerTransformer.INSTANCE)
                                .subscribe(FavoriteMusicDownloadCallback(this, music, position))
                    }
                    STATE.DOWNLOADING -> {
                    }
                    STATE.DOWNLOADED -> selectMusic(position)
                }
            }
        }
    }


    override fun login() {
        fragment?.activity?.also {
            LoginPopup(it).showPopup()
        }
    }

    override fun onHide() {
        // Reloads the list each time the page is hidden, before the state presenter is told.
        refresh()
        stateListener.onHide()
    }

    override fun detach() {
        super.detach()
        downloader.removeCallbacks(sessionId)
        // Release the shared preview player and notify its listener
        AudioPreviewPlayer.player?.let {
            it.setOnPreparedListener(null)
            it.setOnCompletionListener(null)
            it.release()
        }
        // The static player is cleared so a later preview creates a fresh one instead of reusing
        // the released one.
        AudioPreviewPlayer.player = null
        // The previous listener gets onComplete so its row can leave the playing state before the
        // listener is cleared.
        AudioPreviewPlayer.listener?.onComplete()
        AudioPreviewPlayer.listener = null
        stateListener.detach()
    }

    /**
     * Example: with A playing, a tap on B starts B, resets A to NORMAL and sets currentMusic to B;
     * a second tap on B pauses it and releases the player without resetting anything.
     */
    fun selectMusic(position: Int) {
        val itemData = items[position]
        // Taken before togglePlayback, which changes only play state, not identity.
        val isSameTrack = itemData === currentMusic
        togglePlayback(position)
        if (isSameTrack) {
            view?.onDataLoaded(items)
            return
        }
        currentMusic?.also {
            it.setPlayState(PLAY_STATE.NORMAL)
        }
        currentMusic = itemData
        view?.onDataLoaded(items)
    }

    private fun togglePlayback(position: Int) {
        val info = items[position]
        val currStage = info.getPlayState()
        if (currStage == PLAY_STATE.PLAYING) {
            info.setPlayState(PLAY_STATE.PAUSE)
            // Release the shared preview player and notify its listener
            AudioPreviewPlayer.player?.let {
                it.setOnPreparedListener(null)
                it.setOnCompletionListener(null)
                it.release()
            }
            AudioPreviewPlayer.player = null
            AudioPreviewPlayer.listener?.onComplete()
            AudioPreviewPlayer.listener = null
        } else {
            val host = fragment
            // Returns with the state unchanged when there is no visible host, but selectMusic
            // still makes this item currentMusic.
            if (host == null || host.isDetached || host.isHidden) {
                return
            }
            info.setPlayState(PLAY_STATE.PLAYING)
            // The preview plays the local file at savePath, which cached() in the subclass set.
            AudioPreviewPlayer.instance.play(info.getSavePath(), object : PlaybackCallback {
                override fun onStart() {
                }

                override fun onComplete() {
                    // When playback ends, only this row is switched to PAUSE and redrawn, using
                    // the position captured at tap time.
                    info.setPlayState(PLAY_STATE.PAUSE)
                    view?.onItemChanged(position, info)
                }
            })
        }
    }

    override fun release() {
        super.release()
        stateListener.release()
    }
}

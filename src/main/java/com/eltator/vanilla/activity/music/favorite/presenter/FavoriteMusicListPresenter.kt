/*
 * Loads pages of favorite music, 12 per page, from FavoriteService and turns them into MusicInfo
 * items. An empty pkgId loads the user's own favorites, and any other value loads that package's
 * resources. A token error becomes a TokenException and an empty response an EmptyException, and
 * both reach onFailed. Each item that succeeds has its local save path set, and it is marked
 * DOWNLOADED when a file named by the MD5 of its musicId already exists.
 */
package com.eltator.vanilla.activity.music.favorite.presenter

import app.core.VideoUtils.getString
import app.core.VideoUtils.md5String
import app.core.net.ServiceFactory
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.music.downloader.SimpleDownloader
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getPackageResources
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getFavoriteResources
import com.eltator.vanilla.net.model.music.MusicInfo
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.ceil

class FavoriteMusicListPresenter(private val pkgId: String, downloader: SimpleDownloader)
    : AbsFavoriteMusicListPresenter(downloader) {

    private val service = ServiceFactory.ApiFactory.create(FavoriteService::class.java)
    private val pageSize = 12

    override fun loadData(onSuccess: (List<MusicInfo>) -> Unit, onFailed: (Throwable) -> Unit) {
        // Pages are 1-based, so the first load asks for page 1.
        loadResources(pkgId, 1, pageSize, onSuccess, onFailed)
    }

    override fun loadMore(onSuccess: (List<MusicInfo>) -> Unit, onFailed: (Throwable) -> Unit) {
        // Next page from the current item count: 12 items gives ceil(1.0)+1 = 2, and 13 items
        // gives ceil(1.08)+1 = 3.
        loadResources(pkgId, ceil(items.size * 1.0f / pageSize).toInt() + 1, pageSize, onSuccess, onFailed)
    }

    /**
     * Neither answer depends on the data; an empty page comes back through EmptyException on
     * onFailed instead.
     */
    override fun isEmpty(): Boolean = false
    override fun hasMore(): Boolean = true

    private fun loadResources(pkgId: String, page: Int, pageSize: Int,
                              onSuccess: (List<MusicInfo>) -> Unit, onFailed: (Throwable) -> Unit) {
        // runCatching catches the exceptions thrown inside the also block as well as request
        // errors, so each load ends in exactly one callback.
        scope.launch {
            runCatching {
                if (pkgId.isEmpty()) {
                    service.getFavoriteResources(FavoriteService.ResourceType.MUSIC.value, page, pageSize)
                } else {
                    service.getPackageResources(FavoriteService.ResourceType.MUSIC.value, pkgId, page, pageSize)
                }.also {
                    // The token check comes first, so an expired login is reported as a login
                    // prompt even when no data came back.
                    if (it.isTokenError()) {
                        throw TokenException(getString(R.string.favorite_list_login_desc))
                    }
                    if (it.isDataEmpty()) {
                        val musicStr = getString(R.string.material_type_music_title)
                        // The music title is passed twice to fill both placeholders in the
                        // empty-list message.
                        throw EmptyException(getString(R.string.favorite_list_empty_desc, musicStr, musicStr))
                    }
                }.getCheckedDataList()
            }.onSuccess { list ->
                val result = mutableListOf<MusicInfo>()
                list.forEach { item ->
                    result.add(item.convertToMusicInfo().cached())
                }
                onSuccess(result)
            }.onFailure {
                onFailed(it)
            }
        }
    }

    /**
     * Points savePath at the music files directory, creating that directory if it is missing, with
     * the file named by the MD5 of musicId; whether the file exists decides DOWNLOADED or
     * UNDOWNLOAD.
     */
    private fun MusicInfo.cached(): MusicInfo {
        FileUtils.getFilesDir(FileUtils.FILE.MUSIC).let {
            if (!it.exists()) it.mkdirs()
            val file = File(it, md5String(this.musicId))
            this.savePath = file.path
            setIsDownload(if (file.exists()) MusicInfo.STATE.DOWNLOADED else MusicInfo.STATE.UNDOWNLOAD)
            return this
        }
    }
}

/*
 * Loads sounds page by page from FavoriteService and turns each one into a SoundEffectCategory. An
 * empty pkgId loads the user's favourites, and any other value loads that package's sounds. Each
 * item takes its selection from the shared selector, gets a formatted time and a local path, and
 * has its state set by checking any file at that path against the item's md5. Token errors and
 * empty results reach onFailed as TokenException or EmptyException.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.favorite

import app.core.VideoUtils
import app.core.net.ServiceFactory
import app.soundeffect.list.SoundEffectDependencies
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemState
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter.AbsSoundEffectListPresenter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getPackageResources
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getFavoriteResources
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.launch

class FavoriteSoundEffectListPresenter(private val pkgId: String, dependencies: SoundEffectDependencies?) :
    AbsSoundEffectListPresenter(pkgId, VideoUtils.getStringRes(R.string.my_collection), dependencies) {
    /**
     * Ends with a separator, so the names built in loadResources sit directly in the music-effect
     * directory.
     */
    private val musicDirPath: String = FileUtils.getFilesDir(FileUtils.FILE.MUSIC_EFFECT).absolutePath + File.separator

    private val favoriteService: FavoriteService = ServiceFactory.create(FavoriteService::class.java)
    /**
     * Page size sent with every request, and also used by loadMore to work out the next page
     * number.
     */
    private val pageSize = 12
    /**
     * Joined to the md5 with no separator, which gives file names such as favorite<md5>.mp3.
     */
    private val folderName: String = "favorite"

    override fun onShow() {
        loadMore()
    }

    override fun hasMore(): Boolean = false

    override fun isEmpty(): Boolean = true
    /**
     * The first load always asks for page 1.
     */
    override fun loadData(onSuccess: (List<SoundEffectCategory>) -> Unit,
                               onFailed: (Throwable) -> Unit) = loadResources(pkgId, 1, pageSize, onSuccess, onFailed)

    override fun loadMore(onSuccess: (List<SoundEffectCategory>) -> Unit,
                              onFailed: (Throwable) -> Unit) {
        // The next page follows the pages already loaded. With 12 items the quotient is 1.0, ceil
        // gives 1, and page 2 is requested; with 13 items it is about 1.08, ceil gives 2, and page
        // 3 is requested.
        val page = items.size / pageSize.toFloat()
        val end = ceil(page).toInt()
        loadResources(pkgId, end + 1, pageSize, onSuccess, onFailed)

    }

    private fun loadResources(pkgId: String,
                              currentPage: Int,
                              pageSize: Int,
                              onSuccess: (List<SoundEffectCategory>) -> Unit,
                              onFailed: (Throwable) -> Unit) {
        // Runs in the presenter's scope, and any exception from the request or from the checks
        // below is passed to onFailed.
        scope.launch {
            kotlin.runCatching {
                val type = FavoriteService.ResourceType.SOUND.value
                val data = if (pkgId.isEmpty()) {
                    favoriteService.getFavoriteResources(type, currentPage, pageSize)
                } else {
                    favoriteService.getPackageResources(type, pkgId, currentPage, pageSize)
                }
                if (data.isTokenError()) {
                    throw TokenException(VideoUtils.getStringRes(R.string.favorite_list_login_desc))
                } else if (data.isDataEmpty()) {
                    val reason = VideoUtils.getStringRes(2131821398)
                    val emptyMsg = VideoUtils.getStringFormatted(R.string.favorite_list_empty_desc, reason, reason)
                    throw EmptyException(emptyMsg)
                }
                return@runCatching data.getCheckedDataList()
            }.onSuccess { value ->
                val newData = mutableListOf<SoundEffectCategory>()
                value.forEach {
                    val item = it.convertToSoundEffect()
                    // With no selector, every item starts unselected.
                    val isSelected = selectionManager?.isSelected(item, tag) ?: false
                    item.setSelect(isSelected)
                    // The duration is in seconds, shown as elapsed minutes and seconds. 75 gives
                    // "01:15" and 3675 gives "61:15".
                    val seconds = item.getDuration()
                    item.setTime(String.format("%02d:%02d", seconds / 60, seconds % 60))
                    val md5 = item.getMd5().toString()
                    // The query and fragment are cut off before the last path segment is taken, so
                    // ".../a/b.mp3?x=1" gives "b.mp3" and the extension ".mp3". A name without a
                    // dot gets no extension.
                    val fileName = item.getSoundUrl().substringBefore('?').substringBefore('#').substringAfterLast('/')
                    val ext = if (fileName.contains('.')) fileName.substring(fileName.lastIndexOf('.')) else ""
                    item.setPath(musicDirPath + folderName + md5 + ext)
                    val file = File(item.getPath())
                    // A file whose md5 does not match is deleted and the item is marked as needing
                    // a download, so the mismatched file is not left at the target path.
                    if (file.isFile) {
                        if (VideoUtils.verifyFileMd5Hex(item.getMd5(), file)) {
                            item.setState(EffectCategoryItemState.DOWNLOAD_ALREADY)
                        } else {
                            item.setState(EffectCategoryItemState.DOWNLOAD_NEED)
                            file.delete()
                        }
                    } else {
                        item.setState(EffectCategoryItemState.DOWNLOAD_NEED)
                        // a directory at the target path would block the download
                        if (file.isDirectory) {
                            file.delete()
                        }
                    }
                    newData.add(item)
                }

                // Items are passed on in the order the service returned them.
                onSuccess(newData)
            }.onFailure {
                onFailed(it)
            }
        }
    }
}

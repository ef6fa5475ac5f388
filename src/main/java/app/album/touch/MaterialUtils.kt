/*
 * Resolves local file paths for the materials of one group and decides whether each still needs
 * downloading. updateMaterialPaths copies the group's resourceType onto each material, picks its
 * thumbnail source and builds its album item. For downloaded materials it then fills in paths from
 * getSavePath; video, sticker and effect types also scan the save folder for resource, license and
 * image files. updateDownloadStates marks a material DOWNLOADED only when the save path of every
 * one of its download URLs exists.
 */
package app.album.touch

import android.text.TextUtils
import app.log.DebugLog
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.utils.download.IDownloadItem
import com.eltator.vanilla.activity.album.bean.BaseMaterial
import com.eltator.vanilla.activity.album.bean.MaterialGroup
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker
import java.io.File

object MaterialUtils {
    // resourceType: 5 视频, 6 贴纸, 7 特效, 4 不检查下载状态
    @JvmStatic
    fun updateMaterialPaths(category: MaterialGroup, materials: List<BaseMaterial>) {
        for (material in materials) {
            // Type 5 takes its thumbnail from the original video URL, and every other type uses
            // resourceUrl.
            material.thumbPath = if (category.resourceType == 5) {
                material.originVideoUrl
            } else {
                material.resourceUrl
            }
            // The type is copied before createAlbumItem runs. The casts below assume albumItem is
            // an AlbumVideo for 5, an AlbumSticker for 6 and an AlbumEffect for 7; any other class
            // throws ClassCastException.
            material.resourceType = category.resourceType
            material.createAlbumItem()
            // A material that is not downloaded keeps only its thumbnail, type and album item, and
            // gets no file paths.
            if (!material.isDownload) {
                continue
            }
            val p: String
            when (category.resourceType) {
                5 -> {
                    // The video, the mkn file and its attached file each get their own save path,
                    // each derived from a separate URL.
                    p = material.getSavePath(material.originVideoUrl).toString()
                    material.path = p
                    material.albumItem.path = p
                    (material.albumItem as AlbumVideo).mknPath = material.getSavePath(material.mknUrl).toString()
                    (material.albumItem as AlbumVideo).mknAttachedPath = material.getSavePath(material.mknAttachedUrl).toString()
                }
                6 -> {
                   // Sticker files are found by scanning the folder that holds the downloaded
                   // file, not by fixed file names.
                   val parentFile = material.getSavePath(material.downloadUrl).parentFile
                    var resPath = FileUtils.findFirstFilePath(parentFile, ".animatedsticker")
                    if (!TextUtils.isEmpty(resPath)) {
                        material.uuidResPath = resPath
                        (material.albumItem as AlbumSticker).uuidResPath = resPath
                        (material.albumItem as AlbumSticker).uuid = File(resPath).nameWithoutExtension
                    }
                    resPath = FileUtils.findFirstFilePath(parentFile, ".lic")
                    if (!TextUtils.isEmpty(resPath)) {
                        material.uuidLicPath = resPath
                        (material.albumItem as AlbumSticker).uuidLicPath = resPath
                    }
                    // resPath now holds the image path, which is the last value the log line
                    // prints. Only the album item gets this path, and material.path is left as it
                    // was.
                    resPath = FileUtils.findFilePathByExtensions(parentFile, FileUtils.IMAGE_EXTENSIONS)
                    if (!TextUtils.isEmpty(resPath)) {
                        (material.albumItem as AlbumSticker).path = resPath
                    }
                    (material.albumItem as AlbumSticker).cover = material.resourceCoverUrl
                    DebugLog.log(material.uuid.toString() + ", " + material.uuidResPath + ", " + material.uuidLicPath + ", " + resPath)
                }
                7 -> {
                    val parentFile = material.getSavePath(material.downloadUrl).parentFile
                    // Effects follow the sticker steps, but they record paths only on the album
                    // item and never on the material itself.
                    var resPath2 = FileUtils.findFirstFilePath(parentFile, ".videofx")
                    if (!TextUtils.isEmpty(resPath2)) {
                        (material.albumItem as AlbumEffect).uuidResPath = resPath2
                    }
                    resPath2 = FileUtils.findFirstFilePath(parentFile, ".lic")
                    if (!TextUtils.isEmpty(resPath2)) {
                        (material.albumItem as AlbumEffect).uuidLicPath = resPath2
                    }
                    resPath2 = FileUtils.findFilePathByExtensions(parentFile, FileUtils.IMAGE_EXTENSIONS)
                    if (!TextUtils.isEmpty(resPath2)) {
                        (material.albumItem as AlbumEffect).path = resPath2
                    }
                    // The uuid comes from the first .lic file returned and runs up to the first
                    // dot, so "abc.def.lic" gives "abc".
                    val licFiles = FileUtils.findFiles(parentFile, ".lic")
                    if (licFiles != null && !licFiles.isEmpty()) {
                        val file = licFiles[0]
                        val uuid = file.name.substring(0, file.name.indexOf("."))
                        (material.albumItem as AlbumEffect).uuid = uuid
                    }
                }
                else -> {
                    // Every other type, 4 included, uses the save path of resourceUrl for both the
                    // material and its album item.
                    val path_ = material.getSavePath(material.resourceUrl).toString()
                    material.albumItem.path = path_
                    material.path = path_
                }
            }
        }
    }

    @JvmStatic
    fun updateDownloadStates(category: MaterialGroup, materials: List<BaseMaterial>) {
        // For type 4 no file check is made, and downloadState keeps whatever value it already had.
        if (category.resourceType != 4) {
            for (material in materials) {
                var needsDownload = false
                // A single missing file is enough to need a download. A material with no download
                // URLs counts as DOWNLOADED.
                for (url in material.downloadUrls) {
                    if (!material.getSavePath(url).exists()) {
                        needsDownload = true
                    }
                }
                material.downloadState = if (needsDownload) IDownloadItem.STATE.UN_DOWNLOAD else IDownloadItem.STATE.DOWNLOADED
            }
        }
    }
}

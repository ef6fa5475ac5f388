/*
 * Builds a Sticker timed by the MKNClip's in point and duration, then fills it in from download
 * callbacks. A plain-file result installs a bundled animated sticker chosen by the template's
 * orientation and continues through the zip path. The zip path builds the attach item, base and
 * position matrices, key frames and flip flag. The Sticker is returned whether or not these
 * callbacks have run yet.
 */
package app.template.clip.convert

import app.video.util.VideoUtils
import app.log.AppLog
import app.template.converter.StickerClipMapper
import app.template.mkn.MatrixPosConverter
import app.template.mkn.MknClipConverter
import com.meicam.sdk.NvsStreamingContext
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.attachitem.PendingSize
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.vanilla.template.business.model.RecordBuilderRequest
import com.eltator.vanilla.template.mkn.model.ITemplateDownload
import com.eltator.vanilla.template.mkn.model.MKNClip
import com.eltator.vanilla.template.mkn.model.clip.MKNStickerClip
import com.eltator.vanilla.template.resource.ITemplateResourceManager

class StickerClipConverter : StickerClipMapper {

    override fun toStickerClip(
        clip: MKNStickerClip?, mknClip: MKNClip, resManager: ITemplateResourceManager, recordBuilder: RecordBuilderRequest?
    ): Sticker? {
        // A null template clip yields no sticker and starts no download.
        if (clip == null) {
            return null
        }
        val stickerClip = Sticker(mknClip.inPoint, mknClip.duration)
        resManager.downloadTemplate(clip, object : ITemplateDownload {
            override fun normalFileCallback(filePath: String?, type: Int) {
                // Without a template dimension nothing is installed and the zip path is not
                // reached from here.
                val dim = recordBuilder?.mknTemplate?.template?.dimension ?: return
                val packageFile: String
                val descFile: String
                // A landscape template (width greater than height) gets one bundled package;
                // square or portrait templates get the other.
                if (dim.width > dim.height) {
                    packageFile = "assets:/animatedsticker/6C4BAF24-3EC6-4F82-9EEE-A8951BCBAD8B.1.animatedsticker"
                    descFile = "assets:/animatedsticker/6C4BAF24-3EC6-4F82-9EEE-A8951BCBAD8B.lic"
                } else {
                    packageFile = "assets:/animatedsticker/4ED3175B-6DF6-476D-85BD-4CFB8AC32AAD.5.animatedsticker"
                    descFile = "assets:/animatedsticker/4ED3175B-6DF6-476D-85BD-4CFB8AC32AAD.lic"
                }
                val builder = StringBuilder()
                VideoUtils.installAssetPackage2(
                    packageFile, descFile, true,
                    3,
                    NvsStreamingContext.getInstance().assetPackageManager, builder
                )
                // The installer writes into the builder, and its text is passed on as the package
                // id, together with the original path and no license.
                val file = builder.toString()
                zipFileCallback(filePath, null, file)
            }

            override fun downloadFail(error: Throwable?) {
                AppLog.error("createStickerClip", "贴纸下载错误: ${clip.stickerCode} \n ${error?.message}")
            }

            override fun zipFileCallback(filePath: String?, licensePath: String?, packageId: String?) {
                // A null path is logged and leaves the Sticker without an attach item or matrices.
                filePath ?: run {
                    AppLog.error("createStickerClip", "sticker file missing error!!")
                    return
                }
                val dimension = clip.dimension
                dimension?.let { dim ->
                    val attachItem = IAttachItem.asSticker().asItem(null, dim.width.toFloat(), dim.height.toFloat(), packageId, filePath, licensePath, null, clip.stickerCode, mknClip.duration).create()!!
                    if (!filePath.endsWith(".animatedsticker"))
                        attachItem.path = filePath
                    // Pending size is the clip dimension times its scale, or 1 without position
                    // parameters; 200 by 100 with scales 1.5 and 2 gives 300 by 200.
                    attachItem.pendingSize = PendingSize(dim.width * (clip.posParam?.scaleX ?: 1f), dim.height * (clip.posParam?.scaleY ?: 1f))
                    stickerClip.attachItem = attachItem
                    stickerClip.start = mknClip.start
                    stickerClip.end = mknClip.end
                    attachItem.iconPath = clip.thumbUrl
                }
                // The remaining steps need the template canvas size; without it the sticker keeps
                // only its attach item and timing.
                val dim = recordBuilder?.mknTemplate?.template?.dimension ?: return
                stickerClip.baseMatrix = VideoUtils.buildMatrixFromSize(
                    stickerClip.attachItem, dim.width, dim.height,
                    dim.width, dim.height, 1.0f
                )
                // Maps posParam from the clip's own size to the canvas size; the matrix is null
                // without posParam, and a missing clip dimension is passed as 0 by 0.
                stickerClip.matrix = clip.posParam?.let { posParam ->
                    MatrixPosConverter.INSTANCE.toClipMatrixFullSize(
                        clip.dimension?.width ?: 0, clip.dimension?.height ?: 0,
                        posParam, dim.width, dim.height
                    )
                }
                MknClipConverter.instance.applyKeyFrames(clip, stickerClip, dim.width, dim.height, clip.dimension, stickerClip.attachItem.pendingSize)

                // A negative horizontal scale marks the sticker as flipped.
                clip.posParam?.let { param ->
                    // 贴纸可以镜像的地方
                    stickerClip.isFlip = param.scaleX < 0
                }
            }
        })

        return stickerClip
    }
}

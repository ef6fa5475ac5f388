/*
 * Creates tracking 3D items and stores them in the item they follow. addTrackingSticker builds the
 * item from a cloned clip through the data source factory, or from a clone of an existing tracking
 * item with rigid data cleared and base scales set, then appended to the trackingItem's list. It
 * can override the id, then syncs timing through the pic-in-pic or paster manager by subtype.
 * replaceTrackingSticker resolves a video by id, converting Master or PicInPic to its mask form
 * when the video is not already trackable. It clones the working item, shifts its inPoint, and
 * replaces the same-id entry or appends.
 */
package app.tracking.stickeradjust

import android.util.Log
import app.editor.pip.PicInPicController
import app.log.DebugLog
import com.eltator.library.recognize.bean.RigidData
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackable
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.clip.tracking.Tracking3DCaption
import com.eltator.library.video.bean.clip.tracking.Tracking3DPicInPic
import com.eltator.library.video.bean.clip.tracking.Tracking3DSticker
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter
import recognize.mask.RecognizeTrack
import video.seek.module.BaseSeekModule

open class TrackingStickerController: BaseSeekModule<TrackingStickerAdjustPresenter, TrackingKeyFrameRenderer, TrackingStickerTouchHandler>() {


    fun addTrackingSticker(
        trackable: ITrackable,
        trackingItem: ITrackingItem,
        rigid: RigidData?,
        sw: Float,
        sh: Float,
        trackingStickerId: String?
    ): AbsTracking3DItem {
        val trackingResult = trackingItem as RecognizeTrack
        val trackingSticker: AbsTracking3DItem

        // A Clip source is cloned before being handed to the data source factory, together with
        // the scales sw and sh.
        if (trackable is Clip) {
            val newClip = trackable.clone() as ITrackable
            trackingSticker = dataSource.createTracking3DItem(newClip,
                null, trackingItem, sw, sh)
        } else if (trackable is AbsTracking3DItem) {

            // The scales sw and sh become the clone's base scales.
            trackingSticker = trackable.clone(false)
            trackingSticker.setRigid(null)
            trackingSticker.baseScaleX = sw
            trackingSticker.baseScaleY = sh

            // Appended without checking ids, so repeated calls can add entries that share an id;
            // replaceTrackingSticker is the path that swaps by id.
            trackingItem.tracking3DItems.add(trackingSticker)
        } else {
            // Any trackable that is neither a Clip nor an AbsTracking3DItem is rejected here.
            throw RuntimeException("error type")
        }
        // A null id keeps the id the clone or factory produced.
        if (trackingStickerId != null) {
            trackingSticker.id = trackingStickerId
        }
        if(trackingSticker is Tracking3DPicInPic){
            val picInPicController = dataSource.picInPicManager
            if (trackingSticker is Tracking3DPicInPic) {
                // originClip must be a PicInPic, or the cast throws.
                picInPicController.applyTrackingTiming(trackingSticker.originClip as PicInPic, trackingItem, trackingSticker)
            } else {
                val tag = PicInPicController::class.java.simpleName
                if (DebugLog.enabled) {
                    Log.e(
                        "Vanilla",
                        DebugLog.format(tag, "\u8f6c\u578b\u9519\u8bef\uff0c\u8bf7\u4f20\u5165Tracking3DPicInPic", null, null, null)
                    )
                }
            }
        }else if(trackingSticker is Tracking3DCaption){
            // Captions and stickers sync through the paster manager; any other subtype gets no
            // timing sync.
            dataSource.pasterManager
                .syncTrackingTiming(trackingSticker.originClip as Caption, trackingItem, trackingSticker)
        }else if(trackingSticker is Tracking3DSticker){
            dataSource.pasterManager
                .syncTrackingTiming(trackingSticker.originClip as Sticker, trackingItem, trackingSticker)
        }

        return trackingSticker
    }

    fun replaceTrackingSticker(attachedVideoId: String, workTrackingSticker: AbsTracking3DItem, startInMaster: Long) {
        // Throws unless findClip returns a Video for this id.
        val video = dataSource.findClip(attachedVideoId) as Video
        // ITrackingItem is tested first, so a video that is already trackable is used as is and
        // only others are converted to their mask variants.
        val trackingItem: ITrackingItem = when (video) {
            is ITrackingItem -> video
            is Master -> dataSource.convertToMaskMaster(video).clip as MaskMaster
            is PicInPic -> dataSource.convertToMaskPicInPic(video).clip as MaskPicInPic
            else -> throw IllegalArgumentException("error video type")
        }
        val any = trackingItem as Clip
        any.clearDirty()
        // The stored entry is a clone. Its originClip.inPoint is then shifted by startInMaster, so
        // an inPoint of 2000 with startInMaster 500 becomes 2500.
        val trackingSticker = workTrackingSticker.clone(false)
        trackingSticker.originClip.inPoint += startInMaster

        val trackingStickers = trackingItem.tracking3DItems

        // The first entry whose id matches wins; -1 means no match.
        var targetIndex = -1
        // 如果已经存在了，就替换
        for ((index, ts) in trackingStickers.withIndex()) {
            if (ts.id == trackingSticker.id) {
                targetIndex = index
                break
            }
        }
        // Replacing at the same index keeps list order; a new id is appended at the end.
        if (targetIndex != -1) {
            trackingStickers.removeAt(targetIndex)
            trackingStickers.add(targetIndex, trackingSticker)
        } else {
            trackingStickers.add(trackingSticker)
        }
    }

}

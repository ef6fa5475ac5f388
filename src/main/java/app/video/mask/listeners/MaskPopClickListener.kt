/*
 * Handles the confirm click of a mask pop-up. If the human or head mask option is on, it works on
 * a clone of the current recognize item. It resets the clone's features, marks which mask
 * materials are selected and trims it to the first time range whose features lack ORIGIN. It also
 * sends import analytics. Otherwise it converts the item back with switchBackPicInPic or
 * switchBackMaster and may set a custom or chroma default layer. Both paths dismiss the pop-up and
 * pass the resulting Video to videoSelectListener.
 */
package app.video.mask.listeners

import android.view.View
import app.stat.event.TimeStats
import app.track.impl.TrackerHub as Tracker
import app.core.AppExecutors
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import recognize.mask.RecognizeTrack as IRecognizeItem
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.mask.MaskPopKt
import java.util.HashMap

class MaskPopClickListener internal constructor(private val maskPop: MaskPopKt) : View.OnClickListener {
    override fun onClick(v: View?) {
        val result: Video
        if (maskPop.tvHumanMask.isSelected || maskPop.tvHeadMask.isSelected) {

            val clip = if (maskPop.mRecognizeItem is PicInPic) {
                (maskPop.mRecognizeItem as MaskPicInPic)
            } else if (maskPop.mRecognizeItem is Master) {
                (maskPop.mRecognizeItem as MaskMaster)
            } else {
                throw IllegalAccessException()
            }
            // Later changes go to the object returned by clone(), while the range search below
            // still reads mRecognizeItem.
            val tempClip = clip.clone() as IRecognizeItem
            val video = tempClip as Video
            tempClip.setTempSelectFeature(null)
            maskPop.mMaskPresenter.buildMaskMaterials(video, video.maskMaterials)
            tempClip.getRecognizeCategoryRange(null)!!.reset(maskPop.recognizeFeature, maskPop.recognizeFeature.name)

            for (entry in video.maskMaterials) {
                val maskMaterial = entry.value ?: continue
                val feature = entry.key
                // Each material is selected only if its feature matches an option that is on:
                // HUMAN with the human option, HEAD with the head option. All others are set to
                // false, and entries with null values are skipped.
                maskMaterial.isSelect = maskPop.tvHumanMask.isSelected && feature === FeatureEnum.HUMAN || maskPop.tvHeadMask.isSelected && feature === FeatureEnum.HEAD
            }
            // First range without the original layer; it ends where the next range starts or at the item's end
            val rangeMap = maskPop.mRecognizeItem.getRecognizeCategoryRange(null)!!.rangesMap
            // Both stay -1 when every range contains ORIGIN, which makes start == end below.
            // Example: start points 0 (with ORIGIN), 2000 (without) and 5000 give start 2000 and
            // end 5000; if 2000 were the last key, end would be the item's end.
            var start = -1L
            var end = -1L
            for ((startPoint, value) in rangeMap) {
                if (!value.containsKey(FeatureEnum.ORIGIN)) {
                    start = startPoint
                    end = rangeMap.higherKey(start) ?: maskPop.mRecognizeItem.end
                    break
                }
            }

            // An empty range ends the click with only the dismissal and click tracking;
            // videoSelectListener is not called.
            if (start == end) {
                maskPop.mPop.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }

            video.start = start
            video.end = end

            // The import event is sent only for picture-in-picture clones; channel tells mask from
            // plain. takeTime is mImportDuration divided by 1000.0 and then formatted, so 2500
            // becomes 2.5 before formatting.
            if (tempClip is PicInPic) {
                if (tempClip is MaskPicInPic) {
                    val values = HashMap<String, Any>()
                    values["channel"] = "AddMatting"
                    values["takeTime"] = TimeStats.format.format(TimeStats.mImportDuration / 1000.0)
                    Tracker.getInstance().trackValues("Auto_Import_Done", values)
                } else {
                    val values = HashMap<String, Any>()
                    values["channel"] = "AddPIP"
                    values["takeTime"] = TimeStats.format.format(TimeStats.mImportDuration / 1000.0)
                    Tracker.getInstance().trackValues("Auto_Import_Done", values)
                }
            }

            val tickValues = HashMap<String, Any>()
            // Logs true only for the human option, so a head-only selection is logged as false.
            tickValues["isMatting"] = maskPop.tvHumanMask.isSelected
            Tracker.getInstance().trackValues("Matting_Import_Tick", tickValues)

            result = video
        } else {
            if (maskPop.tvCustom.isSelected) {
                // The custom option also starts TrackCheckRunnable on a background executor.
                AppExecutors.getInstance().executor().execute(
                    TrackCheckRunnable(
                        maskPop
                    )
                )
            }
            // Any item that is not a MaskPicInPic is cast as a MaskMaster.
            val switchBackMaster = if (maskPop.mRecognizeItem is MaskPicInPic) {
                (maskPop.mRecognizeItem as MaskPicInPic).switchBackPicInPic()
            } else {
                (maskPop.mRecognizeItem as MaskMaster).switchBackMaster()
            }
            // Custom takes precedence over chroma, and the default layer is set only when the
            // result is a PicInPic.
            if (maskPop.tvCustom.isSelected && switchBackMaster is PicInPic) {
                switchBackMaster.setLayerDefSelect(FeatureEnum.CUSTOM)
            } else if (maskPop.tvChroma.isSelected && switchBackMaster is PicInPic) {
                switchBackMaster.setLayerDefSelect(FeatureEnum.CHROMA)
            }
            result = switchBackMaster
        }
        // Shared tail for both branches: dismiss, hand over the result, then record the click.
        maskPop.mPop.dismiss()
        maskPop.videoSelectListener?.onVideoSelected(result)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

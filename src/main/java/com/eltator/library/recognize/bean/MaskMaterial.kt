/*
 * Serializable data model for a mask material: its path, feature, category, selection state and
 * frame range, plus an optional cached category and range. At construction, panel icon and text
 * resources are fetched from MaskResProvider using featureId and isSelect. deepCopy gives an
 * instance whose ranges are independent.
 */
package com.eltator.library.recognize.bean

import android.graphics.Typeface
import app.core.common.provider.MaskResProvider
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange
import com.eltator.library.video.bean.Chroma
import java.io.Serializable

data class MaskMaterial(
    val path: String,
    val featureId: FeatureEnum,
    var category: String,
    var isSelect: Boolean = false,
    val range: FrameRecognizerCategoryRange = FrameRecognizerCategoryRange(path),
    var cacheCategory: String? = null,
    var cacheRange: FrameRecognizerCategoryRange? = null
) : Serializable {
    var chroma: Chroma? = null

    //控制上面panel的Icon和文字等
    var viewRes: ViewRes = MaskResProvider.provider.instance.getViewRes(featureId, isSelect)

    //是否显示文字提示
    var showMaskHint = true

    data class ViewRes(
        var title: String? = null,
        @Transient var typeface: Typeface = Typeface.DEFAULT,
        @Transient var iconResId: Int = 0,
        @Transient var bgResId: Int = 0,
        @Transient var titleColor: Int = 0
    ) : Serializable

    fun copy() {}

    /**
     * The data-class copy runs the constructor again, which queries the provider anew. Its viewRes
     * is then replaced with a copy of this instance's, so any title or colour that was changed is
     * kept.
     */
    fun deepCopy(): MaskMaterial {
        return copy(range = range.deepCopy(),
            cacheRange = cacheRange?.deepCopy()).also {
            it.viewRes = viewRes?.copy() ?: MaskResProvider.provider.instance.getViewRes(featureId, isSelect)
            it.chroma = chroma?.clone()
            it.showMaskHint = showMaskHint
        }
    }
}

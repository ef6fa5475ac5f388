package app.stat.event

import com.eltator.library.recognize.bean.map.feature.FeatureEnum

/**
 * Figures of the matting (mask) panel's reports: how often the add and erase brushes were used on
 * each seg feature during one panel session.
 */
object MattingReport {

    class Counter {
        var humanAdd = 0
        var humanMinus = 0
        var headAdd = 0
        var headMinus = 0
        var customAdd = 0
        var customMinus = 0

        /** Whether the brushes touched the mask of feature; only HUMAN, HEAD and CUSTOM count. */
        fun isUsed(feature: FeatureEnum): Boolean = when (feature) {
            FeatureEnum.HUMAN -> humanAdd + humanMinus > 0
            FeatureEnum.HEAD -> headAdd + headMinus > 0
            FeatureEnum.CUSTOM -> customAdd + customMinus > 0
            else -> false
        }
    }
}

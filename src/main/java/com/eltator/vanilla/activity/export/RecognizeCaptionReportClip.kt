/*
 * Report clip that carries a recognized-caption count and is typed as a RecognizeCaption clip.
 */
package com.eltator.vanilla.activity.export

import com.eltator.library.video.bean.clip.RecognizeCaption

data class RecognizeCaptionReportClip(val recoCaptionNum: Int) : WordReportClip() {
    init {
        type = getClipTypeValue(RecognizeCaption())
    }
}

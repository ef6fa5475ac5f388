/*
 * Holds an image's width and height together with a detected human action result.
 */
package com.eltator.vanilla.recognize.beauty.reco.bean

import androidx.annotation.Keep
import com.sensetime.stmobile.model.STHumanAction

@Keep
data class BeautySegDetection(
        val imgWidth: Int,
        val imgHeight:Int,
        val stHumanAction: STHumanAction
)

/*
 * Holds one load of makeup data: the single makeups, one compose group and the subtitle providers.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean

import app.beauty.makeup.SubTitleProvider

data class BeautyMakeupInfoWrap(val singleMakeups: List<SingleMakeUpInfo>, val composeMakeups: ComposeMakeupInfo,val subTitles: List<SubTitleProvider>)

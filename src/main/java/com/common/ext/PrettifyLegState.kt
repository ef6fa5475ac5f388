package com.common.ext

import com.eltator.library.video.bean.clip.Video

/**
 * The videos whose leg shaping one history step records (OpManager.changePrettifyLeg): the video
 * itself. The step keeps their ids and reads the settings back from the record.
 */
fun Video.prettifyLegState(): List<Video> = listOf(this)

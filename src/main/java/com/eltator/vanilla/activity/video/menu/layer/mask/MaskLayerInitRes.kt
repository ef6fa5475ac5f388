package com.eltator.vanilla.activity.video.menu.layer.mask

import com.eltator.library.recognize.mask.PaintFrameContact
import com.eltator.library.video.bean.clip.Video

/** Copies the custom mask bitmaps of [category] to [copyCategoryForTemp] for the clip's attached item. */
fun copyCustomMaskFolder(clip: Video, copyCategoryForTemp: String, category: String) {
    // Throws NullPointerException when the attached item has no path, so nothing is copied.
    val path = clip.attachItem.path!!
    PaintFrameContact.copyMarkBitmaps(path, category, copyCategoryForTemp)
}

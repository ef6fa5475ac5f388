package com.eltator.vanilla.activity.video.menu.layer.mask

import com.eltator.library.recognize.mask.PaintFrameContact
import com.eltator.library.video.bean.clip.Video

/** Copies the custom mask bitmaps of [category] to [copyCategoryForTemp] for the clip's attached item. */
fun copyCustomMaskFolder(clip: Video, copyCategoryForTemp: String, category: String) {
    // Throws NullPointerException when the attached item has no path, so nothing is copied.
    val path = clip.attachItem.path!!
    PaintFrameContact.copyMarkBitmaps(path, category, copyCategoryForTemp)
}

/**
 * The clip's custom mask bitmaps of category [from] copied to [to], the working category the mask
 * panel edits until confirm (MaskLayerPresenter's category copy).
 */
fun Video.copyMaskCategoryInRunTime(from: String, to: String) {
    copyCustomMaskFolder(this, to, from)
}

/**
 * Deletes the clip's custom mask bitmaps of [category], a working category no record refers to any
 * more. The clip must be a RecognizeTrack (RemoveMarkBitmapsTask).
 */
fun Video.deleteCategoryCache(category: String) {
    app.video.mask.menu.RemoveMarkBitmapsTask(this, category).run()
}

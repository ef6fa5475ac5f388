package com.eltator.library.recognize.mask

import app.file.external.ExternalFilesDirectory
import app.recognize.save.SavePaths
import com.eltator.library.recognize.bean.map.feature.FeatureEnum

/**
 * The hand-painted (CUSTOM) mask folders of an item, Paint/{file name}/CUSTOM/{category}, copied
 * under the external files lock.
 */
object PaintFrameContact {

    /**
     * Copies the paint folder of [category] of [path] to [dstCategory] of [dstPath].
     */
    fun copyPaintFolder(path: String, category: String, dstPath: String, dstCategory: String): Boolean {
        val fromPath = SavePaths.paintFile(path, FeatureEnum.CUSTOM, category).path
        val toPath = SavePaths.paintFile(dstPath, FeatureEnum.CUSTOM, dstCategory).path
        return ExternalFilesDirectory.INSTANCE.copyLocked(fromPath, toPath, CopyPaintFolderAction(fromPath, toPath))
    }

    /**
     * Copies the marked bitmaps of [category] to [newCategory] of the same item.
     */
    fun copyMarkBitmaps(path: String, category: String, newCategory: String): Boolean {
        val fromFolder = SavePaths.paintFile(path, FeatureEnum.CUSTOM, category)
        val toFolder = SavePaths.paintFile(path, FeatureEnum.CUSTOM, newCategory)
        return ExternalFilesDirectory.INSTANCE.copyFileLocked(fromFolder, toFolder, CopyMarkBitmapsAction(fromFolder, toFolder))
    }
}

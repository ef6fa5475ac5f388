package com.eltator.library.recognize.recognize.file

import app.file.external.ExternalFilesDirectory
import app.recognize.save.SavePaths
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.io.File
import java.util.TreeMap

/**
 * The I-frame list of a feature category: frame index -> label, kept as JSON in the category's
 * paint folder under the name IFRAMES.
 */
object RecognizerIFrameManager {

    /**
     * An absent or unreadable file gives an empty map.
     */
    fun readIFrames(path: String, featureEnum: FeatureEnum, category: String): TreeMap<Int, String> {
        val iFrameFile = iFrameFile(path, featureEnum, category)
        val result = ExternalFilesDirectory.INSTANCE.readLockedFile(iFrameFile, TreeMap::class.java) {
            ReadIFramesResultAction(iFrameFile).invoke() ?: TreeMap<Int, String>()
        }
        @Suppress("UNCHECKED_CAST")
        return result as TreeMap<Int, String>
    }

    fun writeIFrames(path: String, featureEnum: FeatureEnum, category: String, iFrames: TreeMap<Int, String>): Boolean {
        val iFrameFile = iFrameFile(path, featureEnum, category)
        return ExternalFilesDirectory.INSTANCE.writeLockedFile(iFrameFile, WriteIFramesAction(iFrameFile, iFrames))
    }

    private fun iFrameFile(path: String, featureEnum: FeatureEnum, category: String) =
        File(SavePaths.paintFile(path, featureEnum, category), "IFRAMES")
}

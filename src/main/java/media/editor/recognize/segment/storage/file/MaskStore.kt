package media.editor.recognize.segment.storage.file

import app.recognize.save.SavePaths
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.io.File

/** Where the mask files of one category of a media file are stored. */
object MaskStore {
    fun getCategoryDir(itemPath: String, feature: FeatureEnum, category: String): File =
        SavePaths.featureFile(itemPath, feature, category)
}

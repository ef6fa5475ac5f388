/*
 * Keeps an in-memory record of the imprecise frames for each mask path, feature and category, and
 * mirrors changes into an IMPRECISE JSON file in that category's feature folder. Marking adds one
 * frame and removing drops frames. Both write the whole set under the external files directory's
 * write lock, but only when the set actually changed. Transfer maps a source mask's frames onto a
 * target mask, subtracting each one from a new frame number, and merges them there. ORIGIN is
 * ignored everywhere. Mark and remove act only on sets already held in impreciseMaps, while
 * transfer creates the target set on demand.
 */
package com.eltator.library.recognize.recognize.file.map

import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.file.MaskFileInfo
import com.eltator.library.recognize.bean.map.feature.FeatureEnum

import app.file.external.ExternalFilesDirectory
import app.recognize.save.SavePaths
import app.recognize.save.spi.SaveCallback

import java.io.File
import java.util.TreeSet

class RecognizerImpreciseManager : SaveCallback {

    /**
     * path -> feature -> category -> imprecises
     */
    val impreciseMaps: HashMap<String, HashMap<FeatureEnum, HashMap<String, TreeSet<Int>>>> = HashMap()

    /**
     * Unmarking delegates to removeImprecise with a one-element set, so both paths share one write
     * routine.
     */
    override fun markImprecise(frame: Int, maskFolder: MaskFileInfo, featureEnum: FeatureEnum, category: String, isImprecise: Boolean) {
        if (isImprecise) {
            if (featureEnum == FeatureEnum.ORIGIN) return
            // Returns silently when no set is held for this mask, feature and category; this
            // method never creates one.
            val imprecises = getImpreciseMap(maskFolder, featureEnum)?.get(category) ?: return

            // Writes only when the frame is new, so marking a frame twice causes a single file
            // write.
            if (!imprecises.contains(frame)) {
                imprecises.add(frame)
                SavePaths.featureFile(maskFolder.path, featureEnum, category).run {
                    val impreciseFile = File(this, "IMPRECISE")
                    // Inside the lock, creates the feature folder if it is missing, writes the
                    // full set, and returns true to the lock helper.
                    ExternalFilesDirectory.INSTANCE.writeLockedFile(impreciseFile) {
                        if (!this@run.exists()) this@run.mkdirs()
                        FileUtils.writeJson(impreciseFile, imprecises)
                        true
                    }
                }
            }
        } else {
            removeImprecise(setOf(frame), maskFolder, featureEnum, category)
        }
    }

    override fun removeImprecise(impreciseFrames: Set<Int>, maskFolder: MaskFileInfo, featureEnum: FeatureEnum, category: String) {
        if (featureEnum == FeatureEnum.ORIGIN) return
        val imprecises = getImpreciseMap(maskFolder, featureEnum)?.get(category) ?: return

        // removeAll is true only if at least one given frame was present, so removing absent
        // frames writes nothing.
        if (imprecises.removeAll(impreciseFrames)) {
            SavePaths.featureFile(maskFolder.path, featureEnum, category).run {
                val impreciseFile = File(this, "IMPRECISE")
                ExternalFilesDirectory.INSTANCE.writeLockedFile(impreciseFile) {
                    if (!this@run.exists()) this@run.mkdirs()
                    FileUtils.writeJson(impreciseFile, imprecises)
                    true
                }
            }
        }
    }

    override fun transferImprecise(fromMask: MaskFileInfo, toMask: MaskFileInfo, newFrame: Int, featureEnum: FeatureEnum, category: String): Set<Int> {
        if (featureEnum == FeatureEnum.ORIGIN) return emptySet()
        val imprecises = getImpreciseMap(fromMask, featureEnum)?.get(category) ?: return emptySet()
        // Each source frame f becomes newFrame - f. For example, newFrame 100 with frames {10, 40}
        // gives {90, 60}, stored sorted as {60, 90}.
        val newImprecises = TreeSet<Int>().apply {
            imprecises.forEach {
                add(newFrame - it)
            }
        }

        // Path, feature and category levels are created on demand, and the mapped frames merge
        // into any existing set, so the file holds the union.
        val keyImprecises = impreciseMaps.getOrPut(toMask.path) { HashMap() }
            .getOrPut(featureEnum) { HashMap() }
            .getOrPut(category) { TreeSet() }
            .apply {
                addAll(newImprecises)
            }
        // Writes even when the merge added nothing new.
        SavePaths.featureFile(toMask.path, featureEnum, category).run {
            val impreciseFile = File(this, "IMPRECISE")
            ExternalFilesDirectory.INSTANCE.writeLockedFile(impreciseFile) {
                if (!this@run.exists()) this@run.mkdirs()
                FileUtils.writeJson(impreciseFile, keyImprecises)
                true
            }
        }
        // Returns the source set itself, not the mapped frames, so later marks or removals on the
        // source are visible through it.
        return imprecises
    }

    /**
     * Returns null when either the path or the feature level is absent; otherwise it returns the
     * stored map, typed as read-only.
     */
    fun getImpreciseMap(info: MaskFileInfo, fe: FeatureEnum): Map<String, TreeSet<Int>>? {
        return impreciseMaps[info.path]?.get(fe)
    }
}

/*
 * Finds a mask image for one MaskSegTask: first in the shared cache by task key, then, on a miss,
 * by a disk search whose hit is cached. A found path becomes resultText; if none is found,
 * segmentAndSave runs instead.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition

import app.transition.cache.ImageNameFilter
import app.transition.cache.MaskSegTask
import app.transition.cache.VideoFolderFilter
import com.eltator.library.base.utils.file.FileUtils
import recognize.mask.RecognizeTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 尝试获取一个转场片段的蒙版
 */
internal class CtTaskLoadTransition(private val task: MaskSegTask, private val recognizeItem: RecognizeTrack) {
    suspend fun load() {
        try {
            // Only a cache miss moves to Dispatchers.IO; a null from the block means no file was
            // found, including when listFiles cannot read a directory.
            val p = task.sharedState.cache[task.key] ?: withContext(Dispatchers.IO) {
                val p0 = task.sharedState.pathTail(task.key)
                // For a startMillis of 1500, the name given to ImageNameFilter is 1500.png.
                val nameStart = "${task.key.startMillis}.png"
                val vdFilter = VideoFolderFilter(p0)
                val folders = FileUtils.getFilesDir(FileUtils.FILE.CLIP_TRANSITION).listFiles(vdFilter) ?: return@withContext null
                if (folders.isNotEmpty()) {
                    val imgFilter = ImageNameFilter(nameStart)
                    val resultList = folders[0].listFiles(imgFilter) ?: return@withContext null
                    if (resultList.isNotEmpty()) {
                        val file = resultList[0]
                        task.sharedState.cache.put(task.key, file.absolutePath)
                        return@withContext file.absolutePath
                    }
                }
                return@withContext null
            }
            if (p != null) {
                task.resultText = p
            } else {
                task.segmentAndSave(task, recognizeItem)
            }
        } finally {
            // finish runs after a hit, after segmentation, or when an exception escapes.
            task.finish(task)
        }
    } // load
}

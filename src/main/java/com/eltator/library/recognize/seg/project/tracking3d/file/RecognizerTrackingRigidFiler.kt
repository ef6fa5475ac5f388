/*
 * Keeps rigid poses per frame both in memory and on disk. Each write puts a copy into the map
 * registered for its path, if there is one, then stores the values as a 28-byte record at the
 * frame's offset in the save file. The file and its parent directories are created as needed, all
 * inside the external-files write lock for that save path.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import com.eltator.library.recognize.bean.RigidData
import app.file.external.ExternalFilesDirectory
import java.io.File
import java.io.RandomAccessFile
import java.util.HashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RecognizerTrackingRigidFiler {

    /**
     * Lookups in this map happen under lock, while puts into the inner concurrent maps happen
     * outside it.
     */
    val rigidDataByPath = HashMap<String, ConcurrentSkipListMap<Int, RigidData>>()
    val lock = ReentrantLock()

    fun writeRigidData(
        path: String,
        savePath: String,
        timestamp: Long,
        translate: FloatArray,
        rotation: FloatArray,
        relatedFrame: Int
    ) {
        val rigidData = lock.withLock {
            rigidDataByPath[path]
        }
        // The arrays are cloned so that later changes by the caller do not alter the stored pose.
        rigidData?.put(
            (timestamp / (1_000_000L / 30)).toInt(),
            RigidData(translate.clone(), rotation.clone(), relatedFrame)
        )
        ExternalFilesDirectory.INSTANCE.writeLocked(savePath) {
            val file = File(savePath)
            file.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            RandomAccessFile(file, "rw").use { randomAccessFile ->
            // One record per frame: 3 translate floats, 3 rotation floats and the related frame, 4 bytes each
            val offset = (timestamp / (1_000_000L / 30)).toInt().toLong() * 4 * 7
            // For example, a 28-byte file and an offset of 84 get 56 zero bytes, so skipped frames
            // read back as all-zero records. A file that is already long enough is overwritten in
            // place.
            if (randomAccessFile.length() < offset) {
                // Pad the gap up to the record's position with zero bytes
                val dummy = ByteArray((offset - randomAccessFile.length()).toInt())
                randomAccessFile.seek(randomAccessFile.length())
                randomAccessFile.write(dummy)
            }
            randomAccessFile.seek(offset)
            randomAccessFile.writeFloat(translate[0])
            randomAccessFile.writeFloat(translate[1])
            randomAccessFile.writeFloat(translate[2])
            randomAccessFile.writeFloat(rotation[0])
            randomAccessFile.writeFloat(rotation[1])
            randomAccessFile.writeFloat(rotation[2])
            randomAccessFile.writeInt(relatedFrame)
            }
            true
        }
    }
}

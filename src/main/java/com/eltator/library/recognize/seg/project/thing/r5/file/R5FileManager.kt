/*
 * Stores float arrays as raw float files in per-category folders under an item's save directory,
 * using ExternalFilesDirectory's locked read, write and copy helpers. Files are named from a
 * prefix and the timestamp divided by 33333. buildKey writes such a file, buildPath copies the
 * same-named file from one category to another, and loadMask reads one back into floats.
 * ensureCategoryDir creates the folder before each of these uses it.
 */
package com.eltator.library.recognize.seg.project.thing.r5.file

import app.file.external.ExternalFilesDirectory
import app.recognize.save.SavePaths
import recognize.describe.R5Point
import app.r5.mask.MaskStore
import com.eltator.library.base.utils.file.FileUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer

class R5FileManager : MaskStore {

    fun ensureCategoryDir(itemPath: String, category: String): File {
        val r5Dir = SavePaths.recoR5File(itemPath)
        val r5Folder = File(r5Dir, category)
        if (!r5Folder.exists()) r5Folder.mkdirs()
        return r5Folder
    }

    override fun loadMask(r5Path: String?): FloatArray? {
        if (r5Path == null) return null
        // The !! makes a null result from readLocked throw instead of being returned.
        val byteBuffer = ExternalFilesDirectory.INSTANCE.readLocked(r5Path, ByteBuffer::class.java) {
            val baos = ByteArrayOutputStream()
            RandomAccessFile(File(r5Path), "rw").use { r ->
                val buf = ByteArray(1024 * 1024)
                var len: Int = r.read(buf)
                while (len >= 0) {
                    baos.write(buf, 0, len)
                    len = r.read(buf)
                }
            }
            ByteBuffer.wrap(baos.toByteArray())
        }!!

        val floatBuffer = byteBuffer.asFloatBuffer()
        // The buffer uses ByteBuffer's default big-endian order, matching how buildKey writes.
        // Each float takes 4 bytes, and trailing bytes are dropped: a 10-byte file yields 2
        // floats.
        val array =  FloatArray(floatBuffer.limit())
        floatBuffer[array]

        return array
    }


    override fun buildKey(
        itemPath: String,
        timestamp: Long,
        category: String,
        r5Array: FloatArray,
        prefix: String
    ): String {
        // Key files are named "<prefix>_<timestamp / 33333>"
        val result = timestamp / 33_333
        // For example, a timestamp of 100000 gives "<prefix>_3", and every timestamp from 99999 to
        // 133331 maps to that same file.
        val r5File = File(ensureCategoryDir(itemPath, category), "${prefix}_${result}")

        ExternalFilesDirectory.INSTANCE.writeLockedFile(r5File) {
            RandomAccessFile(r5File, "rw").use { r ->
                val byteBuffer =
                    ByteBuffer.allocate(r5Array.size * 4)
                byteBuffer.asFloatBuffer().put(r5Array)
                // Truncating first keeps a shorter array from leaving stale floats from an earlier
                // write.
                r.setLength(0)
                r.write(byteBuffer.array())
            }
            true
        }
        return r5File.path
    }

    override fun saveRecords(itemPath: String, category: String, r5Points: List<R5Point>) {
        val r5Folder = ensureCategoryDir(itemPath, category)
        ExternalFilesDirectory.INSTANCE.writeLockedFile(r5Folder) {
            for (p in r5Points) {
                // Only the file name of each point's path is used, resolved inside this category
                // folder, and that file is deleted.
                val keyFile = File(r5Folder, File(p.r5Path).name)
                FileUtils.deleteRecursively(keyFile)
            }
            true
        }
    }

    override fun buildPath(
        itemPath: String,
        timestamp: Long,
        fromCategory: String,
        toCategory: String,
        prefix: String
    ): String {
        // Uses the same naming rule as buildKey, so the file keeps its name in toCategory.
        val time = timestamp / 33_333
        val fromR5File = File(ensureCategoryDir(itemPath, fromCategory), "${prefix}_${time}")
        val toR5File = File(ensureCategoryDir(itemPath, toCategory), "${prefix}_${time}")
        ExternalFilesDirectory.INSTANCE.copyFileLocked(fromR5File, toR5File) {
            FileUtils.copyFile(fromR5File, toR5File)
        }
        return toR5File.path
    }
}

/*
 * Fills a caller-supplied map with rigid poses read from a binary file of fixed 28-byte records,
 * one per frame index, for each frame in a given set. The action opens the file once, seeks to
 * each frame's record and reads six floats and then an int, in the writer's order. A missing file
 * leaves the map untouched.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import com.eltator.library.recognize.bean.RigidData
import java.io.File
import java.io.RandomAccessFile
import java.util.HashMap

class ReadAllRigidDataAction(
    private val savePath: String,
    private val frameSet: Set<Int>,
    private val data: HashMap<Int, RigidData>
) : () -> Unit {
    override fun invoke() {
        val file = File(savePath)
        if (!file.exists()) {
            return
        }
        // The existence check above matters here, since "rw" mode would otherwise create an empty
        // file.
        val randomAccessFile = RandomAccessFile(file, "rw")
        randomAccessFile.use { _ ->
            frameSet.forEach {
                // Each record holds seven 4-byte values, so frame 3 starts at byte 84.
                val offset = it.toLong() * 4 * 7
                // Frames whose record does not lie wholly within the file are skipped.
                if (randomAccessFile.length() < offset + 4 * 7) {
                    return@forEach
                }
                randomAccessFile.seek(offset)
                val translateX = randomAccessFile.readFloat()
                val translateY = randomAccessFile.readFloat()
                val translateZ = randomAccessFile.readFloat()
                val rotateX = randomAccessFile.readFloat()
                val rotateY = randomAccessFile.readFloat()
                val rotateZ = randomAccessFile.readFloat()

                val relatedFrame = randomAccessFile.readInt()
                // An entry already in the map for this frame is replaced.
                data[it] =
                    RigidData(
                        floatArrayOf(
                            translateX,
                            translateY,
                            translateZ
                        ),
                        floatArrayOf(
                            rotateX,
                            rotateY,
                            rotateZ
                        ),
                        relatedFrame
                    )
            }
        }
    }
}

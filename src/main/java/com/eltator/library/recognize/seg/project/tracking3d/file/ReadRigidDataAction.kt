/*
 * Reads the single rigid pose record for the frame a timestamp falls in, using the same
 * 28-byte-per-frame file layout. It returns null when the file is missing or that record is not
 * wholly present.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import com.eltator.library.recognize.bean.RigidData
import java.io.File
import java.io.RandomAccessFile

class ReadRigidDataAction(
    private val savePath: String,
    private val timestamp: Long
) : () -> RigidData? {
    override fun invoke(): RigidData? {
        val file = File(savePath)
        if (!file.exists()) {
            return null
        }
        val randomAccessFile = RandomAccessFile(file, "rw")
        return randomAccessFile.use {
            // Integer division maps the timestamp to a frame index at 30 frames per 1_000_000
            // units, e.g. 100_000 / 33_333 = 3, giving offset 84.
            val offset = (timestamp / (1_000_000L / 30)).toInt().toLong() * 4 * 7
            // A file that ends before the record's last byte yields null, which includes frames
            // past the last one written.
            if (randomAccessFile.length() < offset + 4 * 7) {
                null
            } else {
                randomAccessFile.seek(offset)
                val translateX = randomAccessFile.readFloat()
                val translateY = randomAccessFile.readFloat()
                val translateZ = randomAccessFile.readFloat()
                val rotateX = randomAccessFile.readFloat()
                val rotateY = randomAccessFile.readFloat()
                val rotateZ = randomAccessFile.readFloat()

                val relatedFrame = randomAccessFile.readInt()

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

/*
 * Reads a depth array from an uncompressed file laid out as a four-byte count followed by that
 * many floats. The floats are decoded in the platform's native byte order and published through
 * the shared AtomicReference instead of being returned.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.concurrent.atomic.AtomicReference

private class ReadDepthBitmap(
    private val savePath: String,
    private val resultRef: AtomicReference<FloatArray?>,
) : () -> Unit {
    override fun invoke() {
        RandomAccessFile(File(savePath), "rw").use { file ->

        val pixelCount = file.readInt()

        // Each float takes four bytes, so a count of 1000 reads 4000 bytes.
        val buffer = ByteBuffer.allocate(pixelCount * 4)
            .order(ByteOrder.nativeOrder())

        val pixelBytes = buffer.array()
        buffer.position(0)
        file.read(pixelBytes)

        buffer.position(0)

        val floatArray = FloatArray(pixelCount)

        val floatBuffer: FloatBuffer = buffer.asFloatBuffer()
        floatBuffer.get(floatArray)

        resultRef.set(floatArray)

        }
    }
}

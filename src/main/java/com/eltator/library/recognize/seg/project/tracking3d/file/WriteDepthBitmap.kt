/*
 * Writes a depth array gzip-compressed as a big-endian count followed by big-endian floats,
 * creating missing parents and the file first. This layout matches what ReadForegroundDepth reads
 * back.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import okio.GzipSink
import okio.buffer
import okio.sink
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

private class WriteDepthBitmap(
    private val saveFile: File,
    private val depth: FloatArray,
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (!saveFile.parentFile.exists()) {
            saveFile.parentFile.mkdirs()
        }
        if (!saveFile.exists()) {
            saveFile.createNewFile()
        }

        val sink = GzipSink(saveFile.sink())

        sink.buffer().use { sink ->
            sink.writeInt(depth.size)

            val buffer = ByteBuffer.allocate(4 * depth.size)
                .order(ByteOrder.BIG_ENDIAN)

            val floatBuffer = buffer.asFloatBuffer()

            floatBuffer.put(depth)

            floatBuffer.position(0)
            buffer.position(0)

            val bytes = buffer.array()

            // Writes exactly four bytes per float from the backing array, so 1000 floats give 4000
            // bytes after the count.
            sink.write(bytes, 0, 4 * depth.size)
            sink.close()
        }
        return true
    }
}

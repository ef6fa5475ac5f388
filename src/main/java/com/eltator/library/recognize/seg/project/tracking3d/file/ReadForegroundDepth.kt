/*
 * Reads a gzip-compressed depth file in the count-then-floats layout that matchDepthPixels and
 * WriteDepthBitmap produce, and hands the floats to the caller through the AtomicReference.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import okio.GzipSource
import okio.buffer
import okio.source
import java.io.File
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import java.util.concurrent.atomic.AtomicReference

private class ReadForegroundDepth(
    private val depthPath: String,
    private val resultRef: AtomicReference<FloatArray?>,
) : () -> Unit {
    override fun invoke() {
        GzipSource(File(depthPath).source()).buffer().use { source ->
            val count = source.readInt()

            // wrap leaves the buffer in its default big-endian order, which matches the big-endian
            // floats those writers emit.
            val buffer = ByteBuffer.wrap(
                source.readByteArray((count * 4).toLong())
            )

            buffer.position(0)

            val floatArray = FloatArray(count)

            val floatBuffer: FloatBuffer = buffer.asFloatBuffer()
            floatBuffer.position(0)
            floatBuffer.get(floatArray)

            resultRef.set(floatArray)
            source.close()
        }
    }
}

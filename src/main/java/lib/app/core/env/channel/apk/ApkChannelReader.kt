package lib.app.core.env.channel.apk

import okio.Buffer
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads the distribution channel that packaging wrote into an APK, without unpacking it, from the
 * two places the ZIP and APK signing formats leave for it:
 * - the archive comment of the end of central directory record, holding the channel as plain
 *   UTF-8 text ([readChannel]);
 * - the ID-value pairs of the APK Signing Block, which sits right before the central directory
 *   ([readChannelMap]); one of them may hold the channel.
 */
object ApkChannelReader {
    private const val EOCD_SIGNATURE = 0x06054b50
    private const val EOCD_SIZE = 22
    private const val MAX_COMMENT_SIZE = 0xFFFF
    /** "APK Sig Block 42" read as two little-endian longs. */
    private const val SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L
    private const val SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L

    /** The APK's archive comment as text, or null when it has none. */
    @JvmStatic
    @Throws(IOException::class)
    fun readChannel(apkPath: String): String? = RandomAccessFile(apkPath, "r").use { apk ->
        val comment = readEocd(apk).comment
        if (comment.isEmpty()) null else String(comment, Charsets.UTF_8)
    }

    /**
     * Each value of the APK Signing Block by its ID, in file order. Empty when the APK has no such
     * block (signed with the JAR scheme only).
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readChannelMap(apkPath: String): Map<Int, Buffer> = RandomAccessFile(apkPath, "r").use { apk ->
        val pairs = LinkedHashMap<Int, Buffer>()
        val centralDirOffset = readEocd(apk).centralDirOffset
        if (centralDirOffset < 32) {
            return pairs
        }
        // The block ends with its size and the magic; the same size also opens it. The size
        // counts everything after that first size field.
        val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
        apk.seek(centralDirOffset - 24)
        apk.readFully(footer.array())
        if (footer.getLong(8) != SIG_BLOCK_MAGIC_LO || footer.getLong(16) != SIG_BLOCK_MAGIC_HI) {
            return pairs
        }
        val blockSize = footer.getLong(0)
        val blockStart = centralDirOffset - blockSize - 8
        if (blockSize < 24 || blockSize > Int.MAX_VALUE || blockStart < 0) {
            throw IOException("APK Signing Block size out of range: $blockSize")
        }
        val block = ByteBuffer.allocate(blockSize.toInt() - 8).order(ByteOrder.LITTLE_ENDIAN)
        apk.seek(blockStart)
        apk.readFully(block.array())
        if (block.long != blockSize) {
            throw IOException("APK Signing Block sizes differ")
        }
        // Pairs up to the closing size field: a length (8 bytes), then the ID (4) and the value.
        block.limit(block.capacity() - 8)
        while (block.hasRemaining()) {
            if (block.remaining() < 8) {
                throw IOException("APK Signing Block pair cut short")
            }
            val length = block.long
            if (length < 4 || length > block.remaining()) {
                throw IOException("APK Signing Block pair length out of range: $length")
            }
            val id = block.int
            val value = ByteArray(length.toInt() - 4)
            block.get(value)
            pairs[id] = Buffer().write(value)
        }
        pairs
    }

    private class Eocd(val centralDirOffset: Long, val comment: ByteArray)

    /** Finds the end of central directory record, which ends the file after a comment of up to 64 KB. */
    private fun readEocd(apk: RandomAccessFile): Eocd {
        val length = apk.length()
        if (length < EOCD_SIZE) {
            throw IOException("Not a ZIP archive: $length bytes")
        }
        val tailSize = minOf(length, (EOCD_SIZE + MAX_COMMENT_SIZE).toLong()).toInt()
        val tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN)
        apk.seek(length - tailSize)
        apk.readFully(tail.array())
        // The shortest comment first: the record whose comment length reaches the file's end.
        for (commentSize in 0..tailSize - EOCD_SIZE) {
            val pos = tailSize - EOCD_SIZE - commentSize
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20).toInt() and 0xFFFF) == commentSize) {
                val centralDirOffset = tail.getInt(pos + 16).toLong() and 0xFFFFFFFFL
                return Eocd(centralDirOffset, tail.array().copyOfRange(pos + EOCD_SIZE, tailSize))
            }
        }
        throw IOException("No end of central directory record")
    }
}

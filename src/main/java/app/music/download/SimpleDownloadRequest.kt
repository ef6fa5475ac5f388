/*
 * Holds a download as a URL and an output file path, with value equality, so two requests with the
 * same URL and path are equal and hash alike.
 */
package app.music.download

class SimpleDownloadRequest(
        val url: String, // 网址
        val output: String // 输出文件路径
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SimpleDownloadRequest

        if (url != other.url) return false
        if (output != other.output) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        // Uses the usual 31-multiplier combination, so the hash stays consistent with equals,
        // which compares the same two fields.
        result = 31 * result + output.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleDownloadRequest(url=$url, output=$output)"
    }
}

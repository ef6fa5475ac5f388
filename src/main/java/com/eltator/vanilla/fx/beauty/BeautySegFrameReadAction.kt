package com.eltator.vanilla.fx.beauty

import app.beauty.seg.BeautySegFrameReader
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection
import java.io.FileReader
import java.io.StringWriter

/**
 * Reads the whole file as text, then parses it once with the owner's Gson.
 */
class BeautySegFrameReadAction(private val filePath: String, private val owner: BeautySegFrameReader) : () -> BeautySegDetection {
    override fun invoke(): BeautySegDetection {
        val reader = FileReader(filePath)
        val writer = StringWriter()
        val buffer = CharArray(8 * 1024)
        var len : Int
        try {
        do {
            len = reader.read(buffer)
            // A negative count means end of file, which ends the loop.
            if (len < 0) {
                break
            }
            writer.write(buffer, 0, len)
        } while (true)
        } finally {
            reader.close()
        }
        val json = writer.toString()
        return owner.gson.fromJson(json, BeautySegDetection::class.java)
    }
}

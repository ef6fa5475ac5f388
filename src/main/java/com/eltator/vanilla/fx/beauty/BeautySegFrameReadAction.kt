/*
 * Each call reads the whole file at filePath and parses its JSON into a BeautySegDetection with
 * the owner's gson instance.
 */
package com.eltator.vanilla.fx.beauty

import app.beauty.seg.BeautySegFrameReader
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection
import java.io.FileReader

class BeautySegFrameReadAction(private val filePath: String, private val owner: BeautySegFrameReader) : () -> BeautySegDetection {
    override fun invoke(): BeautySegDetection {
        // use closes the reader even when reading throws.
        val json = FileReader(filePath).use { it.readText() }
        return owner.gson.fromJson(json, BeautySegDetection::class.java)
    }
}

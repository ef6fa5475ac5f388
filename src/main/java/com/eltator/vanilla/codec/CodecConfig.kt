/*
 * Holds two mutable lists of VideoDecodeSize in one shared instance, built under a lock on the
 * first getInstance call; callers fill and read the lists directly.
 */
package com.eltator.vanilla.codec

import app.video.VideoDecodeSize

class CodecConfig {
    val videoSizeList: MutableList<VideoDecodeSize>? by lazy {
        arrayListOf()
    }
    val videoEncodeSizeList: MutableList<VideoDecodeSize>? by lazy {
        arrayListOf()
    }

    companion object {
        private val sharedInstance: CodecConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CodecConfig() }

        @JvmStatic
        fun getInstance(): CodecConfig {
            return sharedInstance
        }
    }
}

/*
 * A Serializable crop request naming a video, an optional album video and the minimum duration
 * required.
 */
package com.eltator.vanilla.replace.bean

import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo
import java.io.Serializable

data class ReplaceCropReq(
        val video: Video?,
        val albumVideo: AlbumVideo? = null,
        val minDuration: Long
) : Serializable

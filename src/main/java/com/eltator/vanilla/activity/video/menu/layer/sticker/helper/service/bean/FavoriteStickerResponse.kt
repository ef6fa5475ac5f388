/*
 * Holds one favorited resource as the service returns it, and copies its fields into the menu
 * models of four editors: stickers, video effects, music and sound effects. Each converter builds
 * a new target object and fills it inside apply, where a property of the same name on the target
 * would be used in place of this response's own. That is why some values are read through
 * this@FavoriteStickerResponse.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean

import androidx.annotation.Keep

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem
import com.eltator.vanilla.net.model.music.MusicInfo
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory

@Keep
data class FavoriteStickerResponse(
        val mknAppUrl: String,
        val resourceCoverUrl: String,
        val resourceId: String,
        val resourceName: String,
        val resourceUrl: String,
        val type: Int,
        val uuid: String,
        val stickerConfig: String,
        val rcode:String,
        val resourceDuration:Int,

        val md5: String?,
        val collectStatus: Int?,
        val resourceAuthorName: String?
) {

    fun convertToPasterMenuItem(): PasterMenuItem {
        return PasterMenuItem().apply {
            // The response's resourceId becomes the item's id, while the item's own resourceId
            // gets rcode.
            id = this@FavoriteStickerResponse.resourceId
            name = resourceName
            uuid = this@FavoriteStickerResponse.uuid
            iconUrl =  resourceCoverUrl
            downloadPath =  resourceUrl
            resourceId = rcode
        }
    }

    fun convertToVideoEffect(): VideoEffectMenuItem {
        return VideoEffectMenuItem().apply {
            id = this@FavoriteStickerResponse.resourceId
            name = resourceName
            icon =  resourceCoverUrl
            packageUrl =  resourceUrl
            resourceId = rcode
            setUuid(this@FavoriteStickerResponse.uuid)
        }
    }



    fun convertToMusicInfo() :MusicInfo{
        return  MusicInfo().apply {
            musicDuration = resourceDuration.toLong()
            musicId = resourceId
            musicCover = resourceCoverUrl
            // A null author becomes an empty name, and a null collectStatus becomes -1, so these
            // optional fields never reach the item as null.
            artistName = resourceAuthorName?:""
            musicName = resourceName
            collectStatus = this@FavoriteStickerResponse.collectStatus?:-1
        }
    }

    fun convertToSoundEffect() :SoundEffectCategory{
        return SoundEffectCategory().apply {
            soundId = resourceId
            soundName = resourceName
            duration = resourceDuration
            soundUrl = resourceUrl
            // A missing md5 is stored as an empty string.
            md5 = this@FavoriteStickerResponse.md5?:""
        }
    }
}

/*
 * Serializable record of a zone id and two integers, y and what.
 */
package com.eltator.vanilla.activity.album.bean

import java.io.Serializable

data class PreviewPositionInfo(
        val zoneId: String,
        val y: Int,
        val what: Int,
) : Serializable

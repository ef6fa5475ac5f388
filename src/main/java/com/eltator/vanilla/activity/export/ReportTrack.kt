/*
 * One timeline track in the report: its type code and its clip list.
 */
package com.eltator.vanilla.activity.export

import java.io.Serializable

data class ReportTrack(
    val type: Int,
    val clips: List<ReportClip>
) : Serializable

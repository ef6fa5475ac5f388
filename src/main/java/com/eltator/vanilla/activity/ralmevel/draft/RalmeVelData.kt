package com.eltator.vanilla.activity.ralmevel.draft

import java.io.Serializable

/**
 * data may be null, e.g. when built from RalmeVelDataForError with a null c.
 */
data class RalmeVelData(
    var videoPaths: List<String>,
    var lastTimestampPosition: Long,
    var data: List<Data>?
): Serializable

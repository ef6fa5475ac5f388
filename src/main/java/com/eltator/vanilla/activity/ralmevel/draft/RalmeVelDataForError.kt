package com.eltator.vanilla.activity.ralmevel.draft

import java.io.Serializable

// Same content as RalmeVelData, stored under short field names; fix() converts it to RalmeVelData.
data class RalmeVelDataForError(
    var a: List<String>,
    var b: Long,
    var c: List<DataForError>?
): Serializable {

    /**
     * A null c stays null rather than becoming empty; each DataForError converts through its own
     * fix().
     */
    fun fix(): RalmeVelData {
        return RalmeVelData(
            videoPaths = a,
            lastTimestampPosition = b,
            data = c?.map { it.fix() }
        )
    }

}

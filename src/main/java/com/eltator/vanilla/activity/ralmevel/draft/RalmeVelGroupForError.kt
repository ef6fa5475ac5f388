package com.eltator.vanilla.activity.ralmevel.draft

import com.eltator.vanilla.activity.video.op.Record
import java.io.Serializable

// Same content as RalmeVelGroup, stored under short field names; fix() converts it to RalmeVelGroup.
data class RalmeVelGroupForError(
    val a: List<Record>,
    val b: RalmeVelDataForError,
): Serializable {

    /**
     * Records pass through unchanged; only the RalmeVelDataForError tree is converted.
     */
    fun fix(): RalmeVelGroup {
        return RalmeVelGroup(a, b.fix())
    }

}

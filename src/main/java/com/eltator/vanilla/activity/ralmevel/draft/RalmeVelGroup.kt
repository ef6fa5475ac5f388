/*
 * Bundles the records with their RalmeVelData into one Serializable draft.
 */
package com.eltator.vanilla.activity.ralmevel.draft

import com.eltator.vanilla.activity.video.op.Record
import java.io.Serializable

data class RalmeVelGroup(
    val records: List<Record>,
    val recoData: RalmeVelData
): Serializable {

    fun invalid(): Boolean {
        // Non-null types can still hold null after Java deserialization.
        return records == null || recoData?.videoPaths == null
    }

}

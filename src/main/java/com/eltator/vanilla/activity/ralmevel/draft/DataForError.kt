package com.eltator.vanilla.activity.ralmevel.draft

import com.eltator.vanilla.net.model.ralmevel.UtteranceData
import java.io.Serializable

// Same content as Data, stored under short field names; fix() converts it to Data.
data class DataForError(
    val a: String,
    val b: List<UtteranceData>
): Serializable {

    /**
     * Maps a to path and b to utterances; the list itself is reused.
     */
    fun fix(): Data {
        return Data(a, b)
    }

}

package com.eltator.vanilla.activity.ralmevel.draft

import com.eltator.vanilla.net.model.ralmevel.UtteranceData
import java.io.Serializable

/**
 * Serializable so a whole RalmeVelGroup draft can be Java-serialized.
 */
data class Data(
    val path: String,
    val utterances: List<UtteranceData>
): Serializable

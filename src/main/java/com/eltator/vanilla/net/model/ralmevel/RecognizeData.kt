/*
 * A serializable recognition result: an id, a Double duration and its utterances in list order.
 */
package com.eltator.vanilla.net.model.ralmevel

import java.io.Serializable

data class RecognizeData(
    val id:String,
    val duration:Double,
    val utterances:List<UtteranceData>):Serializable

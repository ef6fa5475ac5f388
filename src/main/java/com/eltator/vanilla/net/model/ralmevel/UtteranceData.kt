/*
 * A serializable utterance that groups recognized words with its own text, times and inPoint, and
 * compares by identity like its words.
 */
package com.eltator.vanilla.net.model.ralmevel

import java.io.Serializable

data class UtteranceData(
    var text:String,
    val words:List<RecognizeWordData>,
    var start_time:Long,
    var end_time:Long,
    val isAllStutter:Boolean):Serializable {

    var inPoint:Long = 0

    /**
     * True only if every word has a null masterId, so an empty word list counts as deleted.
     */
    fun deleted():Boolean{
        for (word in words){
            if (!word.deleted()){
                return false
            }
        }
        return true
    }

    // Utterances are compared by identity, not by value
    override fun equals(other: Any?): Boolean {
        return other === this
    }
}

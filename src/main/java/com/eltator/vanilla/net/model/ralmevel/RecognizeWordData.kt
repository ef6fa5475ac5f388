/*
 * A mutable, serializable recognized word. Text and times are constructor properties, while id,
 * masterId and inPoint are declared in the body, so the generated copy() drops them.
 */
package com.eltator.vanilla.net.model.ralmevel

import java.io.Serializable

data class RecognizeWordData(
    var text:String,
    var start_time:Long,
    var end_time:Long):Serializable {

    var id:Long = 0
    /**
     * A null value marks the word as deleted; see deleted().
     */
    var masterId:String? = null
    var inPoint:Long = 0

    companion object{
        /**
         * Any text containing this substring counts as a stutter.
         */
        const val STUTTER = "#&@"
    }
    /**
     * Copies all six values, unlike copy(), which keeps only the text and times.
     */
    fun cloneWord():RecognizeWordData{
        val clone = RecognizeWordData(text, start_time, end_time)
        clone.id = id
        clone.masterId = masterId
        clone.inPoint = inPoint
        return  clone
    }

    fun setValues(word:RecognizeWordData){
        this.id = word.id
        this.text = word.text
        this.start_time = word.start_time
        this.end_time = word.end_time
        this.masterId = word.masterId
        this.inPoint = word.inPoint
    }
    fun isStutter():Boolean{
        return text.contains(STUTTER)
    }

    fun deleted():Boolean{
        return masterId == null
    }

    // Words are compared by identity, not by value
    override fun equals(other: Any?): Boolean {
        return other === this
    }
}

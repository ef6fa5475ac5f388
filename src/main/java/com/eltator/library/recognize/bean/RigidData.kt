/*
 * Holds a translation array, a rotation array and a related frame number; deepClone copies both
 * arrays so the clone shares neither with the original.
 */
package com.eltator.library.recognize.bean

import java.io.Serializable

data class RigidData(
    val translate: FloatArray,
    val rotation: FloatArray,
    val relatedFrame: Int
) : Serializable {
    fun deepClone(): RigidData {
        return RigidData(
            translate.clone(),
            rotation.clone(),
            relatedFrame
        )
    }
}

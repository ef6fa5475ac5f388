/*
 * Pairs an in point and an out point as Longs and is Serializable for Java serialization.
 */
package com.eltator.vanilla.js.it.ralmevel.bean

import java.io.Serializable

data class TimeParams(var inPoint: Long, var outPoint: Long) : Serializable

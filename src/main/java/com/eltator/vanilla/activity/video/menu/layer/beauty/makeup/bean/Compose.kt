/*
 * A preset that combines several single makeups by reference and carries its own icon, name, type
 * and starting value.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean

data class Compose constructor(val uniqueId: String, val icon: String, val initValue: Float,
                               val singleMakeups: List<SingleMakeupRef>,
                               val makeupType: String, val name: String)

/*
 * Has the same fields as BilibiliPartition one level down, but its children are ChildrenX values.
 */
package com.eltator.vanilla.net.model.bilibili

data class SubPartition(
    val children: List<ChildrenX>,
    val description: String,
    val id: Int,
    val name: String,
    val parent: Int
)

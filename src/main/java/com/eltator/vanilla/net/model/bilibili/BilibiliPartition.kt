/*
 * Describes one partition by id, name, description and parent id, with its SubPartition children.
 */
package com.eltator.vanilla.net.model.bilibili

data class BilibiliPartition(
    val children: List<SubPartition>,
    val description: String,
    val id: Int,
    val name: String,
    val parent: Int
)

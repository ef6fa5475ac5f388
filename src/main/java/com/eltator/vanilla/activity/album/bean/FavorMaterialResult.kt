/*
 * Holds a package id together with its name as an immutable value.
 */
package com.eltator.vanilla.activity.album.bean

data class FavorMaterialResult(val packageId: String, val name: String)

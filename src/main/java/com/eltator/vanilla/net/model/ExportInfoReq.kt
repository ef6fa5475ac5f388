/*
 * Data class holding one reportInfo string, compared and copied by value.
 */
package com.eltator.vanilla.net.model

data class ExportInfoReq(val reportInfo :String)

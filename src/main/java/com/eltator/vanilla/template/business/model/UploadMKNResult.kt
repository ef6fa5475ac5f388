/*
 * Holds two strings, an origin video URL and a code, as a Serializable value.
 */
package com.eltator.vanilla.template.business.model

import java.io.Serializable

data class UploadMKNResult(val originVideoUrl: String, val code: String) : Serializable

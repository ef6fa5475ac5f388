/*
 * Pairs a clip with a nullable enable flag that defaults to true, as a Serializable value.
 */
package com.eltator.vanilla.template.business.model

import com.eltator.library.video.bean.clip.Clip
import java.io.Serializable

data class UseTemplateClipWrapper(
        val clip: Clip,
        val enable: Boolean?=true,
):Serializable

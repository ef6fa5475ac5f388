/*
 * Converts AbsTracking3DItem to and from JSON on top of GsonAdapter, excluding every Clip-typed
 * class from its own Gson. Under properties, originClip is written and read separately through the
 * shared ClipAdapter. The clip's concrete class is found by joining Clip's package name with the
 * stored type name.
 */
package com.eltator.vanilla.activity.video.op.bean.json

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.vanilla.activity.video.op.bean.json.clip.ClipAdapter
import java.lang.reflect.Type

class Tracking3DItemAdapter(val clipAdapter: ClipAdapter) : GsonAdapter<AbsTracking3DItem>() {

  override fun createInnerGson(): Gson {
    val builder = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
      // Clip is skipped here and handled by clipAdapter instead
      override fun shouldSkipClass(clazz: Class<*>?): Boolean = Clip::class.java.isAssignableFrom(clazz)

      // No single field is excluded; only whole Clip-assignable classes are skipped.
      override fun shouldSkipField(fieldAttributes: FieldAttributes?): Boolean = false
    })

    return builder.create()
  }

  override fun deserialize(
      json: JsonElement?,
      typeOfT: Type?,
      context: JsonDeserializationContext?
  ): AbsTracking3DItem {
    // A null element, or a missing or non-object properties entry, throws instead of yielding a
    // default.
    val jo = json!!.asJsonObject
    val propsJson = jo["properties"] as JsonObject

    // originClip is filled in below from properties.originClip.
    val track3DItem = super.deserialize(json, typeOfT, context)

    val clipJson = propsJson["originClip"].asJsonObject
    val name = clipJson["type"].asString
    try {
      val clip = clipAdapter.deserialize(clipJson, Class.forName(getClipPackage() + name), context)
      track3DItem.originClip = clip
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return track3DItem

  }

  override fun serialize(src: AbsTracking3DItem?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
    val jo = super.serialize(src, typeOfSrc, context) as JsonObject
    val propsJson = jo["properties"] as JsonObject
    // the clip type is stored relative to Clip's package
    val clipType = src?.originClip?.javaClass?.name?.replace(getClipPackage(), "")
    val clipJson = clipAdapter.serialize(src?.originClip, Class.forName(getClipPackage() + clipType), context)
    propsJson.add("originClip", clipJson ?: JsonNull.INSTANCE)
    return jo
  }

  /**
   * Matches the package in the Clip import, com.eltator.library.video.bean.clip.
   */
  private fun getClipPackage() = Clip::class.java.`package`.name

  override fun getBaseClazz(): Class<*> {
    return AbsTracking3DItem::class.java
  }

}

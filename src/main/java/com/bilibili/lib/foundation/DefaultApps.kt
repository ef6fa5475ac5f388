/*
 * Supplies the app's identity values: package id, process name, version name and code, manifest
 * meta-data, build keys and install channel, each computed lazily on first access through
 * AppVersionHelper's context. The channel is read from the APK file itself and defaults to
 * "master". versionCode and metaData log a missing package and fall back to 0 or an empty Bundle,
 * and several other values fall back to "UNKNOWN".
 */
package com.bilibili.lib.foundation

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.map
import lib.app.core.env.AppInfo
import lib.app.core.env.channel.apk.ApkChannelReader
import okio.ByteString.Companion.toByteString
import app.util.AppVersionHelper
import java.io.IOException
import java.util.Random

class DefaultApps(internalVersion: Int) : AppInfo {

  companion object {
    @JvmField
    val sessionId: String = ByteArray(4).also { Random().nextBytes(it) }.let {
      it.toByteString(0, 4).hex()
    }
  }

  private val channelHolder = lazy {
    val log = AppVersionHelper.logger
    val sourceDir = AppVersionHelper.context.applicationInfo.sourceDir
    val channel = try {
      ApkChannelReader.readChannel(sourceDir)
    } catch (e: IOException) {
      log.error(e)
      null
    }
    // A null from a failed direct read and an empty string both fall through to the map lookup; a
    // missing entry, a RuntimeException while parsing, or an empty value all end as "master".
    if (channel.isNullOrEmpty()) {
      try {
        val channelMap = ApkChannelReader.readChannelMap(sourceDir)
        // entry id of the block that carries the channel JSON
        channelMap[1903654775]
          ?.readUtf8()?.let { json ->
            Json.parse((StringSerializer to StringSerializer).map, json)["channel"]
          }
      } catch (e: IOException) {
        log.error(e)
        null
      } catch (e: RuntimeException) {
        log.error(e)
        null
      }
    } else {
      channel
    }?.takeIf { it.isNotEmpty() } ?: "master"
  }

  override val appId by lazy { AppVersionHelper.context.packageName ?: "UNKNOWN" }
  val processName by lazy { AppVersionHelper.processName(AppVersionHelper.context) ?: "UNKNOWN" }
  val versionName by lazy { AppVersionHelper.context.packageManager.getPackageInfo(appId, 0).versionName ?: "UNKNOWN" }
  val versionCode by lazy {
    var versionCode = 0
    try {
      @Suppress("DEPRECATION")
      val packageInfo = AppVersionHelper.context.packageManager.getPackageInfo(appId, 0)
      versionCode = if (Build.VERSION.SDK_INT >= 28) {
        // toInt keeps only the low 32 bits of the long code.
        packageInfo.longVersionCode.toInt()
      } else {
        packageInfo.versionCode
      }
    } catch (e: PackageManager.NameNotFoundException) {
      AppVersionHelper.logger.error(e)
    }
    versionCode
  }
  override val metaData by lazy {
    val applicationInfo: ApplicationInfo? = try {
      AppVersionHelper.context.packageManager.getApplicationInfo(appId, PackageManager.GET_META_DATA)
    } catch (e: PackageManager.NameNotFoundException) {
      AppVersionHelper.logger.error(e)
      null
    }
    applicationInfo?.metaData ?: Bundle.EMPTY
  }
  val fawkesAppKey by lazy { metaData.get("FAWKES_APP_KEY")?.toString() ?: "UNKNOWN" }

  val fawkesBuildSN by lazy {
    metaData["BUILD_SN"]?.toString()?.takeIf { it != "0" } ?: "0"
  }

  /**
   * Yields the larger of the two, with 0 meaning unset: internal 500 and versionCode 400 give 500,
   * while internal 300 gives 400.
   */
  val internalVersionCode by lazy { if (internalVersion == 0 || internalVersion <= versionCode) versionCode else internalVersion }
  val mobiApp by lazy {
    metaData["MOBI_APP"]?.toString() ?: "UNKNOWN"
  }
  /**
   * Delegating to channelHolder means the APK is read at most once.
   */
  val channel by channelHolder
}

/*
 * Serves as a ConfigService that keeps named beauty effects in a map and answers lookups by id.
 * setListener does all the setup. It reads a license text from the app assets. It then checks the
 * active code saved in SharedPreferences against that text through the native authentication API,
 * or generates and saves a new code. Last, it registers every effect with its number and scaling
 * lambda. Lookups made before setListener find an empty map.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.manager

import android.content.Context
import app.core.VideoUtils
import app.log.AppLog
import app.core.common.provider.ConfigService
import app.core.common.provider.ServiceMarker
import app.video.effect.model.StBeautyEffect
import app.beauty.manager.ResetCallback
import com.sensetime.stmobile.STMobileAuthentificationNative
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class StBeautyManager : ConfigService {
    /**
     * Keyed by the same string each effect gets as its first argument; put replaces an existing
     * entry, so a second setListener call overwrites rather than duplicates.
     */
    private var beautyMap = mutableMapOf<String, StBeautyEffect>()

    override fun isActive(): Boolean {
        return false
    }

    /**
     * The cast is unchecked, so a wrong T only fails where the caller uses the result; an unknown
     * id yields null.
     */
    override fun <T> getValue(beautyId: String): T? {
        return beautyMap[beautyId] as T
    }

    override fun getFloatOr(beautyId: String, value: Float): Float {
        // Falls back to 0f, not to the passed value, when the id is missing, e.g. getFloatOr("X",
        // 0.7f) gives 0f.
        return beautyMap[beautyId]?.convertValue(value) ?: 0f
    }

    override fun isReady(): Boolean {
        return true
    }

    /**
     * Shared scaling for most entries: 0.5 becomes 0.6 and 1 becomes 1.2.
     */
    private val beautyStrengthen: (Float) -> Float = { 1.2f * it }

    override fun setListener(listener: ServiceMarker) {
        val context = VideoUtils.appContext

        // Starts true and is cleared only when the license text is empty or no active code could
        // be generated.
        var isLicenseInitWork = true
        // authorize
        val licenseBuilder = StringBuilder()
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            inputStreamReader = InputStreamReader(context.resources.assets.open("st/lic/SenseME.lic"))
            bufferedReader = BufferedReader(inputStreamReader)
            var line: String? = null
            // readLine's result is stored through also so the loop stops at end of stream; each
            // line gets a "\n" back, so the text ends with a newline.
            while ((bufferedReader.readLine().also { line = it }) != null) {
                licenseBuilder.append(line)
                licenseBuilder.append("\n")
            }
        } catch (e: IOException) {
            // The error is logged and setup continues; an empty builder then takes the failure
            // branch below.
            AppLog.infoAll("STLicenseUtils", "checkLicenseFromAssetFile error = " + e.message)
            e.printStackTrace()
        } finally {
            // Each close has its own try, so a failing close on one reader still lets the other be
            // closed.
            try {
                inputStreamReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Empty means the asset could not be read or held no text.
        if (licenseBuilder.toString().isNotEmpty()) {
            val license = licenseBuilder.toString()
            val sharedPreferences =
                    context.applicationContext.getSharedPreferences("activate_code_file", Context.MODE_PRIVATE)
            // A saved code is reused only when the native check returns 0 for it against this
            // license; otherwise a new one is generated.
            val activeCodeFromSp = sharedPreferences.getString("activate_code", null)
            val activeCodeStatus = -1
            // check local active code
            if (activeCodeFromSp != null && 0 == STMobileAuthentificationNative.checkActiveCodeFromBuffer(
                            context,
                            license,
                            license.length,
                            activeCodeFromSp,
                            activeCodeFromSp.length
                    )
            ) {
                AppLog.error("STLicenseUtils", "activeCode is valid")
            } else {
                // generate a new active code
                AppLog.error("STLicenseUtils", "activeCode: ${activeCodeFromSp == null}")
                // Runs when no code was saved or the saved one failed the check; a null or empty
                // result counts as failure.
                val activeCodeFromBuffer = STMobileAuthentificationNative.generateActiveCodeFromBuffer(
                        context, license, license.length
                )
                if (activeCodeFromBuffer != null && activeCodeFromBuffer.isNotEmpty()) {
                    val editor = sharedPreferences.edit()
                    editor.putString("activate_code", activeCodeFromBuffer)
                    // commit writes synchronously, so the code is stored before setup continues.
                    editor.commit()
                } else {
                    isLicenseInitWork = false
                    AppLog.error("STLicenseUtils", "generate license error: $activeCodeStatus")
                }
            }
        } else {
            isLicenseInitWork = false
            AppLog.error("STLicenseUtils", "read license data error")
        }

        // skin
        beautyMap.put("WHITENING", StBeautyEffect("WHITENING", 101, 0f, 1f, 0f, beautyStrengthen))
        // Effects are registered whether or not the license step worked.
        beautyMap.put("STRENGTH", StBeautyEffect("STRENGTH", 103, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("REDDENING", StBeautyEffect("REDDENING", 102, 0f, 1f, 0f, beautyStrengthen))

        // reshape
        beautyMap.put("SMALL_HEAD", StBeautyEffect("SMALL_HEAD", 301, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("FACE_THIN", StBeautyEffect("FACE_THIN", 201, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("FACE_SMALL", StBeautyEffect("FACE_SMALL", 203, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("FACE_WIDTH", StBeautyEffect("FACE_WIDTH", 204, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("FACE_LONG", StBeautyEffect("FACE_LONG", 322, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("FACE_ROUND", StBeautyEffect("FACE_ROUND", 321, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("SHRINK_JAWBONE", StBeautyEffect("SHRINK_JAWBONE", 320, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("SHRINK_CHEEKBONE", StBeautyEffect("SHRINK_CHEEKBONE", 318, 0f, 1f, 0f, beautyStrengthen))

        // eye
        beautyMap.put("EYE_SIZE", StBeautyEffect("EYE_SIZE", 202, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("ROUND_EYE", StBeautyEffect("ROUND_EYE", 205, 0f, 1f, 0f, beautyStrengthen))
        // Passes -1f as the third argument, as do EYE_DEGREE, NOSE_LENGTH, MOUTH, CHIN,
        // PHILTRUM_LENGTH and FOREHEAD; the other entries pass 0f.
        beautyMap.put("EYE_DISTANCE", StBeautyEffect("EYE_DISTANCE", 311, -1f, 1f, 0f, beautyStrengthen))
        // Uses its own stronger scaling: 0.4 becomes 2.0.
        beautyMap.put("OPEN_CANTHUS", StBeautyEffect("OPEN_CANTHUS", 313, 0f, 1f, 0f, { it * 5 }))
        beautyMap.put("EYE_DEGREE", StBeautyEffect("EYE_DEGREE", 312, -1f, 1f, 0f, beautyStrengthen))
        beautyMap.put("BRIGHT_EYE", StBeautyEffect("BRIGHT_EYE", 314, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("EXTERNAL_CANTHUS", StBeautyEffect("EXTERNAL_CANTHUS", 319, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("REMOVE_DARK_CIRCLES", StBeautyEffect("REMOVE_DARK_CIRCLES", 315, 0f, 1f, 0f, beautyStrengthen))

        // nose
        beautyMap.put("NOSE_THIN", StBeautyEffect("NOSE_THIN", 306, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("NOSE_LENGTH", StBeautyEffect("NOSE_LENGTH", 307, -1f, 1f, 0f, beautyStrengthen))
        beautyMap.put("PROFILE_RHINOPLASTY", StBeautyEffect("PROFILE_RHINOPLASTY", 308, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("REMOVE_NASOLABIAL_FOLDS", StBeautyEffect("REMOVE_NASOLABIAL_FOLDS", 316, 0f, 1f, 0f, beautyStrengthen))

        // mouth
        beautyMap.put("MOUTH", StBeautyEffect("MOUTH", 309, -1f, 1f, 0f, beautyStrengthen))
        beautyMap.put("CHIN", StBeautyEffect("CHIN", 303, -1f, 1f, 0f, beautyStrengthen))
        beautyMap.put("PHILTRUM_LENGTH", StBeautyEffect("PHILTRUM_LENGTH", 310, -1f, 1f, 0f, beautyStrengthen))

        // Negates as it scales: 0.5 becomes -0.6.
        beautyMap.put("FOREHEAD", StBeautyEffect("FOREHEAD", 304, -1f, 1f, 0f, { -1.2f * it }))
        beautyMap.put("APPLE_MUSLE", StBeautyEffect("APPLE_MUSLE", 305, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("WHITE_TEETH", StBeautyEffect("WHITE_TEETH", 317, 0f, 1f, 0f, beautyStrengthen))
        beautyMap.put("CLEAN", StBeautyEffect("CLEAN", 604, 0f, 1f, 0f, beautyStrengthen))
        // Scales by 4, so 0.25 becomes 1.0, and is the only entry with -1 as its number.
        beautyMap.put("SHARPNESS", StBeautyEffect("SHARPNESS", -1, 0f, 1f, 0f, { it * 4 }))

        // Runs after the map is filled. In that case the listener must implement ResetCallback, or
        // the cast throws ClassCastException.
        if (!isLicenseInitWork) {
            (listener as ResetCallback).onRelease()
        }
    }
}

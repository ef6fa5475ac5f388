/*
 * Exposes native app features to JavaScript running in the WebActivity's WebView, so page script
 * can read user and device data, drive navigation and UI, and start login, payment, sharing,
 * Alipay authorization and WeChat mini program launches. Methods receive and return plain strings,
 * mostly JSON parsed with Gson or org.json. WebView calls these methods on its own bridge thread,
 * so most view work is moved to the UI thread through the activity's mainHandler, runOnUiThread,
 * the shared main executor or a lifecycleScope coroutine on Dispatchers.Main. Longer flows are
 * handed to runnables that receive this bridge so they can act on it later.
 */
package com.eltator.vanilla.js

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Process
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.annotation.Keep

import com.alipay.sdk.app.OpenAuthTask
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.eltator.vanilla.R
import com.eltator.vanilla.VersaApplication
import com.eltator.vanilla.activity.course.data.CourseShareData
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.queryUserInfo
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.shareAlipayUserInfo
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getAlipayUserInfoAuth
import com.eltator.vanilla.activity.web.WebActivity
import com.eltator.vanilla.activity.web.getPayViewModel
import com.eltator.vanilla.net.model.product.SubscribeProduct
import com.eltator.vanilla.net.model.sign.Channel
import com.eltator.vanilla.template.activity.ExternalStartProxyActivity
import com.eltator.vanilla.user.UserDataManager
import com.eltator.vanilla.user.UserInfo

import app.info.AppInfo
import app.util.store.AppContext
import app.core.AppExecutors
import app.util.store.PreferenceStore
import app.log.AppLog
import app.log.DebugLog
import app.network.service.MontageApi
import app.web.bridge.SubscribeProductsRunnable
import app.web.bridge.SubscribeBuyRunnable
import app.web.bridge.SavePhotoRunnable
import app.web.bridge.WebLoginRunnable
import app.web.bridge.WebMessage
import app.web.bridge.WebMessageDispatcher
import app.web.bridge.WebMessageRunnable
import g.p.k.i.videoedit.subscribe.NoOpRunnable
import g.p.k.i.videoedit.subscribe.SubscribeErrorConsumer
import g.p.k.i.videoedit.subscribe.SubscribeResultConsumer
import app.web.insets.ActionCallback
import app.web.insets.BackPressRunnable
import app.web.insets.GoneVisibilityRunnable
import app.web.insets.VisibilityToggleRunnable
import app.core.net.ServiceFactory
import app.net.rx.IoSchedulerTransformer

import androidx.lifecycle.lifecycleScope

import io.reactivex.internal.functions.Functions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * The host activity is optional; without one, most methods return early or, for
 * getMembershipEvent, return an empty JSON object.
 */
open class BridgeJs(@JvmField val webActivity: WebActivity? = null) {
    @JvmField
    val activityRef: WeakReference<WebActivity>

    @JvmField
    val gson = Gson()

    /**
     * Open so a subclass can supply a different host; openNativePage, the template openers,
     * toLogin, contributionResult and gotoWXMiniProgram go through this getter rather than
     * webActivity.
     */
    open val activity: Activity?
        get() = webActivity

    init {
        activityRef = WeakReference(webActivity)
    }

    @JavascriptInterface
    @Keep
    fun userInfo(): String {
        // Only device data is filled in; the country code comes from preferences and falls back to
        // an empty default when never stored.
        val userInfo = UserInfo()
        val deviceInfo = DeviceInfo()
        deviceInfo.uid = AppInfo.uid
        deviceInfo.token = AppInfo.tempText
        deviceInfo.deviceId = AppInfo.getDeviceId()
        deviceInfo.appVersion = AppInfo.getAppVersion()
        deviceInfo.mobileType = AppInfo.getMobileType()
        deviceInfo.clientType = "app"
        deviceInfo.osVersion = AppInfo.osVersion
        deviceInfo.imei = AppInfo.getImei()
        deviceInfo.countryCode = PreferenceStore.getInstance(AppContext.sAppContext).getStringWithDefault("PKEY_REGION_COUNTRYCODE_NEW", "")
        userInfo.setDivice(deviceInfo)
        return gson.toJson(userInfo)
    }

    @JavascriptInterface
    @Keep
    fun getMembershipEvent(): String {
        // All four values come from the activity's pay view model; note that the last key is
        // written as UserComeFrom, with a capital U.
        val activity = webActivity ?: return "{}"
        val gson = Gson()
        val templateCode = activity.getPayViewModel().templateCode
        val templateName = activity.getPayViewModel().templateName
        val sourceCode = activity.getPayViewModel().resourceIds
        val userComeFrom = activity.getPayViewModel().sourceActivity
        var map = HashMap<String, String?>()
        map["templateCode"] = templateCode
        map["templateName"] = templateName
        map["sourceCode"] = sourceCode
        map["UserComeFrom"] = userComeFrom
        return gson.toJson(map)
    }

    @JavascriptInterface
    @Keep
    fun goback() {
        // Going back touches the activity, so it is posted to the UI thread rather than run on the
        // bridge thread.
        activityRef.get()
                ?.let { it.mainHandler.post(BackPressRunnable(it)) }
    }

    @JavascriptInterface
    fun destroySuccess() {
        activityRef.get()
                ?.let {
                    // Nothing quits here; the activity's back handler is replaced, so the next
                    // back action runs destroyQuitApp.
                    it.backHandler = object : ActionCallback {
                        override fun onAction() {
                            this@BridgeJs.destroyQuitApp()
                        }
                    }
                }
    }

    @JavascriptInterface
    fun destroyQuitApp() {
        // Logout is started before the process kills itself by its own pid, so no later lifecycle
        // callbacks can be relied on.
        MainScope().launch {
            UserDataManager.instance.logout()
            Process.killProcess(Process.myPid())
        }
    }

    @JavascriptInterface
    @Keep
    fun setActionbarVisible(intValue: String) {
        // Any string except exactly "0" means visible, so "1", "" and "false" all show the action
        // bar.
        val visible: Boolean = intValue != "0"
        activityRef.get()
                ?.let { it.mainHandler.post(GoneVisibilityRunnable(it, visible)) }
    }

    @JavascriptInterface
    @Keep
    fun setBackButtonVisible(intValue: String) {
        // Parsed the same way as setActionbarVisible, but handled by VisibilityToggleRunnable for
        // the back button.
        val visible: Boolean = intValue != "0"
        activityRef.get()
                ?.let { it.mainHandler.post(VisibilityToggleRunnable(it, visible)) }
    }

    @JavascriptInterface
    @Keep
    fun onFinish() {
        webActivity?.finish()
    }

    @JavascriptInterface
    @Keep
    fun setResult(result: String) {
        val activity: Activity? = webActivity
        if (activity != null) {
            // Only the exact string RESULT_OK sets a result; any other value leaves the activity's
            // current result unchanged.
            if ("RESULT_OK" == result) {
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    @JavascriptInterface
    @Keep
    fun updateNavigationBarStyle(param: String) {
        try {
            // Expects JSON such as {"back_item_style":1}; a missing key, non-object input or
            // non-numeric value throws and is swallowed below, leaving the icon as it was.
            val data = JsonParser.parseString(param).asJsonObject.get("back_item_style")
                    .asInt

            val whiteBackButton = data == 1
            val activity = webActivity ?: return
            // A value of 1 tints ivBack with the parsed hex color and any other integer tints it
            // white; SRC_ATOP recolors the icon while keeping its alpha shape.
            if (whiteBackButton) {
                activity.ivBack.setColorFilter(Color.parseColor(
                    "#666666"), PorterDuff.Mode.SRC_ATOP)
            } else {
                activity.ivBack.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            }
        } catch (ignored: Throwable) {

        }

    }


    @JavascriptInterface
    @Keep
    fun openNativePage(param: String?) {
        if (param != null) {
            // Malformed JSON throws from this constructor; only "type":"h5" opens a page, and any
            // other type is ignored.
            val json = JSONObject(param)
            if (json.optString("type") == "h5") {
                val url = json.optString("url") ?: return
                // A missing backGroundColor reaches launch as the empty string that optString
                // returns.
                WebActivity.launch(activity, url, defaultBackgroundColor = json.optString("backGroundColor"))
            }
        }
    }

    @JavascriptInterface
    @Keep
    fun openTemplateByCode(param: String?) {
        activity
                ?.let {
                    // The raw param is passed on unparsed; the only difference from
                    // openProTemplateByCode is the isPro flag.
                    ExternalStartProxyActivity.start(it, param, isPro = false)
                }
    }

    @JavascriptInterface
    @Keep
    fun openProTemplateByCode(param: String?) {
        activity
                ?.let {
                    ExternalStartProxyActivity.start(it, param, isPro = true)
                }

    }

    @JavascriptInterface
    @Keep
    fun toLogin(param: String, cancelLoginStrategy: String) {
        DebugLog.print(param)
        val activity = activity
        if (activity != null) {
            // The runnable gets the raw param, this bridge and the cancel strategy string, and
            // runs on the UI thread.
            activity.runOnUiThread(WebLoginRunnable(param, this, cancelLoginStrategy, activity))
        }
    }

    @JavascriptInterface
    @Keep
    fun getUserInfo(): String {
        AppLog.debug("webView-getUserinfo", Thread.currentThread().name.toString())
        // The cached login result is taken from the application object, so the app context must be
        // a VersaApplication or the cast throws.
        val userInfo = (AppContext.sAppContext as VersaApplication).loginResultCache
        val preferenceStore = PreferenceStore.getInstance(webActivity)
        val channels = ArrayList<Channel>()
        // Channels are stored per user under "userid-" plus the user id, for example "userid-42",
        // the same key authorize writes after binding.
        val channelsJsonString: String? = PreferenceStore.preferences
                .getString("userid-" + userInfo.userId, null)
        if (channelsJsonString != null) {
            try {
                var gson = Gson()
                val elements =
                        JsonParser.parseString(channelsJsonString).asJsonArray
                for (element in elements) {
                    val channel = gson.fromJson(element, Channel::class.java)
                    channels.add(channel)
                }
            } catch (e: Exception) {
            }
        }
        // This replaces the channels on the cached object itself, not on a copy.
        userInfo.channels = channels
        val jsonString = gson.toJson(userInfo)
        DebugLog.print(jsonString)
        return jsonString ?: "{}"
    }

    @JavascriptInterface
    @Keep
    fun from(): String {
        val jsonObject = JSONObject()
        jsonObject.put("deviceId", AppInfo.getDeviceId())
        // When the weak reference is cleared the value is null, and JSONObject.put with null
        // removes the key, so fromIndex is left out.
        jsonObject.put("fromIndex", activityRef.get()?.fromIndex)
        return jsonObject.toString()
    }

    @JavascriptInterface
    @Keep
    fun contributionResult(data: String?) {
        if (data != null) {
            AppLog.debug("contributionResult", data)
            // optInt yields 0 when result is missing or not numeric; malformed data makes the
            // constructor throw.
            val result = JSONObject(data).optInt("result")
            val dispatcher = WebMessageDispatcher.companion.getInstance()
            val webMessage = WebMessage(result, WebMessageType.TASK_CONTRIBUTE)
            // The message is delivered on the main handler, and the activity is finished right
            // after posting, without waiting for delivery.
            AppExecutors.Holder.instance.mainHandler.post(WebMessageRunnable(dispatcher, webMessage))
            activity?.finish()
        }
    }


    @JavascriptInterface
    @Keep
    fun subscribe(time: Long): String {
        val activityRef = activityRef
        // The request runs through the IO transformer; SubscribeResultConsumer gets the weak
        // reference and time, and errors go to the shared error consumer.
        ServiceFactory.create(MontageApi::class.java)
                .closeSubscriber()
                .compose(IoSchedulerTransformer.INSTANCE)
                .subscribe(
                    SubscribeResultConsumer(activityRef, time),
                    SubscribeErrorConsumer.instance,
                    NoOpRunnable.instance,
                    Functions.emptyConsumer()
                ).isDisposed
        // The disposable is not kept, so the request cannot be cancelled from here, and the device
        // id is returned at once without waiting for the response.
        return AppInfo.getDeviceId()
    }

    // Alipay account authorization: fetch the auth info, then bind the returned auth code
    @JavascriptInterface
    @Keep
    fun authorize() {
        runCatching {
            // runCatching covers only starting the coroutine; code inside it runs later on the IO
            // dispatcher, outside that guard.
            webActivity?.lifecycleScope?.launch(Dispatchers.IO) {
                val service = ServiceFactory.create(FavoriteService::class.java)
                val authStringBean = service.getAlipayUserInfoAuth()
                // 调用授权接口获取授权信息字符串
                val authStringParams = HashMap<String, String>()
                // A null auth response leaves the params empty, and the auth task still runs.
                if (authStringBean != null) {
                    authStringParams["url"] = authStringBean.result.toString()
                }
                val authTask = OpenAuthTask(webActivity)
                val bizType = OpenAuthTask.BizType.AccountAuth
                DebugLog.print("authCode = " + authStringBean?.result)
                // Only a non-null auth_code from the result bundle goes further; the code is
                // bound, user info is queried again, and the returned channels are saved on the
                // main thread.
                val authInfoCallback = OpenAuthTask.Callback { resultCode, resultMsg, result ->
                    DebugLog.print("authCode = ")
                    val authCode: String? = if (result == null) null else result.getString("auth_code")
                    AppLog.debug(
                        "authCode =",
                        "$resultCode, $resultMsg"
                    )
                    if (authCode != null) {
                        webActivity?.let { activity ->
                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                ServiceFactory.create(FavoriteService::class.java).shareAlipayUserInfo(authCode)
                                AppLog.debug("authCode =", "2")
                                val userInfoResponse = ServiceFactory.create(FavoriteService::class.java).queryUserInfo()
                                AppLog.debug("authCode =", "3")
                                withContext(Dispatchers.Main) {
                                    val loginResult = userInfoResponse.result
                                    if (loginResult != null) {
                                        val key = "userid-" + loginResult.userId
                                        val value = loginResult.channels
                                        // Writes the same preference key that getUserInfo reads,
                                        // so a later getUserInfo call returns the refreshed
                                        // channels before notifyJsResume runs.
                                        PreferenceStore.getInstance(activity).putList(key, value)

                                        AppLog.debug("authCode =", "4")
                                        activity.notifyJsResume()
                                        AppLog.debug("authCode =", "5")
                                    }
                                }
                            }
                        }
                    }
                }
                // Starts the Alipay auth with the fetched params; its outcome arrives in the
                // callback above.
                authTask.execute("demoapp.example://alipay", bizType, authStringParams, authInfoCallback, true)
            }
        }
    }

    @JavascriptInterface
    @Keep
    open fun getShareContent(data: String?) {
        AppLog.debug("jsDebug", "getShareContent = " + data)
        runCatching {
            // A null data string gives null share data with the flag true; malformed JSON goes to
            // onFailure, which clears the share data with the flag false.
            val shareData = gson.fromJson(data, CourseShareData::class.java)
            webActivity
                    ?.let { activity ->
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            activity.setShareData(shareData, true)
                        }
                    }
        }.onFailure {
            webActivity
                    ?.let { activity ->
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            activity.setShareData(null, false)
                        }
                    }
        }
    }

    @JavascriptInterface
    @Keep
    open fun showSharePop(data: String?) {
        AppLog.debug("jsDebug", "showSharePop = " + data)
        runCatching {
            // Unlike getShareContent, parse failures are dropped silently, so no popup appears.
            val shareData = gson.fromJson(data, CourseShareData::class.java)
            webActivity
                ?.let { activity ->
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        activity.setShareData(shareData, false)
                        activity.updateSharePopup()
                    }
                }
        }
    }

    @JavascriptInterface
    @Keep
    fun getPay(productJson: String) {
        try {
            // Parse errors are caught and logged; a parsed product is passed with this bridge to
            // SubscribeBuyRunnable on the main thread executor.
            val product = Gson().fromJson(productJson, SubscribeProduct::class.java)
            AppExecutors.Holder.instance.mainThread.execute(SubscribeBuyRunnable(this, product))
        } catch (e: Throwable) {
            AppLog.error("发起支付失败", e.message ?: e.toString())
        }
    }

    @JavascriptInterface
    @Keep
    fun initGoogleProducts(productsJson: String) {
        try {
            // The anonymous TypeToken subclass keeps the List<SubscribeProduct> element type,
            // which erasure would otherwise hide from Gson; failures are ignored.
            val productParseToken = object : TypeToken<List<SubscribeProduct>>() {}
            val productList: List<SubscribeProduct> = Gson().fromJson(productsJson, productParseToken.type)
            AppExecutors.Holder.instance.mainThread.execute(SubscribeProductsRunnable(this, productList))
        } catch (e: Throwable) {
            // ignored
        }
    }

    @JavascriptInterface
    @Keep
    fun gotoWXMiniProgram(data: String) {
        if (activity == null) {
            return
        }
        val context = activity?.applicationContext ?: return
        // Malformed data throws here, since only the integer conversion below is caught.
        val miniInfo = gson.fromJson(data, WxMiniInfo::class.java)
        val userName = miniInfo.userName
        val path = miniInfo.path
        val miniProgramType = miniInfo.miniProgramType
        // The type stays 0 when miniProgramType is empty or not an integer: "2" gives 2, "abc"
        // gives 0.
        var type = 0
        if (!TextUtils.isEmpty(miniProgramType)) {
            try {
                type = miniProgramType?.toInt() ?: 0
            } catch (e: Exception) {
                // ignored
            }
        }
        val wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        val req = WXLaunchMiniProgram.Req();
        req.userName = userName
        req.path = path
        req.miniprogramType = type
        wxApi.sendReq(req)

    }


    @JavascriptInterface
    open fun savePhoto(base64: String) {
        val activity = activityRef.get()?: return
        // Without the storage write permission a toast is shown and nothing is saved; otherwise
        // decoding and writing run off the UI thread on the diskIO executor.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity,
                R.string.tips_picture_cancel_sdcard_to_empty, Toast.LENGTH_SHORT).show()
        } else {

            AppExecutors.Holder.instance.diskIO.execute(SavePhotoRunnable(this, base64, activity))
        }
    }

}

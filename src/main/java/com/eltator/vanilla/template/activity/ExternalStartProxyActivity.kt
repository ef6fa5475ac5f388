/*
 * Handles launches from outside the app, but only after the policy dialog is granted. There are
 * two routes. If a non-blank protocol code and USE_TEMPLATE arrive, it starts template use and
 * finishes when that completes. Otherwise it copies the incoming shared file to a local path,
 * accepts only MKN content, tags the session and passes the intent on. Rejecting or proceeding
 * past the dialog both back out.
 */
package com.eltator.vanilla.template.activity

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.media.library.video.io.FileCopier
import g.p.k.policy.PolicyCallback
import g.p.k.policy.PolicyManager
import app.stat.event.CurrentTitle
import app.util.store.AppContext
import com.eltator.vanilla.R
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.template.business.UseTemplateReplaceStart

/**
 * 第三方启动代理
 */
class ExternalStartProxyActivity : BaseActivity(), PolicyCallback {
    enum class StartType {
        USE_TEMPLATE
    }

    companion object{
        /**
         * USE_TEMPLATE is the only enum value, so the default is the only possible start type.
         */
        fun start(context: Context, protocolCode: String?, startType: StartType = StartType.USE_TEMPLATE,
                  isPro: Boolean) {
            val intent = Intent(context, ExternalStartProxyActivity::class.java)
                .putExtra("PROTOCOL_CODE", protocolCode)
                .putExtra("START_TYPE", startType)
                .putExtra("IS_TEMPLATE_PRO", isPro)
            context.startActivity(intent)
        }
    }


    private val replaceStart = UseTemplateReplaceStart(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All intent handling waits for the policy dialog and happens in onPermissionGranted().
        PolicyManager().showPolicyDialog(this, this)
    }

    override fun onPermissionGranted() {
        val code = intent.extras?.getString("PROTOCOL_CODE", null)
        // The safe cast gives null when the extra is absent or of another type, which sends the
        // launch down the file route.
        val startType = intent.extras?.getSerializable("START_TYPE") as? StartType
        val isTemplatePro = intent.extras?.getBoolean("IS_TEMPLATE_PRO") ?: false
        // start() never sets this key, so it is null for launches made through it.
        val editorEnterSource = intent.extras?.getString("KEY_TEMPLATE_NAME")
        if (!code.isNullOrBlank() && startType == StartType.USE_TEMPLATE) {
            replaceStart.shareVideo(this, code, isTemplatePro, editorEnterSource) {
                finish()
            }
            return
        }
        // ClipData takes priority over the data URI; only its first item is used.
        var copyUri = intent.clipData ?: intent.data
        var uri = if (copyUri is ClipData) {
            copyUri.getItemAt(0)?.uri
        } else {
            intent.data
        }
        var path = ""
        // If the copy gives no file, path stays empty and only the MIME type can let the launch
        // through.
        FileCopier.copyUriToFile(uri)?.absolutePath?.also {
            path = it
        }
        // The launch passes if the type is application/mkn or the path ends in .mkn or .clp. For
        // example, "/x/a.clp" with any type passes, while an empty path with another type shows
        // the toast.
        if (intent.type != "application/mkn" && !(!TextUtils.isEmpty(path) && path.endsWith(".mkn")) && !(!TextUtils.isEmpty(
                path
            ) && path.endsWith(".clp"))
        ) {
            AppContext.showToast(AppContext.sAppContext, AppContext.sAppContext.getString(R.string.no_support_file))
            finish()
            return
        }
        // Set before the handoff, so the launched flow sees the ShareLink tag.
        CurrentTitle.sessionTag = "ShareLink"
        replaceStart.launchIntent(this, intent) {
            onBackPressed()
        }
    }

    override fun onProceed() {
        onBackPressed()
    }

    override fun onPolicyRejected() {
        onBackPressed()
    }
}

/*
 * Handles a failed template data load by showing the generic load-error toast; the error text
 * itself is ignored.
 */
package com.eltator.vanilla.template.activity

import app.core.AppUtils
import com.eltator.vanilla.R

class InitDataErrorCallback(private val activity: UseTemplateReplaceActivity) : (String) -> Unit {
    override operator fun invoke(error: String) {
        AppUtils.showToast(AppUtils.sAppContext, activity.getString(R.string.load_template_error))
    }
}

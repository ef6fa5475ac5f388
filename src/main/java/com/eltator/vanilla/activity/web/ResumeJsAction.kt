/*
 * Invoking it makes the given WebActivity run the page's resume script.
 */
package com.eltator.vanilla.activity.web

class ResumeJsAction(private val activity: WebActivity):()->Unit{

    override fun invoke() {
        activity.notifyJsResume()
    }

}

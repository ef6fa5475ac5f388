package com.eltator.vanilla.activity.web

class CancelLoginAction(private val activity: WebActivity, private val cancelLoginStrategy: String):()->Unit{

    override fun invoke() {
        // strategy "0" keeps the page open after the login is cancelled
        if("0" != cancelLoginStrategy){
            activity.finish()
        }
    }

}

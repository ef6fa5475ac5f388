/*
 * A callable action that opens the user-info route with the given login result, using request code
 * 16, which MineFragment.onActivityResult reads back.
 */
package com.eltator.vanilla.fragment.mine

import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.route.VersaRouter

class OpenUserInfoAction(
    private val mineFragment: MineFragment,
    private val loginResult: LoginResult
) : () -> Unit {

    override fun invoke() {
        VersaRouter.getInstance().buildRouteChain("/activity/userInfo").from(mineFragment)
            .withSerializable("login_result", loginResult).start(16)
    }
}

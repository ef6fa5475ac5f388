/*
 * A callable action that opens the wallet withdraw page in WebActivity. Flags.ENABLED chooses
 * between two addresses, making the same choice as the balance tap in MineFragment.
 */
package com.eltator.vanilla.fragment.mine

import app.util.store.Flags
import com.eltator.vanilla.activity.web.WebActivity

class OpenWithdrawAction(private val fragment: MineFragment) : () -> Unit {
    override fun invoke() {
        if (Flags.ENABLED) {
            WebActivity.launch(fragment.context, "https://activity.example/wallet/withdraw")
        } else {
            WebActivity.launch(
                fragment.context,
                "https://activity-dev.example/wallet/withdraw"
            )
        }
    }
}

/*
 * Serves as a no-argument Handler supplier, constructed with a ThreadHost.
 */
package com.eltator.vanilla.fx.beauty.blend

import android.os.Handler
import app.platform.kit.fx.beauty.blend.ThreadHost

class BeautyBlendHandlerProvider(host: ThreadHost) : () -> Handler {
    override fun invoke(): Handler {
        throw NullPointerException()
    }
}

/*
 * A shared function object that does nothing when invoked.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

internal object RefreshModeCallback : (()->Unit){
    override fun invoke() {
        // no-op callback
    }
}

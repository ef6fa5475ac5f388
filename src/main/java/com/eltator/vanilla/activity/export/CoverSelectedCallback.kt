/*
 * Hands the chosen cover string back to the launching screen as the "cover" extra with RESULT_OK,
 * then finishes with transition.
 */
package com.eltator.vanilla.activity.export

import android.app.Activity
import android.content.Intent

class CoverSelectedCallback(private val activity: SelectThumbActivity) : ((String) -> Unit) {

    override fun invoke(cover: String) {
        val intent = Intent()
        intent.putExtra("cover", cover)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finishAfterTransition()
    }

}

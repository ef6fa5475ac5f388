/*
 * Swaps the fragment root's children for one view, once that view exists.
 */
package com.eltator.vanilla.activity.draft

import android.view.View
import android.view.ViewGroup

fun DraftFragment.setDraftView(view: View) {
    val rootView = requireView() as ViewGroup
    rootView.removeAllViewsInLayout()
    rootView.addView(view)
}

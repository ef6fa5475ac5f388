/*
 * Hosts draft content in an empty FrameLayout root, which setDraftView later fills.
 */
package com.eltator.vanilla.activity.draft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

class DraftFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A plain FrameLayout lets setDraftView cast the root to ViewGroup and swap its only
        // child.
        return FrameLayout(requireContext())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}

/*
 * Inflates one gallery category list from thumb_gallery_fragment and binds a ThumbSelectViewModel
 * owned by the hosting activity, so the activity and any fragment using that same owner share one
 * instance.
 */
package com.eltator.vanilla.activity.export.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.export.viewmodel.ThumbSelectViewModel

/**
 * 说明:分镜图广场的里个分类列表
 */

class ThumbGalleryFragment : Fragment() {

    private val viewModel by viewModels<ThumbSelectViewModel>(ownerProducer = { requireActivity() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.thumb_gallery_fragment, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val baseActivity = (requireActivity() as AppCompatActivity)


    }

}

/*
 * Shows one row per TemplateEditWrapper item, with the row's type field choosing what the row
 * holds: type 0 gets a vertical video clip list and type 1 a caption list, each as a nested
 * RecyclerView. The row's inner adapter is created once in onCreateViewHolder, and bindData only
 * passes the wrapper's clips to it.
 */
package com.eltator.vanilla.template.adapter.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.VideoUtils
import app.template.edit.model.TemplateEditWrapper
import com.eltator.vanilla.R
import com.eltator.vanilla.base.adapter.BaseBindingRecyclerViewAdapter
import com.eltator.vanilla.databinding.LayoutTemplateEditDetailItemBinding
import com.eltator.vanilla.widget.recyclerview.SimpleItemDecoration

class TemplateDetailEditAdapter(val mLifecycleOwner: LifecycleOwner,type: Int) : BaseBindingRecyclerViewAdapter<LayoutTemplateEditDetailItemBinding, TemplateEditWrapper>() {

    /**
     * Falls back to -1 when items is null, and onCreateViewHolder builds no inner list for that
     * value.
     */
    override fun getItemViewType(position: Int): Int {
        return items?.get(position)?.type ?: -1
    }

    /**
     * Each holder gets its own inner layout manager, spacing decoration and adapter, chosen by
     * viewType; any type other than 0 or 1 returns a bare holder whose bindData does nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType) as ViewHolder<*>
        when (viewType) {
            // video clips
            0 -> {
                (holder.binding as LayoutTemplateEditDetailItemBinding?)?.let {
                    val manager = LinearLayoutManager(parent.context)
                    manager.orientation = RecyclerView.VERTICAL
                    val margin = VideoUtils.appContext.resources.getDimension(R.dimen.template_item_info_margin)
                    it.recyclerView.addItemDecoration(SimpleItemDecoration(margin.toInt()))
                    it.recyclerView.layoutManager = manager
                    it.recyclerView.adapter = TemplateVideoEditAdapter(mLifecycleOwner)
                    // Whether the video row shows is decided here, from how many wrappers exist
                    // when the holder is created: with one wrapper, for example, the row is GONE.
                    items?.let { wrappers ->
                        it.itemView.visibility = if (wrappers.size > 1) View.VISIBLE else View.GONE
                    }
                }
            }
            // captions
            1 -> {
                (holder.binding as LayoutTemplateEditDetailItemBinding?)?.let {
                    val manager = LinearLayoutManager(parent.context)
                    manager.orientation = RecyclerView.VERTICAL
                    val margin = VideoUtils.appContext.resources.getDimension(R.dimen.template_item_info_margin)
                    it.recyclerView.addItemDecoration(SimpleItemDecoration(margin.toInt()))
                    it.recyclerView.layoutManager = manager
                    it.recyclerView.adapter = TemplateCaptionEditAdapter()
                    // Caption rows start out INVISIBLE, so they still take up layout space while
                    // hidden.
                    it.itemView.visibility = View.INVISIBLE
                    val param = it.root.layoutParams as RecyclerView.LayoutParams
                }
            }
        }


        return holder
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_template_edit_detail_item
    }

    /**
     * Data reaches a row only when both the inner adapter's class and the wrapper's type match. A
     * type 0 wrapper landing on a caption holder, for example, is left unbound.
     */
    override fun bindData(bind: LayoutTemplateEditDetailItemBinding, position: Int) {
        val wrapper = items?.get(position)
        wrapper?.let {
            val adapter = bind.recyclerView.adapter
            if (adapter is TemplateVideoEditAdapter) {
                if (it.type == 0) {
                    adapter.setData(it.clips)
                }
            }
            if (adapter is TemplateCaptionEditAdapter) {
                if (it.type == 1) {
                    adapter.setData(it.clips)
                }
            }
        }

    }
}

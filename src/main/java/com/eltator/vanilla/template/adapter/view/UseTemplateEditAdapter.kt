/*
 * Drives a template-use screen whose items are TemplateClipsInfo pages, typed by pageSize: a
 * horizontal video clip strip (0) and a caption list (1), each in a nested RecyclerView. It also
 * follows preview playback: onDataChanged indexes each video clip by its start point, and
 * onProgressChanged looks up the playing clip and scrolls the strip to it. The adapter registers
 * itself with the owner's lifecycle, so the RecyclerView references it keeps are cleared on
 * destroy.
 */
package com.eltator.vanilla.template.adapter.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.VideoUtils
import app.template.adapter.listener.CaptionEditListener
import app.template.adapter.listener.VideoEditListener
import app.template.edit.model.SelectVideoClipEvent
import app.template.edit.model.TemplateClipsInfo
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.base.adapter.BaseBindingRecyclerViewAdapter
import com.eltator.vanilla.databinding.LayoutUseTemplateBinding
import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper
import com.eltator.vanilla.widget.PreviewVideoTextureView
import com.eltator.vanilla.widget.recyclerview.SimpleItemDecoration
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentSkipListMap

class UseTemplateEditAdapter(
    val mLifecycleOwner: LifecycleOwner,
    private val minHeight: Int
) :
    BaseBindingRecyclerViewAdapter<LayoutUseTemplateBinding, TemplateClipsInfo>(), PreviewVideoTextureView.ProgressChangeCallback,
    LifecycleObserver {

    /**
     * Copied into the inner adapters only when their holders are created, so set these listeners
     * before the list is first laid out.
     */
    var videoListener: VideoEditListener? = null
    var captionListener: CaptionEditListener? = null

    private var videoRecyclerView: RecyclerView? = null
    @JvmField
    var captionRecyclerView: RecyclerView? = null
    @JvmField
    var captionAdapter:UseTemplateCaptionAdapter?=null


    var videoAdapter: UseTemplateVideoEditAdapter? = null

    /**
     * Sorted map from a clip's inPoint minus one to that clip's position among the Video clips of
     * its page, kept for the nearest-lower lookup in onProgressChanged.
     */
    private val inPointToIndex = ConcurrentSkipListMap<Long, Int>()

    /**
     * Starts at 0, so progress inside the first clip posts no event until playback has moved to
     * another clip.
     */
    private var currentIndex: Int? = 0

    init {
        mLifecycleOwner.lifecycle.addObserver(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_use_template
    }

    override fun getItemViewType(position: Int): Int {
        return items?.get(position)?.pageSize ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType) as ViewHolder<*>
        when (viewType) {
            // video clips
            0 -> {
                (holder.binding as LayoutUseTemplateBinding?)?.let {
                    videoAdapter = UseTemplateVideoEditAdapter(mLifecycleOwner)
                    videoAdapter?.selectListener = videoListener
                    it.recyclerView.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
                    it.recyclerView.addItemDecoration(TemplateHorizontalItemDecoration())
                    it.recyclerView.adapter = videoAdapter
                    videoRecyclerView = it.recyclerView
                    items?.let { wrappers ->
                        it.itemView.visibility = if (wrappers.size > 1) View.VISIBLE else View.GONE
                    }
                }
            }
            // captions
            1 -> {
                (holder.binding as LayoutUseTemplateBinding?)?.let {
                    it.recyclerView.layoutManager = LinearLayoutManager(parent.context)
                    it.recyclerView.addItemDecoration(SimpleItemDecoration(VideoUtils.dpToPx(10F)))
                    captionAdapter = UseTemplateCaptionAdapter()
                    captionAdapter?.selectListener = captionListener
                    it.recyclerView.adapter = captionAdapter
                    it.itemView.visibility = View.GONE
                    val param = it.root.layoutParams as RecyclerView.LayoutParams
                    // Keeps the caption row at least minHeight tall whenever it is shown.
                    it.root.minimumHeight = minHeight
                    captionRecyclerView = it.recyclerView
                }
            }
        }

        return holder
    }


    /**
     * lowerEntry returns the largest key strictly below progress. Example: with inPoints 0, 5000
     * and 12000 the keys are -1, 4999 and 11999. Progress 5000 then finds 4999 and gives index 1,
     * while progress 4999 finds -1 and gives index 0. Progress below every key returns null, and
     * nothing happens.
     */
    override fun onProgressChanged(progress: Long, percent: Float) {
        val currentEntry = inPointToIndex.lowerEntry(progress)
        val index = currentEntry?.value
        index?.let {
            // Posts the SelectVideoClipEvent and scrolls only when the clip changes, not on every
            // progress tick.
            if (index != currentIndex) {
                EventBus.getDefault().post(SelectVideoClipEvent(index))
                currentIndex = index
                videoRecyclerView?.scrollToPosition(index)
            }
        }
    }


    /**
     * Rebuilds the index from scratch on every data change. Only Video clips are counted, so an
     * index is the clip's position among the Video clips of its page, not among all its wrappers.
     */
    override fun onDataChanged(data: MutableList<out TemplateClipsInfo>) {
        inPointToIndex.clear()
        val videoClipsInfos = data.filter {
            it.pageSize == 0
        }
        videoClipsInfos.forEach {
            val videoWrappers = arrayListOf<UseTemplateClipWrapper>()
            it.clipWrappers.forEach {
                if (it.clip is Video) {
                    videoWrappers.add(it)
                }
            }
            // The minus one makes a clip's own inPoint fall strictly above its key, so lowerEntry
            // selects it from its very first moment.
            videoWrappers.forEachIndexed { index, wrapper ->
                inPointToIndex[wrapper.clip.inPoint - 1L] = index
            }
        }
    }

    /**
     * Any nested adapter based on BaseBindingRecyclerViewAdapter gets the page's full clipWrappers
     * list, whichever row type it is.
     */
    override fun bindData(bind: LayoutUseTemplateBinding, position: Int) {
        val item = items?.get(position)
        item?.let {
            val rAdapter = bind.recyclerView.adapter
            if (rAdapter is BaseBindingRecyclerViewAdapter<*, *>) {
                @Suppress("UNCHECKED_CAST")
                (rAdapter as BaseBindingRecyclerViewAdapter<*, UseTemplateClipWrapper>).setData(it.clipWrappers)
            }
        }

    }

    /**
     * Runs when the owner reaches ON_DESTROY, dropping the stored RecyclerViews so that later
     * progress callbacks no longer scroll a view.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroyed() {
        videoRecyclerView = null
        captionRecyclerView = null
    }

}

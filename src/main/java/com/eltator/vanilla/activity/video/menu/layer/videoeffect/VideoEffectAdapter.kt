/*
 * Binds effect menu items into a RecyclerView list of inflated rows showing a title, pro badge,
 * selection mark, icon and download progress. A full bind sets every view from the item. A payload
 * bind first applies only the selection or download part, keyed by the adapter's two marker
 * objects, and then falls through to the full bind. Rows whose item has no icon hide all download
 * views and show a default drawable.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eltator.share.R

class VideoEffectAdapter(val effects: List<VideoEffectMenuItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are plain Any instances, so payload matching in the partial bind relies on identity,
     * and callers must pass these exact objects to notifyItemChanged.
     */
    val selectionPayload = Any()
    val downloadPayload = Any()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as VideoEffectViewHolder
        val videoEffectItem = effects[position]
        viewHolder.title.text = videoEffectItem.name
        viewHolder.proIcon.visibility =
            if (videoEffectItem.professionalConfig == 1)
                View.VISIBLE else View.GONE
        viewHolder.selectedView.visibility = if (videoEffectItem.selected) View.VISIBLE else View.GONE
        // Download state is bound only when an icon exists.
        if (videoEffectItem.icon != null) {
            Glide.with(viewHolder.image)
                .load(videoEffectItem.icon)
                .placeholder(R.drawable.default_icon)
                .into(viewHolder.image)
            viewHolder.bindDownloadState(videoEffectItem)
        } else {
            viewHolder.downloadBar.visibility = View.GONE
            viewHolder.stateIcon.visibility = View.GONE
            viewHolder.downloadingMask.visibility = View.GONE
            viewHolder.thumbnail.visibility = View.GONE
            Glide.with(viewHolder.image)
                .load(R.drawable.default_icon)
                .into(viewHolder.image)
        }

    }

    inner class VideoEffectViewHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById<ImageView>(R.id.iv)!!

        init {
            // looked up, but the result is not used
            val imageView: ImageView = itemView.findViewById(R.id.imageView)!!
        }

        var title: TextView = itemView.findViewById(R.id.tv_title)!!
        var selectedView: View = itemView.findViewById(R.id.view_selected)!!
        var stateIcon: ImageView = itemView.findViewById(R.id.ivState)!!
        var downloadBar: ProgressBar = itemView.findViewById(R.id.downloadBar)!!
        var downloadingMask: View = itemView.findViewById(R.id.downloading_mask)!!
        var thumbnail: View = itemView.findViewById(R.id.imageView)!!
        var proIcon: ImageView = itemView.findViewById(R.id.iv_effect_pro)!!

        /**
         * States 0 and -1 show the state icon and 2 hides both, and all three then hide the mask
         * at the end.
         */
        fun bindDownloadState(videoEffectMenuItem: VideoEffectMenuItem) {
            // Any value outside these four returns before touching views, so a recycled row keeps
            // the previous item's download views.
            when (videoEffectMenuItem.getDownloadState()) {
                0 -> {
                    downloadBar.visibility = View.GONE
                    stateIcon.visibility = View.VISIBLE
                }

                // Returns early so the mask stays visible, and a progress of 42.7 shows as 42.
                1 -> {
                    stateIcon.visibility = View.GONE
                    downloadBar.visibility = View.VISIBLE
                    downloadingMask.visibility = View.VISIBLE
                    downloadBar.progress = videoEffectMenuItem.downloadProgress.toInt()
                    return
                }

                2 -> {
                    downloadBar.visibility = View.GONE
                    stateIcon.visibility = View.GONE
                }
                -1 -> {
                    stateIcon.visibility = View.VISIBLE
                    downloadBar.visibility = View.GONE
                }
                else -> return
            }
            downloadingMask.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val linearLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.video_item_effect, parent, false) as LinearLayout
        return VideoEffectViewHolder(linearLayout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val viewHolder = holder as VideoEffectViewHolder

        // An empty payload list skips straight to the full bind.
        if (payloads.isNotEmpty()) {
            payloads.forEach {
                if (it == selectionPayload) {
                    // update seletion state
                    val videoEffectItem = effects[position]
                    val selected = videoEffectItem.selected
                    viewHolder.selectedView.visibility = if (selected) View.VISIBLE else View.GONE
                } else if (it == downloadPayload) {
                    // update download state
                    viewHolder.bindDownloadState(effects[position])
                }
            }
        }
        // RecyclerView's default three-argument bind calls the two-argument one, so the full bind
        // runs after every partial update too.
        super.onBindViewHolder(viewHolder, position, payloads)
    }

    override fun getItemCount(): Int = effects.size
}

/*
 * Shows beauty options in a RecyclerView, one row per BeautyListBean with an icon and a name. Each
 * row is drawn as selected or not from the bean's isActive flag. Clicks go to a
 * BeautyItemClickListener built from this adapter and the row's holder. The select and reselect
 * callbacks default to no-ops, and selectedBean is open for outside code to read or set.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.video.beauty.BeautyItemClickListener

import com.eltator.share.R

class BeautyListAdapter(listData: List<BeautyListBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same list that was passed in, so a changed isActive flag shows up on the next
     * bind.
     */
    val items = listData

    var onItemSelect: (BeautyListBean) -> Unit = {}

    var onItemReselect: (BeautyListBean) -> Unit = {}

    var selectedBean: BeautyListBean? = null

    init {
        // The last active item becomes the selected one
        for (index in listData) {
            // If no bean is active, selectedBean stays null.
            if (index.isActive) selectedBean = index
        }
    }

    inner class BeautyListHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * With !!, a view missing from beauty_list_item fails when the holder is created rather
         * than when it is bound.
         */
        val icon: ImageView = itemView.findViewById(R.id.image)!!
        val nameText: TextView = itemView.findViewById(R.id.name_text)!!

        init {
            itemView.setOnClickListener(
                BeautyItemClickListener(
                    this@BeautyListAdapter,
                    this
                )
            )
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.beauty_list_item, parent, false)
        return BeautyListHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Every holder comes from onCreateViewHolder, so this cast always holds.
        val holder = viewHolder as BeautyListHolder
        val data = items[i]

        // Both branches set the icon, the text color and the typeface, so a recycled view never
        // keeps the look of its previous row.
        holder.icon.setImageResource(if (data.isActive) data.activeRes else data.negativeRes)
        holder.nameText.setText(data.name)
        if (data.isActive) {
            holder.nameText.setTextColor(
                Color.parseColor(
                    "#FF007AFF"
                )
            )
            holder.nameText.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            holder.nameText.setTextColor(
                Color.parseColor(
                    "#CC000000"
                )
            )
            holder.nameText.setTypeface(Typeface.DEFAULT)
        }
    }
}

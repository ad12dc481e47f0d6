/*
 * Shows a list of strings as title rows and reports taps back by row index through an optional
 * callback. setData copies the given strings into the adapter's own list, and each bound row reads
 * its title from that list by position.
 */
package com.app.zonacourse.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.zonacourse.databinding.RvItemListBinding
import com.app.zonacourse.util.CallbackOnClickItem

class AdapterItem : RecyclerView.Adapter<AdapterItem.ItemHolder>() {

    private val data = ArrayList<String>()
    /**
     * Stays null until setClickListener is called, so taps before then do nothing.
     */
    private var onClickListener: CallbackOnClickItem<String>? = null

    class ItemHolder(val binding: RvItemListBinding) : RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = RvItemListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ItemHolder(binding)
    }

    fun setClickListener(onClickListener: CallbackOnClickItem<String>){
        this.onClickListener = onClickListener
    }

    fun setData(data: ArrayList<String>) {
        this.data.clear()
        this.data.addAll(data)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.binding.tvTitle.text = data[position]
        holder.itemView.setOnClickListener {
           onClickListener?.let {
               // Only the index at the last layout is passed, so the listener has to look up the
               // string itself.
               it.onClickData(holder.layoutPosition)
           }
        }
    }

}

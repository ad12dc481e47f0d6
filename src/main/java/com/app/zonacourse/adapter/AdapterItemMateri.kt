package com.app.zonacourse.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.zonacourse.databinding.RvItemMateriBinding

class AdapterItemMateri : RecyclerView.Adapter<AdapterItemMateri.ItemHolder>() {

    val data = ArrayList<String>()

    class ItemHolder(val binding: RvItemMateriBinding) : RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = RvItemMateriBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ItemHolder(binding)
    }

    /**
     * Appends to the current items instead of replacing them, then redraws every row.
     */
    fun setData(data: ArrayList<String>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * New items go to the top. notifyItemInserted(0) shifts the existing rows down by one.
     */
    fun addData(item: String) {
        data.add(0, item)
        notifyItemInserted(0)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.binding.tvTitle.text = data[position]
        // The position is read from the adapter when delete is tapped, so earlier inserts or
        // removals that moved this row are accounted for, even before layout; a row already
        // removed has none and deletes nothing.
        holder.binding.ivDelete.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

}

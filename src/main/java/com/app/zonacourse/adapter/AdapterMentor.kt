/*
 * Shows mentors as rows with name, skill and avatar, and offers two taps: the whole row reports
 * the mentor and its index, and the tvDetail view reports only the index. Avatars load through
 * Glide with the constructor's context. setData copies the given mentors into the adapter's own
 * list. setClickListener must be called before any tap.
 */
package com.app.zonacourse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.zonacourse.R
import com.app.zonacourse.databinding.RvItemMentorBinding
import com.app.zonacourse.model.MentorModalFirestore
import com.app.zonacourse.util.CallbackOnClickItem
import com.bumptech.glide.Glide

class AdapterMentor(private val context: Context) : RecyclerView.Adapter<AdapterMentor.ItemHolder>() {
    private val data = ArrayList<MentorModalFirestore>()
    /**
     * This field is lateinit and is read unchecked by both tap handlers, so a tap before
     * setClickListener throws.
     */
    private lateinit var onClickListener: CallbackOnClickItem<MentorModalFirestore>

    class ItemHolder(val binding: RvItemMentorBinding) : RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = RvItemMentorBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ItemHolder(binding)
    }

    fun setClickListener(onClickListener: CallbackOnClickItem<MentorModalFirestore>){
        this.onClickListener = onClickListener
    }

    fun setData(data: ArrayList<MentorModalFirestore>) {
        this.data.clear()
        this.data.addAll(data)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.binding.tvName.text = data[position].name
        holder.binding.tvSkill.text = data[position].skill
        // The load is skipped when avatar is null, empty or the text "null"; the row then drops
        // any earlier load and shows the default picture.
        if(!checkIsEmptyOrNull(data[position].avatar)){
            Glide.with(context).load(data[position].avatar).into(holder.binding.ivImage)
        }else{
            Glide.with(context).clear(holder.binding.ivImage)
            holder.binding.ivImage.setImageResource(R.drawable.baseline_account_circle_24)
        }

        holder.itemView.setOnClickListener {
            onClickListener.onClick(data[position], holder.layoutPosition)
        }

        // tvDetail has its own listener, so a tap on it takes the detail path and not the row
        // handler above.
        holder.binding.tvDetail.setOnClickListener {
            onClickListener.onClickData(holder.layoutPosition)
        }
    }

    // The literal text "null" counts as empty too
    fun checkIsEmptyOrNull(value: String?): Boolean {
        // For null the equality test is false and isNullOrEmpty gives true, so null, "" and "null"
        // all give true, while "a.jpg" gives false.
        return value == "null" || value.isNullOrEmpty()
    }

}

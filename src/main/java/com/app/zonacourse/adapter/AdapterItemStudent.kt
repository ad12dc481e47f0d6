/*
 * Shows students as rows with name, institute, jurusan and avatar, and loads the avatars with
 * Glide through the context passed to the constructor. setData copies the given users into the
 * adapter's own list, and rows are then bound from it by position. Only the tvDetail view reports
 * taps, and it passes just the row index to the callback, so setClickListener must run before any
 * detail tap.
 */
package com.app.zonacourse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.zonacourse.R
import com.app.zonacourse.databinding.RvItemStudentBinding
import com.app.zonacourse.model.UserModelFirestore
import com.app.zonacourse.util.CallbackOnClickItem
import com.bumptech.glide.Glide

class AdapterItemStudent(private val context: Context) : RecyclerView.Adapter<AdapterItemStudent.ItemHolder>() {
    private val data = ArrayList<UserModelFirestore>()
    /**
     * This field is lateinit and is read unchecked in the tvDetail handler, so a tap before
     * setClickListener throws.
     */
    private lateinit var onClickListener: CallbackOnClickItem<UserModelFirestore>

    class ItemHolder(val binding: RvItemStudentBinding) : RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = RvItemStudentBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ItemHolder(binding)
    }

    fun setClickListener(onClickListener: CallbackOnClickItem<UserModelFirestore>){
        this.onClickListener = onClickListener
    }

    fun setData(data: ArrayList<UserModelFirestore>) {
        this.data.clear()
        this.data.addAll(data)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.binding.tvName.text = data[position].name
        holder.binding.tvInstitue.text = data[position].institute
        holder.binding.tvJurusan.text = data[position].jurusan
        // The load is skipped when avatar is null, empty or the text "null"; the row then drops
        // any earlier load and shows the default picture.
        if(!checkIsEmptyOrNull(data[position].avatar)){
            Glide.with(context).load(data[position].avatar).into(holder.binding.ivImage)
        }else{
            Glide.with(context).clear(holder.binding.ivImage)
            holder.binding.ivImage.setImageResource(R.drawable.baseline_account_circle_24)
        }

        // Row taps outside tvDetail reach this empty handler and report nothing.
        holder.itemView.setOnClickListener {
        }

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

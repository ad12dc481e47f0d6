/*
 * Shows a numbered list of questions with their formatted time and reports a tap with both the
 * question and its index. setData swaps in a new list and redraws every row, and getData lets
 * callers read a question by index. setClickListener must be called before any row is tapped.
 */
package com.app.zonacourse.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.zonacourse.databinding.RvItemQuestionBinding
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.util.CallbackOnClickItem
import com.app.zonacourse.util.TimeConverter

class AdapterItemQuestion : RecyclerView.Adapter<AdapterItemQuestion.ItemHolder>() {
    private val data = ArrayList<QuestionModelFirestore>()
    /**
     * This field is lateinit and is read unchecked in the row handler, so a tap before
     * setClickListener throws.
     */
    private lateinit var onClickListener: CallbackOnClickItem<QuestionModelFirestore>

    class ItemHolder(val binding: RvItemQuestionBinding) : RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = RvItemQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ItemHolder(binding)
    }

    fun getData(position: Int): QuestionModelFirestore {
        return data[position]
    }

    fun setClickListener(onClickListener: CallbackOnClickItem<QuestionModelFirestore>){
        this.onClickListener = onClickListener
    }

    fun setData(data: ArrayList<QuestionModelFirestore>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Numbers start at one: position 0 shows "1" and position 4 shows "5".
        holder.binding.tvNumber.text = (position+1).toString()
        holder.binding.tvQuestion.text = data[position].question
        // time must be non-null, since the !! throws otherwise; it is turned into a Long and
        // formatted with the DD_MM_YY_HH_MM pattern.
        holder.binding.tvTime.text = TimeConverter.getDate(data[position].time!!.toLong(), TimeConverter.DD_MM_YY_HH_MM)

        holder.itemView.setOnClickListener {
          // The question is the one bound at this position, while the index is read from the
          // holder at tap time.
          onClickListener.onClick(data[position], holder.layoutPosition)
        }
    }

}

/*
 * A RecyclerView adapter that shows each department's name on a card with edit and delete icons.
 * Taps are passed to the shared OnItemClickListener with the row position, that row's
 * DepartmentData and an action code. setList swaps in a new list and redraws every row, while
 * removeItem drops one row in place with an animation.
 */
package com.alrelix.developer.biller.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.DepartmentData

import java.util.ArrayList

class DepartmentAdapter(
        mContext: Activity?,
        private var departmentList: ArrayList<DepartmentData>,
        private val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<DepartmentAdapter.MyViewHolder>() {

    /**
     * Keeps the given list reference rather than a copy, so later changes the caller makes to it
     * show up here on the next bind.
     */
    fun setList(departmentList: ArrayList<DepartmentData>) {
        this.departmentList = departmentList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_category, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.tv_name.text = departmentList[position].departmentName
            // action code 1 = edit, 2 = delete
            holder.iv_edit.setOnClickListener{ view -> onItemClickListener.onItemClickListener(view, position, departmentList[position], 1) }
            holder.iv_delete.setOnClickListener{ view -> onItemClickListener.onItemClickListener(view, position, departmentList[position], 2) }


        }catch ( e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return departmentList.size
    }

    /**
     * The position must be in 0 until the list size, or removeAt throws before any notification.
     */
    fun removeItem(position: Int){
        departmentList.removeAt(position)
        notifyItemRemoved(position)
        // This rebinds the rows from the removed index onward so their click lambdas pick up
        // shifted positions. For example, removing index 2 of 5 leaves 4 items and rebinds from 2.
        notifyItemRangeChanged(position, departmentList.size)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw if the inflated layout lacks any of these ids.
         */
        var card_view = view.findViewById<CardView>(R.id.card_view)!!
        var tv_name = view.findViewById<TextView>(R.id.tv_name)!!
        var iv_edit = view.findViewById<ImageView>(R.id.iv_edit)!!
        var iv_delete = view.findViewById<ImageView>(R.id.iv_delete)!!
    }
}

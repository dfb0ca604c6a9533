/*
 * Shows a list of CategoryData entries in a RecyclerView, one inflated card per entry with the
 * category name, and sends edit and delete taps back to the caller's OnItemClickListener as action
 * codes 1 and 2. The adapter keeps the caller's list by reference rather than copying it. setList
 * swaps in a new list and rebinds every row, while removeItem deletes one entry and reports only
 * that change.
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
import com.alrelix.developer.biller.pojo.CategoryData

import java.util.ArrayList

class CategoryAdapter(mContext: Activity?, categoryList: ArrayList<CategoryData>, private val onItemClickListener: OnItemClickListener): RecyclerView.Adapter<CategoryAdapter.MyViewHolder>() {

    private var categoryList = ArrayList<CategoryData>()
    init {
        this.categoryList = categoryList
    }

    /**
     * Replaces the backing list by reference and makes every visible row rebind; use this when the
     * whole data set changes.
     */
    fun setList(categoryList: ArrayList<CategoryData>) {
        this.categoryList = categoryList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.cardview_category, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Edit and delete listeners are attached again on every bind because a recycled holder still
     * carries the listeners from the row it showed before. Code 1 means edit and code 2 means
     * delete; the receiver decides what each does. Any exception is printed and swallowed, so one
     * bad row does not stop the list from drawing.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.tv_name.text = categoryList[position].getCategoryName()

            holder.iv_edit.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, categoryList[position], 1)
            }
            holder.iv_delete.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, categoryList[position], 2)
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_name: TextView = view.findViewById(R.id.tv_name)
        var iv_edit: ImageView = view.findViewById(R.id.iv_edit)
        var iv_delete: ImageView = view.findViewById(R.id.iv_delete)
    }

    /**
     * Example: with 5 items, removeItem(1) leaves 4, and the entries that were at 2 to 4 move to 1
     * to 3. The range-changed call rebinds rows from position onward, so their click listeners
     * report the new indices.
     */
    fun removeItem(position: Int) {
        categoryList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, categoryList.size)
    }
}

/*
 * Lists VendorData names in a RecyclerView using the cardview_category row layout, and sends taps
 * on the edit and delete icons to the OnItemClickListener with action codes 1 and 2. The adapter
 * holds the caller's list by reference: setList replaces it and rebinds everything, while
 * removeItem deletes from it in place and refreshes the rows that shift.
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
import com.alrelix.developer.biller.pojo.VendorData

class VendorsAdapter(
    private val mContext: Activity,
    private var vendorList: ArrayList<VendorData>,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<VendorsAdapter.MyViewHolder>() {
    fun setList(vendorList: ArrayList<VendorData>) {
        this.vendorList = vendorList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_category, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.tv_name.text = vendorList[position].vendorName
            // The index is captured at bind time while the item is looked up at click time, so
            // both stay correct only if rows are rebound after the list changes.
            holder.iv_edit.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, vendorList[position], 1)
            }
            holder.iv_delete.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, vendorList[position], 2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return vendorList.size
    }

    fun removeItem(position: Int) {
        // notifyItemRangeChanged makes the rows after the removed one rebind, which refreshes the
        // positions their click listeners captured.
        vendorList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, vendorList.size)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_name: TextView = view.findViewById(R.id.tv_name)
        var iv_edit: ImageView = view.findViewById(R.id.iv_edit)
        var iv_delete: ImageView = view.findViewById(R.id.iv_delete)
    }
}

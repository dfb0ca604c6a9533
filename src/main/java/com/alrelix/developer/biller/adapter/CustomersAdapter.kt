/*
 * Shows CustomerData entries in a RecyclerView as cards with name, billing name and city, and
 * sends edit (code 1) and delete (code 2) taps to the caller's OnItemClickListener. One row is
 * protected: when the first entry matches the R.string.common name and the R.string.xxxxxxxxxx
 * number, its edit and delete icons are hidden. The caller's list is held by reference. setList
 * replaces it with a full rebind, and removeItem drops one entry with an item-level removal.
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
import com.alrelix.developer.biller.pojo.CustomerData

import java.util.ArrayList

/**
 * mContext is kept here, unlike in the category and report adapters, because binding compares row
 * values against string resources.
 */
class CustomersAdapter(private val mContext: Activity, customerList: ArrayList<CustomerData>, private val onItemClickListener: OnItemClickListener): RecyclerView.Adapter<CustomersAdapter.MyViewHolder>() {

    private var customerList = ArrayList<CustomerData>()
    init {
        this.customerList = customerList
    }

    fun setList(customerList: ArrayList<CustomerData>) {
        this.customerList = customerList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.cardview_customer, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.tv_name.text = customerList[position].getName()
            holder.tv_billing_name.text = customerList[position].billingName
            holder.tv_city.text = customerList[position].city

            // All three conditions must hold: position 0, a name equal to R.string.common and a
            // number equal to R.string.xxxxxxxxxx, both compared ignoring case. A matching entry
            // at any other position keeps its icons. Both branches set visibility because holders
            // are recycled and a hidden icon would otherwise carry over to an ordinary row.
            // INVISIBLE keeps the icons' space, so the card layout does not shift.
            if (position == 0 && customerList[position].getName().equals(mContext.getString(R.string.common), ignoreCase = true) && customerList[position].getNumber().equals(mContext.getString(R.string.xxxxxxxxxx), ignoreCase = true)) {
                holder.iv_edit.visibility = View.INVISIBLE
                holder.iv_delete.visibility = View.INVISIBLE
            } else {
                holder.iv_edit.visibility = View.VISIBLE
                holder.iv_delete.visibility = View.VISIBLE
            }

            // Each listener reads the list at the bound position when tapped, so it reports the
            // entry that is at that index at tap time.
            holder.iv_edit.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, customerList[position], 1)
            }

            holder.iv_delete.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, customerList[position], 2)
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return customerList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_name: TextView = view.findViewById(R.id.tv_name)
        var tv_billing_name: TextView = view.findViewById(R.id.tv_billing_name)
        var tv_city: TextView = view.findViewById(R.id.tv_city)
        var iv_edit: ImageView = view.findViewById(R.id.iv_edit)
        var iv_delete: ImageView = view.findViewById(R.id.iv_delete)
    }

    /**
     * Example: removing index 2 of 6 entries leaves 5. The range-changed call rebinds the rows
     * from 2 onward, so their edit and delete listeners report their new indices.
     */
    fun removeItem(position: Int) {
        customerList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, customerList.size)
    }
}

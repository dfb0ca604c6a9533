/*
 * Shows a list of purchase returns in a RecyclerView, with one card per PurchaseData entry.
 * onCreateViewHolder inflates a card, MyViewHolder caches its views, and onBindViewHolder fills
 * them from the entry at that position. The list can be swapped with setList or shortened with
 * removeItem, and each change is announced so the rows redraw.
 */
package com.alrelix.developer.biller.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.PurchaseData
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList

/**
 * The list is held by reference, so changes the caller makes to it reach the screen only after a
 * notify call.
 */
class PurchaseReturnsAdapter(
    private var purchaseReturnList: ArrayList<PurchaseData>,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<PurchaseReturnsAdapter.MyViewHolder>() {

    /**
     * Replaces the whole list and redraws every row, because no finer change information is given.
     */
    fun setList(purchaseReturnList: ArrayList<PurchaseData>) {
        this.purchaseReturnList = purchaseReturnList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_purchase_return, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // If any field throws, the error is printed and the remaining views keep whatever a
        // recycled card last showed.
        try {
            holder.tv_bill_no.text = "" + purchaseReturnList[position].returnId
            holder.tv_product_name.text = purchaseReturnList[position].productName
            // The quantity is formatted by Utils and followed by one space and the unit name.
            holder.tv_qty_unit.text =
                Utils.formatDecimalQty(purchaseReturnList[position].qty) + " " + purchaseReturnList[position].unitName
            // Turns the stored date-time pattern into a day/month/year text and drops the time
            // part.
            holder.tv_date.text =
                Utils.getDateInFormat(
                    purchaseReturnList[position].createdDate,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yyyy"
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return purchaseReturnList.size
    }

    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var card_view: CardView = itemView.findViewById(R.id.card_view)
        var tv_bill_no: TextView = view.findViewById(R.id.tv_bill_no)
        var tv_product_name: TextView = view.findViewById(R.id.tv_product_name)
        var tv_qty_unit: TextView = view.findViewById(R.id.tv_qty_unit)
        var tv_date: TextView = view.findViewById(R.id.tv_date)
    }

    /**
     * Removes the entry and animates its removal, then rebinds rows from that position onward so
     * their positions match the shorter list.
     */
    fun removeItem(position: Int) {
        purchaseReturnList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, purchaseReturnList.size)
    }
}

/*
 * Lists sold items for a report, one card per SoldItemData showing the name, quantity with unit,
 * rate per unit and total amount. A tap on a card goes to the OnItemClickListener with the row
 * position and action code 0. setList swaps in a new list and redraws every row.
 */
package com.alrelix.developer.biller.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.utils.Utils

class ItemReportAdapter(
    mContext: Activity?,
    private var soldItemList: ArrayList<SoldItemData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ItemReportAdapter.MyViewHolder>() {

    fun setList(soldItemList: ArrayList<SoldItemData>) {
        this.soldItemList = soldItemList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_item_report, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // An exception in any step is printed and swallowed, which leaves the rest of that row
        // unset.
        try {
            holder.tv_product_name.text = soldItemList[position].productName
            holder.tv_qty.text =
                Utils.formatDecimalQty(soldItemList[position].selectedQty) + " " + (soldItemList[position].unitName + "")

            // The rate is amount divided by quantity: an amount of 150.0 for a quantity of 3.0
            // gives 50.0 before formatting. Dividing by a zero quantity would give an infinite or
            // undefined double rather than throw, so that case shows 0 instead.
            if (soldItemList[position].selectedQty == 0.0) {
                holder.tv_rate.text = "0"
            } else {
                holder.tv_rate.text =
                    Utils.formatDecimal(soldItemList[position].amount / soldItemList[position].selectedQty)
            }
            holder.tv_amount.text = Utils.formatDecimal(soldItemList[position].amount)

            // The position is captured when the row is bound. This adapter has no removal method,
            // so captured positions change only when setList forces a full rebind.
            holder.card_view.setOnClickListener { v ->
                onItemClickListener.onItemClickListener(v, position, soldItemList[position], 0)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return soldItemList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView
        var tv_product_name: TextView
        var tv_qty: TextView
        var tv_rate: TextView
        var tv_amount: TextView

        init {
            card_view = view.findViewById(R.id.card_view)
            tv_product_name = view.findViewById(R.id.tv_product_name)
            tv_qty = view.findViewById(R.id.tv_qty)
            tv_rate = view.findViewById(R.id.tv_rate)
            tv_amount = view.findViewById(R.id.tv_amount)

        }
    }

}

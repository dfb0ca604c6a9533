/*
 * Each bind reads soldItemsList at the adapter position for every field and formats the numbers
 * through Utils. The list is only read here, and a binding error is logged, not thrown.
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
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList

/**
 * Lists the item lines of one bill or one sales return: name, quantity with unit, rate and amount.
 * Rows are not clickable. The Activity argument is accepted but not kept.
 */
class BillingDetailsAdapter(
    mContext: Activity?,
    private var soldItemsList: ArrayList<SoldItemData>
) : RecyclerView.Adapter<BillingDetailsAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_billing_detail, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.tv_product_name.text = soldItemsList[position].productName
            // The formatted quantity and unitName are joined by a single space.
            holder.tv_qty.text =
                Utils.formatDecimalQty(soldItemsList[position].selectedQty) + " " + soldItemsList[position].unitName
            holder.tv_price.text = Utils.formatDecimal(soldItemsList[position].price)
            // The currency is read from preferences on each bind and prefixed with no space, so a
            // changed currency shows once the rows are bound again.
            holder.tv_amount.text =
                PreferenceUtils.getInstance().currency + Utils.formatDecimal(soldItemsList[position].amount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The list is non-null, so its size is the row count; an empty list shows no rows.
     */
    override fun getItemCount(): Int = soldItemsList.size

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * card_view is looked up but is never used when binding.
         */
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_product_name: TextView = view.findViewById(R.id.tv_product_name)
        var tv_qty: TextView = view.findViewById(R.id.tv_qty)
        var tv_price: TextView = view.findViewById(R.id.tv_price)
        var tv_amount: TextView = view.findViewById(R.id.tv_amount)
    }
}

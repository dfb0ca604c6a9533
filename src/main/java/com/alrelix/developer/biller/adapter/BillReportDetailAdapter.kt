/*
 * Binds each BillingData of the list into the eight text columns of one cardview_sales_report
 * card. Card taps are reported with action 0, the bound position and that bill. Rows are read from
 * billingsList by position only, and nothing here changes the list. Every bind error is caught and
 * logged.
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
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList

/**
 * One card per bill of the report details, in the columns of its printout: date, bill number,
 * tax, amount before tax, then discount, delivery charge, packing charge and bill amount.
 */
class BillReportDetailAdapter(
    private var billingsList: ArrayList<BillingData>?,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<BillReportDetailAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cardview_sales_report, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // getItemCount gives 0 for a null list, so a bind always has a list here; a position
            // outside it throws, and the catch below takes the error.
            val billingData = billingsList!![position]
            // The stored date is read with the pattern yyyy-MM-dd HH:mm:ss and shown as dd/MM/yy,
            // so the time is dropped.
            holder.tv_item1.text = Utils.getDateInFormat(billingData.billDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy")
            // Prefixing an empty string turns the id into text for setText.
            holder.tv_item2.text = "" + billingData.billId
            holder.tv_item3.text = Utils.formatDecimal(billingData.totalGst)
            // Amount excluding tax, e.g. total 118.00 with totalGst 18.00 shows 100.00.
            holder.tv_item4.text = Utils.formatDecimal2Digits(billingData.total - billingData.totalGst)
            holder.tv_item5.text = Utils.formatDecimal2Digits(billingData.discount)
            holder.tv_item6.text = Utils.formatDecimal2Digits(billingData.deliveryCharge)
            holder.tv_item7.text = Utils.formatDecimal2Digits(billingData.packingCharge)
            holder.tv_item8.text = Utils.formatDecimal2Digits(billingData.billAmount)

            // Action 0: open the bill's details.
            holder.card_view.setOnClickListener {
                // The lambda captures position and billingData from this bind, so the listener
                // gets the values shown when the row was bound.
                onItemClickListener.onItemClickListener(it, position, billingData, 0)
            }
        } catch (e: Exception) {
            // A failing bind is only logged; fields set before the failure keep their new text.
            e.printStackTrace()
        }
    }

    /**
     * A null list shows no cards.
     */
    override fun getItemCount(): Int = billingsList?.size ?: 0

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_item1: TextView = view.findViewById(R.id.tv_item1)
        var tv_item2: TextView = view.findViewById(R.id.tv_item2)
        var tv_item3: TextView = view.findViewById(R.id.tv_item3)
        var tv_item4: TextView = view.findViewById(R.id.tv_item4)
        var tv_item5: TextView = view.findViewById(R.id.tv_item5)
        var tv_item6: TextView = view.findViewById(R.id.tv_item6)
        var tv_item7: TextView = view.findViewById(R.id.tv_item7)
        var tv_item8: TextView = view.findViewById(R.id.tv_item8)
        var tv_tax_name: TextView = view.findViewById(R.id.tv_tax_name)

        /**
         * The tax label is read from preferences once, when the holder is created.
         */
        init {
            tv_tax_name.text = PreferenceUtils.getInstance().taxName
        }
    }
}

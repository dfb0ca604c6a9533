/*
 * Fills a list of sales report cards from BillingData records, one card per bill, showing its
 * date, bill id and money columns formatted to two decimals. The caller passes the list and a
 * click listener at construction, and setList later swaps in a new list. onCreateViewHolder
 * inflates the card layout and the holder looks its views up once, labelling the tax column from
 * the saved tax name. onBindViewHolder then writes each row's figures and forwards taps on the
 * card to the listener.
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
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

/**
 * Only billingsList and onItemClickListener are kept as properties, and the list is held by
 * reference rather than copied.
 */
class OtherSalesAdapter(
    mContext: Activity?,
    private var billingsList: ArrayList<BillingData>,
    reportType: Int,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<OtherSalesAdapter.MyViewHolder>() {

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound; an
     * empty list shows no cards.
     */
    fun setList(billingsList: ArrayList<BillingData>) {
        this.billingsList = billingsList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cardview_sales_report, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Any exception while binding is printed, and the row keeps whatever text was set before
        // the failing step.
        try {
            // Concatenating with an empty string turns the field into text whatever its type.
            holder.tv_item1.text = "" + billingsList[position].billDate
            holder.tv_item2.text = "" + billingsList[position].billId
            // The tax column shows totalGst, and the next column is total minus totalGst; for
            // example, total 118.00 with totalGst 18.00 shows 100.00.
            holder.tv_item3.text = Utils.formatDecimal2Digits(billingsList[position].totalGst)

            // Amount excluding tax
            holder.tv_item4.text = Utils.formatDecimal2Digits(billingsList[position].total - billingsList[position].totalGst)
            holder.tv_item5.text = Utils.formatDecimal2Digits(billingsList[position].discount)
            holder.tv_item6.text = Utils.formatDecimal2Digits(billingsList[position].deliveryCharge)
            holder.tv_item7.text = Utils.formatDecimal2Digits(billingsList[position].packingCharge)
            holder.tv_item8.text = Utils.formatDecimal2Digits(billingsList[position].billAmount)

            // The listener receives the card, the position captured at bind time, the bill and
            // action code 0.
            holder.card_view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener.onItemClickListener(view, position, billingsList[position], 0)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int = billingsList.size

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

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
         * The tax name is read from preferences once per created holder, not on each bind, because
         * the same label appears on every row.
         */
        init {
            tv_tax_name.text = PreferenceUtils.getInstance().taxName
        }
    }

}

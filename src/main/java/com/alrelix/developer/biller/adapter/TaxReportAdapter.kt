/*
 * Lists SoldItemData tax lines in cardview_tax_report rows. Each row shows the combined CGST plus
 * SGST rate with a percent sign, the GST amount and the cess amount, all formatted by
 * Utils.formatDecimal. Each view holder shows or hides the cess field according to the
 * PreferenceUtils cess setting, and setList swaps in a new list and rebinds all rows.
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
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

class TaxReportAdapter(
    mContext: Activity,
    private var soldItemsList: ArrayList<SoldItemData>,
    reportType: Int,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<TaxReportAdapter.MyViewHolder>() {
    fun setList(soldItemsList: ArrayList<SoldItemData>) {
        this.soldItemsList = soldItemsList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_tax_report, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // The rate shown is the sum of the two parts, e.g. cgst 9 and sgst 9 show
            // formatDecimal of 18 followed by "%".
            holder.tv_tax.text =
                Utils.formatDecimal(soldItemsList[position].cgst + soldItemsList[position].sgst) + "%"
            holder.tv_tax_amount.text = Utils.formatDecimal(soldItemsList[position].gstAmount)
            holder.tv_cess.text = Utils.formatDecimal(soldItemsList[position].cessAmount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return soldItemsList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_tax: TextView = view.findViewById(R.id.tv_tax)
        var tv_tax_amount: TextView = view.findViewById(R.id.tv_tax_amount)
        var tv_cess: TextView = view.findViewById(R.id.tv_cess)

        /**
         * Visibility is set only once, when the holder is created, so a change to the cess
         * preference affects only holders inflated later, not recycled ones already in use.
         */
        init {
            if (PreferenceUtils.getInstance().isCessApplicable()) {
                tv_cess.visibility = View.VISIBLE
            } else {
                tv_cess.visibility = View.GONE
            }
        }
    }
}

/*
 * Shows bills with the amount still owed as cards in a RecyclerView and passes card taps to the
 * supplied listener. onCreateViewHolder inflates the billing card, MyViewHolder caches its views,
 * and onBindViewHolder fills them and attaches the click handler. setList swaps in a new list and
 * redraws all rows.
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
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList

/**
 * The list is kept by reference, and getItemCount reads its current size each time RecyclerView
 * asks.
 */
class RemainPaymentAdapter(
    mContext: Activity?, private var billingsList: ArrayList<BillingData>,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<RemainPaymentAdapter.MyViewHolder>() {

    fun setList(billingsList: ArrayList<BillingData>) {
        this.billingsList = billingsList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_billing, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // An exception while binding is printed and skipped, so later fields and the click handler
        // keep what a recycled card last had.
        try {
            holder.tv_bill_no.text = "" + billingsList[position].billId
            // Customer name and number share one view, on two lines.
            holder.tv_sell_type.text =
                billingsList[position].customerName + "\n" + billingsList[position].customerNumber
            holder.tv_bill_date.text = billingsList[position].billDate
            // Shows the remaining amount, formatted by Utils, rather than a bill total.
            holder.tv_bill_amount.text =
                Utils.formatDecimalAmount(billingsList[position].remained_amount)

            // Each bind sets a new handler that replaces the old one. It captures the position at
            // bind time and passes the view, that position, the bill and 0 to the listener.
            holder.card_view.setOnClickListener {
                onItemClickListener.onItemClickListener(
                    it,
                    position,
                    billingsList[position],
                    0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return billingsList.size
    }

    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * card_view is the tap target, while the text views below are written only in
         * onBindViewHolder.
         */
        var card_view: CardView = itemView.findViewById(R.id.card_view)
        var tv_bill_no: TextView = view.findViewById(R.id.tv_bill_no)
        var tv_sell_type: TextView = view.findViewById(R.id.tv_sell_type)
        var tv_bill_date: TextView = view.findViewById(R.id.tv_bill_date)
        var tv_bill_amount: TextView = view.findViewById(R.id.tv_bill_amount)
    }

}

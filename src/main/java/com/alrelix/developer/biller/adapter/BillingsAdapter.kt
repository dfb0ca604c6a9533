package com.alrelix.developer.biller.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList

/**
 * Lists saved bills with bill number, sell type, date and amount; a card tap is sent with 0 and a
 * tap on the delete icon with 2.
 */
class BillingsAdapter(
    private var billingsList: ArrayList<BillingData>,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<BillingsAdapter.MyViewHolder>() {

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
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
        try {
            holder.tv_bill_no.text = "" + billingsList[position].billId
            // As in the bill list PDF and CSV: payment option id 1 shows the customer's name and
            // number, any other id shows the payment option's name.
            holder.tv_sell_type.text = if (billingsList[position].paymentOptionId != 1)
                billingsList[position].paymentOption
            else
                billingsList[position].customerName + "\n" + billingsList[position].customerNumber
            // Stored as yyyy-MM-dd HH:mm:ss, shown as day/month/year with time to the minute.
            holder.tv_bill_date.text = Utils.getDateInFormat(
                billingsList[position].billDate,
                "yyyy-MM-dd HH:mm:ss",
                "dd/MM/yyyy HH:mm"
            )
            holder.tv_bill_amount.text = Utils.formatDecimalAmount(billingsList[position].billAmount)

            // Action 0: open the bill. The position is the one at bind time; removeItem rebinds
            // the later rows so it stays right.
            holder.card_view.setOnClickListener {
                // The bill is looked up when the tap happens, so it is the row's own item only
                // while positions are kept right.
                onItemClickListener.onItemClickListener(it, position, billingsList[position], 0)
            }
            // Action 2: delete
            holder.iv_delete?.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, billingsList[position], 2)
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
        var card_view: CardView = itemView.findViewById(R.id.card_view)
        var tv_bill_no: TextView = view.findViewById(R.id.tv_bill_no)
        var tv_sell_type: TextView = view.findViewById(R.id.tv_sell_type)
        var tv_bill_date: TextView = view.findViewById(R.id.tv_bill_date)
        var tv_bill_amount: TextView = view.findViewById(R.id.tv_bill_amount)
        var iv_delete: ImageView? = view.findViewById(R.id.iv_delete)

        /**
         * cardview_billing is shared with the remaining-payments list, which has no delete; the
         * icon starts hidden there and is shown only here.
         */
        init {
            iv_delete?.visibility = View.VISIBLE
        }
    }

    /**
     * Removes the row from the list the caller passed in, so the caller's list shrinks too.
     */
    fun removeItem(position: Int) {
        // A position outside the list throws IndexOutOfBoundsException.
        billingsList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from the removed position on, so their click listeners capture the new
        // positions: removing row 2 of 5 makes the old row 3 row 2.
        notifyItemRangeChanged(position, billingsList.size)
    }
}

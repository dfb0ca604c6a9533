/*
 * Shows payment receipts as cards, one per PaymentData entry, with receipt and bill numbers, a
 * reformatted date, customer name, payment type and the paid amount prefixed by the saved
 * currency. The caller supplies the list and a click listener, and setList replaces the list and
 * rebinds all rows. Views are looked up once per holder. onBindViewHolder fills them and sends
 * taps on the card to the listener together with that row's payment.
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
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

/**
 * The payments list is held by reference, so it is the caller's own list object.
 */
class PaymentsAdapter(
    mContext: Activity?,
    private var paymentsList: ArrayList<PaymentData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<PaymentsAdapter.MyViewHolder>() {

    fun setList(paymentsList: ArrayList<PaymentData>) {
        this.paymentsList = paymentsList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cardview_payment, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Any exception while binding is printed, leaving the row with whatever fields were already
     * set.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // Concatenating with an empty string turns the id into text whatever its type.
            holder.tv_receipt_no.text = "" + paymentsList[position].paymentId
            holder.tv_bill_no.text = "" + paymentsList[position].billId
            // Passes the stored paymentDate to Utils.getDateInFormat together with a date-time
            // pattern and a day/month/year pattern.
            holder.tv_date.text = Utils.getDateInFormat(
                paymentsList[position].paymentDate,
                "yyyy-MM-dd HH:mm:ss",
                "dd/MM/yyyy"
            )
            holder.tv_name.text = paymentsList[position].customerName
            holder.tv_payment_type.setText(paymentsList[position].paymentType)

            // The currency text from preferences is placed directly before the formatted amount,
            // with no space between them.
            holder.tv_paid_amount.text = PreferenceUtils.getInstance().currency + Utils.formatDecimal(paymentsList[position].paidAmount)

            // Action code 0 and the position captured at bind time go to the listener along with
            // the tapped card.
            holder.card_view.setOnClickListener { view ->
                onItemClickListener.onItemClickListener(
                    view,
                    position,
                    paymentsList[position],
                    0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The row count follows the current list, so an empty list draws nothing.
     */
    override fun getItemCount(): Int = paymentsList.size

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_receipt_no: TextView = view.findViewById(R.id.tv_receipt_no)
        var tv_bill_no: TextView = view.findViewById(R.id.tv_bill_no)
        var tv_date: TextView = view.findViewById(R.id.tv_date)
        var tv_name: TextView = view.findViewById(R.id.tv_name)
        var tv_payment_type: TextView = view.findViewById(R.id.tv_payment_type)
        var tv_paid_amount: TextView = view.findViewById(R.id.tv_paid_amount)
    }

}

/*
 * Lists BillingData records in a RecyclerView as cards that show each record's customer name and
 * customer number. The adapter keeps the caller's list by reference. setList swaps in a new list
 * and rebinds every row, and getItemCount always reports the size of whichever list is current.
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

import java.util.ArrayList

class CustomerReportAdapter(mContext: Activity?, billingsList: ArrayList<BillingData>, reportType: Int, private val onItemClickListener: OnItemClickListener): RecyclerView.Adapter<CustomerReportAdapter.MyViewHolder>() {

    private var billingsList = ArrayList<BillingData>()
    init {
        this.billingsList = billingsList
    }

    fun setList(billingsList: ArrayList<BillingData>) {
        this.billingsList = billingsList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.cardview_customer_report, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // Prefixing an empty string turns the getter's value into text. If a getter returns
            // null, the row shows the word "null" rather than failing.
            holder.tv_customer_name.text = "" + billingsList[position].getCustomerName()
            holder.tv_customer_number.text = "" + billingsList[position].getCustomerNumber()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return billingsList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_customer_name: TextView = view.findViewById(R.id.tv_customer_name)
        var tv_customer_number: TextView = view.findViewById(R.id.tv_customer_number)
    }
}

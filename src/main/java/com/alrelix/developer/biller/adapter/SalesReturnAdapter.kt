/*
 * Feeds a RecyclerView from a list of SalesReturnData, one cardview_sales_return card per entry.
 * onCreateViewHolder inflates a card, and MyViewHolder looks up its views once. onBindViewHolder
 * then fills those views for a position and wires the tap; the tap reads its entry from the list
 * only when the card is tapped. The list is held by reference and is swapped only through setList,
 * which redraws every row.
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
import com.alrelix.developer.biller.pojo.SalesReturnData
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList

/**
 * Lists sales returns with bill number, date, note and returned amount; a card tap is sent with 0.
 */
class SalesReturnAdapter(
    private var salesReturnList: ArrayList<SalesReturnData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<SalesReturnAdapter.MyViewHolder>() {

    /**
     * Keeps the caller's list object itself rather than a copy. notifyDataSetChanged rebinds all
     * visible rows, so later edits to that same list show only after another notify.
     */
    fun setList(salesReturnList: ArrayList<SalesReturnData>) {
        this.salesReturnList = salesReturnList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflating against parent with attach set to false gives the card the parent's layout
        // params but leaves attaching to RecyclerView.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_sales_return, parent, false)
        return MyViewHolder(view)
    }

    /**
     * An exception at any step is printed and swallowed, and the steps after it do not run. A
     * recycled holder can then keep text or a click listener from an earlier position.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.tv_bill_no.text = "" + salesReturnList[position].billId
            // Stored as "yyyy-MM-dd HH:mm:ss", shown as day/month/year like the details screen.
            holder.tv_date.text = Utils.getDateInFormat(
                salesReturnList[position].createdDate,
                "yyyy-MM-dd HH:mm:ss",
                "dd/MM/yyyy"
            )
            holder.tv_notes.text = salesReturnList[position].note
            holder.tv_amount.text = Utils.formatDecimal2Digits(salesReturnList[position].amount)

            // Action 0: open the return's details.
            holder.card_view.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, salesReturnList[position], 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty list yields no rows, and onBindViewHolder is then never called.
     */
    override fun getItemCount(): Int = salesReturnList.size

    /**
     * As an inner class, each holder keeps a reference to this adapter instance.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_bill_no: TextView = view.findViewById(R.id.tv_bill_no)
        var tv_date: TextView = view.findViewById(R.id.tv_date)
        var tv_notes: TextView = view.findViewById(R.id.tv_notes)
        var tv_amount: TextView = view.findViewById(R.id.tv_amount)
    }
}

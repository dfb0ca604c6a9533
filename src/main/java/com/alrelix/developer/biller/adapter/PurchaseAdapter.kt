/*
 * Shows purchase records as tappable cards with number, product, vendor, quantity and unit, amount
 * with currency, and date. Binding reads each field from purchaseList. A tap on a card reports the
 * view, the position, its PurchaseData and action code 0 to the shared OnItemClickListener.
 * setList replaces the list, and removeItem deletes from the same ArrayList the caller passed in.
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
import com.alrelix.developer.biller.pojo.PurchaseData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

class PurchaseAdapter(
    mContext: Activity?, private var purchaseList: ArrayList<PurchaseData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<PurchaseAdapter.MyViewHolder>() {

    fun setList(purchaseList: ArrayList<PurchaseData>) {
        this.purchaseList = purchaseList
        notifyDataSetChanged()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_purchase_no: TextView = view.findViewById(R.id.tv_purchase_no)
        var tv_product_name: TextView = view.findViewById(R.id.tv_product_name)
        var tv_vendor: TextView = view.findViewById(R.id.tv_vendor)
        var tv_qty: TextView = view.findViewById(R.id.tv_qty)
        var tv_amount: TextView = view.findViewById(R.id.tv_amount)
        var tv_date: TextView = view.findViewById(R.id.tv_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_purchase, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // Prepending "" turns the numeric id into text.
            holder.tv_purchase_no.text = "" + purchaseList[position].purchaseId
            holder.tv_product_name.text = purchaseList[position].productName
            holder.tv_vendor.text = purchaseList[position].vendorName
            holder.tv_qty.text = Utils.formatDecimalQty(purchaseList[position].qty).toString() + " " + purchaseList[position].unitName
            holder.tv_amount.text = PreferenceUtils.getInstance().currency + Utils.formatDecimal(purchaseList[position].purchaseAmount)
            // createdDate must be stored as yyyy-MM-dd HH:mm:ss. It is shown as day/month/year,
            // and the time is dropped.
            holder.tv_date.text = Utils.getDateInFormat(purchaseList[position].createdDate, "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yyyy")


            // The position is captured at bind time, so the rows after a removal need rebinding,
            // which removeItem triggers.
            holder.card_view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener.onItemClickListener(view, position, purchaseList[position], 0)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return purchaseList.size
    }

    /**
     * position must be in 0 until size, or removeAt throws outside any try block. The range notify
     * rebinds the shifted rows so their tap handlers report their current positions.
     */
    fun removeItem(position: Int) {
        purchaseList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, purchaseList.size)
    }
}

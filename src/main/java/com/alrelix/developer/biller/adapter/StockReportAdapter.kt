/*
 * Binds a RecyclerView of stock report cards, turning each StockData into a cardview_stock_report
 * card with its product name and a quantity line. The item count is the list size. setList
 * replaces the whole list and calls notifyDataSetChanged, so every visible row is bound again.
 */
package com.alrelix.developer.biller.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.Utils

class StockReportAdapter(private var stockList: ArrayList<StockData>) :
    RecyclerView.Adapter<StockReportAdapter.MyViewHolder>() {
    fun setList(stockList: ArrayList<StockData>) {
        this.stockList = stockList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_stock_report, parent, false)
        return MyViewHolder(view)
    }

    /**
     * If binding throws, the exception is printed and the holder keeps whatever text it had
     * before.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.tv_product_name.text = stockList[position].productName
            // The quantity is Utils.formatDecimalQty(stock), then a space, then unitName. For
            // example, unit "kg" gives "<formatted stock> kg", and a null unitName appears as
            // "null".
            holder.tv_qty.text = (Utils.formatDecimalQty(stockList[position].stock)
                .toString() + " " + stockList[position].unitName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return stockList.size
    }

    /**
     * Looks up the card's views once, when the holder is created, so binding only has to set text.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView
        var tv_product_name: TextView
        var tv_qty: TextView

        init {
            card_view = view.findViewById<CardView>(R.id.card_view)
            tv_product_name = view.findViewById<TextView>(R.id.tv_product_name)
            tv_qty = view.findViewById<TextView>(R.id.tv_qty)
        }
    }
}

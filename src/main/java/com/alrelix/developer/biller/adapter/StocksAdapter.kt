/*
 * Shows StockData rows in a RecyclerView. Each row inflates cardview_stock, loads the item image
 * with Glide, and shows the product name, the formatted stock with its unit, and the date. Taps on
 * the edit and delete icons go to the shared OnItemClickListener with action codes 1 and 2. The
 * adapter keeps a reference to the caller's list, so setList swaps the whole list and removeItem
 * changes it in place.
 */
package com.alrelix.developer.biller.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class StocksAdapter(
    private val mContext: Activity,
    private var stockList: ArrayList<StockData>,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<StocksAdapter.MyViewHolder>() {
    /**
     * Stores the given list itself rather than a copy, so later removeItem calls change the
     * caller's list; notifyDataSetChanged rebinds every visible row.
     */
    fun setList(stockList: ArrayList<StockData>) {
        this.stockList = stockList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_stock, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Any exception while binding, such as a position beyond the list, is printed, and the row
        // keeps whatever its recycled views showed before.
        try {
            // Image paths starting with "R." refer to bundled resources rather than URLs
            if (stockList[position].imageUrl != null && stockList[position].imageUrl!!.startsWith("R.")) {
                // The "R." path is turned into a resource id through Utils.getResourceIdFromPath
                // before Glide loads it.
                Glide.with(mContext)
                    .load(Utils.getResourceIdFromPath(mContext, stockList[position].imageUrl!!))
                    .error(R.drawable.place_holder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.place_holder)
                    .into(holder.iv_item)
            } else {
                // Any other value goes to Glide unchanged; the same placeholder shows while
                // loading and if the load fails.
                Glide.with(mContext)
                    .load(stockList[position].imageUrl)
                    .error(R.drawable.place_holder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.place_holder)
                    .into(holder.iv_item)
            }

            holder.tv_product_name.text = stockList[position].productName
            // Quantity and unit are joined by one space, e.g. stock 2.5 with unit kg gives the
            // formatted quantity followed by " kg".
            holder.tv_stock.text =
                Utils.formatDecimalQty(stockList[position].stock) + " " + stockList[position].unitName
            holder.tv_date.text = stockList[position].date
            // The index is fixed when the row is bound, but the item is read from the list only at
            // click time, so both match only if rows are rebound after the list changes.
            holder.iv_edit.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, stockList[position], 1)
            }
            holder.iv_delete.setOnClickListener {
                onItemClickListener.onItemClickListener(it, position, stockList[position], 2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return stockList.size
    }

    fun removeItem(position: Int) {
        // Removing shifts later items down by one; notifyItemRangeChanged rebinds rows from this
        // position onward so their listeners capture new indices, e.g. removing index 1 of five
        // makes the old index 2 rebind as 1.
        stockList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, stockList.size)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_product_name: TextView = view.findViewById(R.id.tv_product_name)
        var tv_stock: TextView = view.findViewById(R.id.tv_stock)
        var tv_date: TextView = view.findViewById(R.id.tv_date)
        var iv_edit: ImageView = view.findViewById(R.id.iv_edit)
        var iv_delete: ImageView = view.findViewById(R.id.iv_delete)
        var iv_item: ImageView = view.findViewById(R.id.iv_item)
    }
}

/*
 * Shows one editable card per product so the user can type new stock values, and keeps the typed
 * text in stockHash keyed by productId. Binding a row loads the product image, builds the EditText
 * hint from the current stock, restores any text stored for that product and adds a TextWatcher
 * that writes edits back into the map. Callers read the collected text through getStockHash.
 * setList installs a new list and an empty map, which discards any text typed earlier.
 */
package com.alrelix.developer.biller.adapter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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

class StockUpdatesAdapter(
    private val mContext: Activity,
    private var stockList: List<StockData>,
    onItemClickListener: OnItemClickListener?
) :
    RecyclerView.Adapter<StockUpdatesAdapter.MyViewHolder>() {
    /**
     * Keyed by productId, so products with the same id share one entry; every bound product gets
     * at least an empty-string entry.
     */
    private var stockHash = HashMap<Int, String>()
    /**
     * Returns the live map, so edits made after this call still show up in it.
     */
    fun getStockHash(): HashMap<Int, String> {
        return stockHash
    }

    fun setList(stockList: List<StockData>) {
        this.stockList = stockList
        // A fresh map keeps text typed for the old list from appearing on products in the new one.
        stockHash = HashMap()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_stock_updates, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // A null imageUrl skips the resource branch and is passed to Glide as it is.
            val imgUrl = stockList[position].imageUrl
            // "R." prefix marks a bundled drawable resource path
            if (imgUrl != null && imgUrl.startsWith("R.")) {
                Glide.with(mContext)
                    .load(Utils.getResourceIdFromPath(mContext, imgUrl))
                    .error(R.drawable.place_holder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.place_holder)
                    .into(holder.iv_item) // imageview object
            } else {
                Glide.with(mContext)
                    .load(stockList[position].imageUrl)
                    .error(R.drawable.place_holder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.place_holder)
                    .into(holder.iv_item) // imageview object
            }
            holder.tv_product_name.text = stockList[position].productName
            // Tablets always show "<qty> <unit>". On phones, only the two portrait request
            // constants count as portrait, so any other requested orientation, including
            // unspecified, gets "<name> : <qty> <unit>". For example, "Rice" in kg in landscape
            // shows "Rice : " followed by the formatted stock and " kg".
            if (mContext.getResources().getBoolean(R.bool.isTablet)) {
                holder.edt_stock.setHint(
                    Utils.formatDecimalQty(stockList.get(position).stock)
                        .toString() + " " + stockList.get(position).unitName
                )    // tablet
            } else {
                if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                ) {    // portrait
                    holder.edt_stock.setHint(
                        Utils.formatDecimalQty(stockList.get(position).stock)
                            .toString() + " " + stockList.get(position).unitName
                    )
                } else {                          // landscape
                    holder.edt_stock.setHint(
                        (stockList.get(position).productName + " : "
                                ) + Utils.formatDecimalQty(stockList.get(position).stock)
                            .toString() + " " + stockList.get(position).unitName
                    )
                }
            }
            // Restoring from the map keeps typed text when a row is bound again after scrolling. A
            // product seen for the first time gets "" stored and an empty field.
            if (stockHash.containsKey(stockList[position].productId)) {
                holder.edt_stock.setText(stockHash[stockList[position].productId])
            } else {
                stockHash[stockList[position].productId] = ""
                holder.edt_stock.setText("")
            }
            // Every change is written to the map under the product at this bind's position, so
            // getStockHash shows the text as it is typed.
            holder.edt_stock.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    stockHash[stockList[position].productId] = editable.toString()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return stockList.size
    }

    /**
     * Using the position as the view type makes each row its own type, so RecyclerView does not
     * hand one position's holder to a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView
        var tv_product_name: TextView
        var edt_stock: EditText
        var iv_item: ImageView

        init {
            card_view = view.findViewById<CardView>(R.id.card_view)
            tv_product_name = view.findViewById<TextView>(R.id.tv_product_name)
            edt_stock = view.findViewById<EditText>(R.id.edt_stock)
            iv_item = view.findViewById(R.id.iv_item)
        }
    }
}

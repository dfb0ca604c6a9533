/*
 * Shows a product catalogue as cards with an image, name, a price-per-quantity line and edit and
 * delete icons. onCreateViewHolder inflates a card and onBindViewHolder fills it from
 * productsList. The icons report to the shared OnItemClickListener with action code 1 for edit and
 * 2 for delete. setList swaps the whole list, and removeItem deletes from the same ArrayList the
 * caller passed in, so the caller's list shrinks too.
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
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ProductsAdapter(
    private val mContext: Activity, private var productsList: ArrayList<ProductData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ProductsAdapter.MyViewHolder>() {

    /**
     * Redraws every row against the new reference, with no per-item animations.
     */
    fun setList(productsList: ArrayList<ProductData>) {
        this.productsList = productsList
        notifyDataSetChanged()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var iv_item: ImageView = view.findViewById(R.id.iv_item)
        var tv_product_name: TextView = view.findViewById(R.id.tv_product_name)
        var tv_price: TextView = view.findViewById(R.id.tv_price)
        var iv_edit: ImageView = view.findViewById(R.id.iv_edit)
        var iv_delete: ImageView = view.findViewById(R.id.iv_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_product, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Every field is set again on each bind because a recycled holder may still show another
     * product. Any exception is printed, and the row stays as far as it got.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {

            // An image URL starting with "R." names a bundled drawable resource
            if (productsList[position].imageUrl != null && productsList[position].imageUrl!!.startsWith("R.")) {
                // Both branches cross-fade the image in and show place_holder while loading and on
                // error. Only the model differs: a resource id from Utils.getResourceIdFromPath
                // here, and the raw imageUrl otherwise.
                Glide.with(mContext).load(Utils.getResourceIdFromPath(mContext, productsList[position].imageUrl!!)).error(R.drawable.place_holder).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.place_holder).into(holder.iv_item)
            } else
                Glide.with(mContext).load(productsList[position].imageUrl).error(R.drawable.place_holder).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.place_holder).into(holder.iv_item)

            holder.tv_product_name.text = productsList[position].productName
            // Reads as currency, formatted price, "/", formatted quantity, a space and the unit.
            // For example, a price of 40 for a quantity of 2 of unit "pcs" gives currency +
            // formatted 40 + "/" + formatted 2 + " pcs".
            holder.tv_price.text = PreferenceUtils.getInstance().currency + Utils.formatDecimal(productsList[position].price) + "/" + Utils.formatDecimalQty(productsList[position].qty) + " " + productsList[position].unitName

            // The handler keeps the position from bind time, so it matches the list only while
            // rows are rebound after each removal, as removeItem does.
            holder.iv_edit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener.onItemClickListener(view, position, productsList[position], 1)
                }
            })

            holder.iv_delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener.onItemClickListener(view, position, productsList[position], 2)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return productsList.size
    }

    /**
     * position must be in 0 until size, or removeAt throws. The range notify rebinds the rows that
     * shifted up, so their handlers capture their new positions.
     */
    fun removeItem(position: Int) {
        productsList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, productsList.size)
    }

}

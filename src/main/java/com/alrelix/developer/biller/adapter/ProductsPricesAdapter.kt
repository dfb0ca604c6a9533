/*
 * Lists products, each with an editable price field, and collects what the user types into
 * pricesHash, keyed by productId. Binding either restores the text already held for that product
 * or seeds an empty entry. It then attaches a TextWatcher that writes every edit back, so the
 * typed values outlive scrolling, and the host reads them through the public getter. The hint
 * shows the old price and, in some layouts, the product name. setList drops all typed prices
 * together with the old list.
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
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ProductsPricesAdapter(
    private val mContext: Activity, private var productsList: List<ProductData>,
    onItemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<ProductsPricesAdapter.MyViewHolder>() {

    fun setList(productsList: List<ProductData>) {
        this.productsList = productsList
        // A fresh map discards prices typed against the previous list, whose products may differ.
        pricesHash = HashMap<Int, String>()
        notifyDataSetChanged()
    }

    /**
     * Maps productId to the raw typed text. "" means the product was bound but nothing was
     * entered, and products never bound have no entry. Only this adapter can replace the map.
     */
    var pricesHash = HashMap<Int, String>()
        private set

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_product_name: TextView = view.findViewById(R.id.tv_product_name)
        var tv_qty_unit: TextView = view.findViewById(R.id.tv_qty_unit)
        var edt_price: EditText = view.findViewById(R.id.edt_price)
        var iv_item: ImageView = view.findViewById(R.id.iv_item)
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for a row at the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_product_prices, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {

            // An image URL starting with "R." names a bundled drawable resource
            if (productsList[position].imageUrl != null && productsList[position].imageUrl!!.startsWith("R.")) {
                Glide.with(mContext).load(Utils.getResourceIdFromPath(mContext, productsList[position].imageUrl!!)).error(R.drawable.place_holder).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.place_holder).into(holder.iv_item)
            } else
                Glide.with(mContext).load(productsList[position].imageUrl).error(R.drawable.place_holder).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.place_holder).into(holder.iv_item)

            holder.tv_product_name.text = productsList[position].productName
            holder.tv_qty_unit.text = Utils.formatDecimalQty(productsList[position].qty) + " " + productsList[position].unitName

            // On tablets, or when portrait is the requested orientation, the hint is just the
            // formatted price. Otherwise it becomes name + " : " + price, for example on a phone
            // that requests landscape.
            if (mContext.resources.getBoolean(R.bool.isTablet))
                holder.edt_price.hint = Utils.formatDecimal(productsList[position].price)
            else if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                holder.edt_price.hint = Utils.formatDecimal(productsList[position].price)
            else
                holder.edt_price.hint = productsList[position].productName + " : " + Utils.formatDecimal(productsList[position].price)

            // Restoring from the map is what brings typed prices back when a row scrolls into view
            // again. Seeding "" puts every bound product in the map.
            if (pricesHash.containsKey(productsList[position].productId)) {
                holder.edt_price.setText(pricesHash[productsList[position].productId])
            } else {
                pricesHash[productsList[position].productId] = ""
                holder.edt_price.setText("")
            }

            // Attached after setText, so this bind's own watcher does not fire for the restored
            // text. The product key is looked up from productsList at edit time, not at bind time.
            holder.edt_price.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(editable: Editable) {
                    pricesHash[productsList[position].productId] = editable.toString()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return productsList.size
    }

}

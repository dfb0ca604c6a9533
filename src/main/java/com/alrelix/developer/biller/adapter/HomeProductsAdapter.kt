/*
 * Renders product tiles for the home screen. When a holder is created, the showImageStatus
 * preference decides whether it uses a layout with an image or one without. When images are on,
 * binding loads the product picture with Glide; it then sets the name and passes taps on the tile
 * to the OnItemClickListener with action code 0. setList replaces the list and redraws all rows.
 */
package com.alrelix.developer.biller.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class HomeProductsAdapter(
    private val mContext: Activity,
    private var productsList: List<ProductData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<HomeProductsAdapter.MyViewHolder>() {

    fun setList(productsList: List<ProductData>) {
        this.productsList = productsList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        // The preference is read for each new holder, so holders created before a change keep the
        // layout they were inflated with until RecyclerView discards them.
        if (PreferenceUtils.getInstance().showImageStatus) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_home_product, parent, false)
        } else {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.cardview_home_product_without_image, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // The same preference is read again at bind time, and when it is off the image view is
            // not touched at all.
            if (PreferenceUtils.getInstance().showImageStatus) {
                // "R." prefixed paths refer to bundled drawable resources
                if (productsList[position].imageUrl != null && productsList[position].imageUrl!!.startsWith("R.")) {
                    Glide.with(mContext)
                        .load(Utils.getResourceIdFromPath(mContext, productsList[position].imageUrl!!))
                        .error(R.drawable.place_holder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.drawable.place_holder)
                        .into(holder.iv_item)
                } else {
                    Glide.with(mContext)
                        .load(productsList[position].imageUrl)
                        .error(R.drawable.place_holder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.drawable.place_holder)
                        .into(holder.iv_item)
                }
            }

            holder.tv_product_name.text = productsList[position].productName
            holder.lnr_item.setOnClickListener { v ->
                onItemClickListener.onItemClickListener(
                    v,
                    position,
                    productsList[position],
                    0
                )
            }

        } catch (e: Exception) {
            // A failure anywhere above is printed and swallowed, leaving the tile partly bound.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return productsList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var lnr_item: LinearLayout
        var iv_item: ImageView
        var tv_product_name: TextView

        init {
            lnr_item = view.findViewById(R.id.lnr_item)
            iv_item = view.findViewById(R.id.iv_item)
            tv_product_name = view.findViewById(R.id.tv_product_name)
        }
    }

    /**
     * Stops any view animation still running on the tile so it does not carry on once the view
     * leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: MyViewHolder) {
        holder.lnr_item.clearAnimation()

        super.onViewDetachedFromWindow(holder)
    }
}

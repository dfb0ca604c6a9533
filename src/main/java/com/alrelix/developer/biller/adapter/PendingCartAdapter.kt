/*
 * Lists saved carts as cards showing the customer name, the date, and whether the cart is active
 * or pending. The card itself gets no click handler here. Instead, the status label reports to the
 * listener with action code 5 and the delete icon with code 2. setList swaps the list and rebinds
 * everything, while removeItem drops one entry and animates only that row out.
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
import com.alrelix.developer.biller.pojo.PendingCartData

/**
 * mContext is kept so the status strings can be read. The list is held by reference, not copied.
 */
class PendingCartAdapter(
    private val mContext: Activity,
    private var pendingCartList: ArrayList<PendingCartData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<PendingCartAdapter.MyViewHolder>() {

    fun setList(pendingCartList: ArrayList<PendingCartData>) {
        this.pendingCartList = pendingCartList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cardview_pending_cart, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.tv_customer_name.text = pendingCartList[position].customerName
            holder.tv_date.text = pendingCartList[position].date
            // A cartStatus of 1 means active; any other value, including 0, shows the pending
            // text.
            holder.tv_cart_status.text = if(pendingCartList[position].cartStatus==1) mContext.getString(R.string.active) else mContext.getString(R.string.pending)
            // The same test marks the label selected, so state-aware backgrounds in the layout can
            // react to it.
            holder.tv_cart_status.isSelected = pendingCartList[position].cartStatus==1

            // Code 5 tells the listener that the status label was tapped, as opposed to 2 for
            // delete.
            holder.tv_cart_status.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener.onItemClickListener(view, position, pendingCartList[position], 5)
                }
            })

            holder.iv_delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener.onItemClickListener(view, position, pendingCartList[position], 2)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int = pendingCartList.size

    /**
     * Removes from the same list object given to the constructor or setList, so the caller's list
     * shrinks too; a position outside the list throws from removeAt.
     */
    fun removeItem(position: Int){
        pendingCartList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from the removed index on, so their click handlers capture their new
        // positions; for example, removing index 2 of 5 rebinds the old rows 3 and 4 as 2 and 3.
        notifyItemRangeChanged(position, pendingCartList.size)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var card_view: CardView = view.findViewById(R.id.card_view)
        var tv_customer_name: TextView = view.findViewById(R.id.tv_customer_name)
        var tv_date: TextView = view.findViewById(R.id.tv_date)
        var tv_cart_status: TextView = view.findViewById(R.id.tv_cart_status)
        var iv_delete: ImageView = view.findViewById(R.id.iv_delete)
    }

}

/*
 * An expandable sales report built on the bignerdranch ExpandableRecyclerAdapter, where each bill
 * is a parent row and its sold items are the child rows. The library takes each bill's children
 * from BillingData as a Parent of SoldItemData. It calls the create methods to inflate a bill card
 * or an item card, then the bind methods to fill in per-row values. Labels that are the same for
 * every bill are set once, when a holder is created, from the app context and the PreferenceUtils
 * singleton. Binding errors are printed and not rethrown.
 */
package com.alrelix.developer.biller.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alrelix.developer.biller.App
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.bignerdranch.expandablerecyclerview.model.Parent

import java.util.ArrayList

class DetailedSalesAdapter(
        billingsList: ArrayList<BillingData>,
        private val onItemClickListener: OnItemClickListener) : ExpandableRecyclerAdapter<BillingData, SoldItemData, DetailedSalesAdapter.BillingViewHolder, DetailedSalesAdapter.SoldItemsViewHolder>(billingsList) {

    /**
     * Passing true asks the library to keep the expanded or collapsed state of parents that are
     * still present in the new list.
     */
    fun setList(billingsList: ArrayList<BillingData>) {
        setParentList(billingsList, true)
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): BillingViewHolder {
        val view = LayoutInflater.from(parentViewGroup.context)
                .inflate(R.layout.cardview_sales_report, parentViewGroup, false)
        return BillingViewHolder(view)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): SoldItemsViewHolder {
        val view = LayoutInflater.from(childViewGroup.context)
                .inflate(R.layout.cardview_billing_detail, childViewGroup, false)
        return SoldItemsViewHolder(view)
    }

    override fun onBindParentViewHolder(parentViewHolder: BillingViewHolder, parentPosition: Int, billingData: BillingData) {
        try {
            // Concatenating with an empty string turns any value into text. A null date or id
            // shows as the text "null".
            parentViewHolder.tv_item1.text = ""+billingData.billDate
            parentViewHolder.tv_item2.text = ""+billingData.billId
            parentViewHolder.tv_item3.text = Utils.formatDecimal(billingData.totalGst)
            // Shows the amount before tax. For example, a total of 118.0 with totalGst 18.0 gives
            // 100.0 before formatting.
            parentViewHolder.tv_item4.text = Utils.formatDecimal2Digits(billingData.total - billingData.totalGst)
            parentViewHolder.tv_item5.text = Utils.formatDecimal2Digits(billingData.discount)
            parentViewHolder.tv_item6.text = Utils.formatDecimal2Digits(billingData.deliveryCharge)
            parentViewHolder.tv_item7.text = Utils.formatDecimal2Digits(billingData.packingCharge)
            parentViewHolder.tv_item8.text = Utils.formatDecimal2Digits(billingData.billAmount)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onBindChildViewHolder(childViewHolder: SoldItemsViewHolder, parentPosition: Int, childPosition: Int, soldItemData: SoldItemData) {
        try {
            childViewHolder.tv_product_name.text = soldItemData.productName
            childViewHolder.tv_qty.text = Utils.formatDecimalQty(soldItemData.selectedQty) + " " + soldItemData.unitName
            childViewHolder.tv_price.text = Utils.formatDecimal(soldItemData.price)
            // The currency prefix is read on every bind, so a changed currency appears as soon as
            // rows are rebound.
            childViewHolder.tv_amount.text = PreferenceUtils.getInstance().currency + Utils.formatDecimal(soldItemData.amount)
        }catch (e :Exception){
            e.printStackTrace()
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so each init block must stay
     * below the findViewById it uses. Moving one above its field would not compile.
     */
    inner class BillingViewHolder(view: View) : ParentViewHolder<Parent<Any>, Any>(view) {
        var view_divider = view.findViewById<View>(R.id.view_divider)!!
        init{
            // The divider is made visible on every bill card, whatever the layout's default
            // visibility is.
            view_divider.visibility = View.VISIBLE
        }
        var card_view = view.findViewById<CardView>(R.id.card_view)!!
        var tv_item1 = view.findViewById<TextView>(R.id.tv_item1)!!
        var tv_item2 = view.findViewById<TextView>(R.id.tv_item2)!!
        var tv_item3 = view.findViewById<TextView>(R.id.tv_item3)!!
        var tv_item4 = view.findViewById<TextView>(R.id.tv_item4)!!
        var tv_item5 = view.findViewById<TextView>(R.id.tv_item5)!!
        var tv_item6 = view.findViewById<TextView>(R.id.tv_item6)!!
        var tv_item7 = view.findViewById<TextView>(R.id.tv_item7)!!
        var tv_item8 = view.findViewById<TextView>(R.id.tv_item8)!!
        var tv_bill = view.findViewById<TextView>(R.id.tv_bill)!!
        init{
            // These labels are set only once per holder. A tax name saved later appears only on
            // holders created after the change, not on recycled ones.
            tv_bill.text = App.appContext.getString(R.string.bill_no)
        }
        var tv_tax_name = view.findViewById<TextView>(R.id.tv_tax_name)!!
        init{
            tv_tax_name.text = PreferenceUtils.getInstance().taxName
        }
    }

    /**
     * Holds the views of one sold-item row. They are looked up once and reused each time the
     * library rebinds this holder to another child.
     */
    inner class SoldItemsViewHolder(view: View) : ChildViewHolder<Any>(view) {
        var card_view = view.findViewById<CardView>(R.id.card_view)!!
        var tv_product_name = view.findViewById<TextView>(R.id.tv_product_name)!!
        var tv_qty = view.findViewById<TextView>(R.id.tv_qty)!!
        var tv_price = view.findViewById<TextView>(R.id.tv_price)!!
        var tv_amount = view.findViewById<TextView>(R.id.tv_amount)!!
    }
}

/*
 * Shows each cart item as a row where the user can change quantity and discount percentage, and
 * keeps that item's price, tax, cess and discount totals in sync. onBindViewHolder fills the row
 * from the CartProductData and attaches text watchers and plus/minus handlers. Any quantity or
 * discount edit goes through calculateValueAndUpdate, which recomputes the totals, writes them
 * back into the same list item, reports the change to onItemClickListener with code 4 and saves
 * the item through the cart manager. The currency symbol is read from preferences at construction
 * and again in setList, and all rows use it.
 */
package com.alrelix.developer.biller.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The list passed in is the same object the adapter edits: calculateValueAndUpdate changes its
 * items in place and removeItem removes entries from it, so the caller sees these changes.
 */
class CartProductsAdapter(
    private val mContext: Activity,
    var cartproductList: ArrayList<CartProductData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<CartProductsAdapter.MyViewHolder>() {

    /**
     * Cached so each bind does not read preferences again; a currency changed in settings only
     * shows after setList is called.
     */
    private var currency = PreferenceUtils.getInstance().currency
    /**
     * Replaces the whole list, reads the currency again and redraws every row.
     */
    fun setList(cartproductList: ArrayList<CartProductData>) {
        this.cartproductList = cartproductList
        currency = PreferenceUtils.getInstance().currency
        notifyDataSetChanged()
    }
    fun getList(): List<CartProductData> {
        return cartproductList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_cart_product, parent, false)
        )
    }

    /**
     * Binding has a set order: old watchers are removed first, fields are filled, and only then
     * are new watchers attached, so the setText calls made here do not start a recalculation. Any
     * exception is printed, and the steps after the failing one are skipped for that row.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // A reused holder still has the watchers from its last bind; without removing them,
            // setText below would run calculateValueAndUpdate with that earlier position.
            holder.qtyWatcher?.let { holder.edt_qty.removeTextChangedListener(it) }
            holder.discountWatcher?.let { holder.edt_discount.removeTextChangedListener(it) }
            // When images are turned off, the image view is set to GONE and no load is started.
            if (PreferenceUtils.getInstance().showImageStatus) {
                holder.iv_item.visibility = View.VISIBLE
                // Image paths starting with "R." refer to bundled drawable resources
                if(this.cartproductList[position].imageUrl!=null && this.cartproductList[position].imageUrl!!.startsWith("R.")){
                    Glide.with(mContext).load(Utils.getResourceIdFromPath(mContext,this.cartproductList[position].imageUrl!!))
                        .error(R.drawable.place_holder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.drawable.place_holder)
                        .into(holder.iv_item)
                }else
                    Glide.with(mContext).load(this.cartproductList[position].imageUrl)
                    .error(R.drawable.place_holder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.place_holder)
                    .into(holder.iv_item)
            } else {
                holder.iv_item.visibility = View.GONE
            }
            holder.tv_product_name.setText(cartproductList[position].productName)
            // Rate label is the price for the product's base quantity, e.g. price 50 and qty 1000
            // give currency + "50" + "/1000 " + unitName, with the digits as the Utils formatters
            // write them.
            holder.edt_rate.setText(
                "${currency}${Utils.formatDecimal(cartproductList[position].price)}/${
                    Utils.formatDecimalQty(
                        cartproductList[position].qty
                    )
                } ${cartproductList[position].unitName}")
            holder.edt_qty.setText(Utils.formatDecimalQty(cartproductList[position].selectedQty))
            // The discount field is editable only once the selected quantity reaches
            // minDiscountQty; below that it is cleared and disabled, so no saved discount shows.
            if (cartproductList[position].selectedQty >= cartproductList[position].minDiscountQty) {
                holder.edt_discount.isEnabled=true
                holder.edt_discount.setText(Utils.formatDecimal(cartproductList[position].discount))
            } else {
                holder.edt_discount.isEnabled=false
                holder.edt_discount.setText("")
            }
            holder.edt_amount.setText(currency + Utils.formatDecimal(cartproductList[position].amount))
            holder.tv_discount_amount.setText(currency + Utils.formatDecimal(cartproductList[position].discountAmount))
            holder.tv_unit.setText(cartproductList[position].unitName)
            // Code 2 tells the listener to act on this position's item; the position is captured
            // at bind time.
            holder.iv_delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener.onItemClickListener(
                        view,
                        position,
                        cartproductList[position],
                        2
                    )
                }
            })

            // Every edit to the quantity, including setText from the plus/minus buttons, ends in a
            // full recalculation of the row.
            holder.edt_qty.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    calculateValueAndUpdate(holder, position, false)
                }
            }.also { holder.qtyWatcher = it })

            // Discount edits recalculate with isForDiscount true, so the discount field is not
            // rewritten while the user is typing in it.
            holder.edt_discount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    calculateValueAndUpdate(holder, position, true)
                }
            }.also { holder.discountWatcher = it })
            // Units 0 and 3 step by 1000, all others by 1
            holder.iv_minus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    var qty = if (!TextUtils.isEmpty(holder.edt_qty.text) && holder.edt_qty.text.toString() != ".") {
                        holder.edt_qty.text.toString().toDouble()
                    } else {
                        0.0
                    }
                    if (cartproductList[position].unitId == 0 || cartproductList[position].unitId == 3){
                        // Decreases only while the result stays above zero: 1500 becomes 500, but
                        // 800 stays the same. In the other branch, 2.5 becomes 1.5 and 1 stays 1.
                        if (qty > 1000) {
                            qty -= 1000.0
                            holder.edt_qty.setText(Utils.formatDecimalQty(qty))
                        }
                    }else{
                        if (qty > 1) {
                            qty -= 1
                            holder.edt_qty.setText(Utils.formatDecimalQty(qty))
                        }
                    }
                }
            })
            holder.iv_plus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // An empty field counts as 0, so the first press gives 1000 or 1 depending on
                    // the unit.
                    var qty =if(!TextUtils.isEmpty(holder.edt_qty.text) && holder.edt_qty.text.toString() != ".")
                        holder.edt_qty.text.toString().toDouble()
                    else
                        0.0
                    if (cartproductList[position].unitId == 0 || cartproductList[position].unitId == 3){
                        qty += 1000.0
                    }else{
                        qty += 1
                    }
                    holder.edt_qty.setText(Utils.formatDecimalQty(qty))
                }
            })

            // With a device connected at slot 0 on the receiver service, items with unit 0 or 1
            // follow the qtyUpdationEnabled setting for their quantity controls. All other cases
            // leave the controls enabled.
            if (MainActivity.mReceiverService != null && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                    0
                )
            ) {
                if (cartproductList[position].unitId == 0 || cartproductList[position].unitId == 1) {
                    holder.edt_qty.isEnabled = PreferenceUtils.getInstance().qtyUpdationEnabled
                    holder.iv_plus.isEnabled = PreferenceUtils.getInstance().qtyUpdationEnabled
                    holder.iv_minus.isEnabled = PreferenceUtils.getInstance().qtyUpdationEnabled
                } else {
                    holder.edt_qty.isEnabled = true
                    holder.iv_plus.isEnabled = true
                    holder.iv_minus.isEnabled = true
                }
            } else {
                holder.edt_qty.isEnabled = true
                holder.iv_plus.isEnabled = true
                holder.iv_minus.isEnabled = true
            }
            // This runs last, so the quantity field's enabled state always comes from
            // qtyEditableEnabled, whatever the branch above set. The plus and minus buttons keep
            // the branch's value.
            holder.edt_qty.isFocusable = PreferenceUtils.getInstance().qtyEditableEnabled
            holder.edt_qty.isEnabled = PreferenceUtils.getInstance().qtyEditableEnabled
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return cartproductList.size
    }

    /**
     * Each position gets its own view type, so a holder built for one position is only reused at
     * that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Rows from the removed index to the end are rebound, so their click and text handlers pick up
     * their new positions.
     */
    fun removeItem(position: Int) {
        cartproductList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, cartproductList.size)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var card_view: CardView = view.findViewById<View>(R.id.card_view) as CardView
        var iv_item: ImageView = view.findViewById<View>(R.id.iv_item) as ImageView
        var iv_minus: ImageView = view.findViewById<View>(R.id.iv_minus) as ImageView
        var iv_plus: ImageView = view.findViewById<View>(R.id.iv_plus) as ImageView
        var tv_product_name: TextView = view.findViewById(R.id.tv_product_name)
        var edt_qty: EditText = view.findViewById(R.id.edt_qty)
        var edt_rate: TextView = view.findViewById(R.id.edt_rate)
        var edt_amount: EditText = view.findViewById(R.id.edt_amount)
        var edt_discount: EditText = view.findViewById(R.id.edt_discount)
        var tv_discount_amount: TextView = view.findViewById(R.id.tv_discount_amount)
        var tv_unit: TextView = view.findViewById(R.id.tv_unit)
        var iv_delete: ImageView = view.findViewById<View>(R.id.iv_delete) as ImageView
        /**
         * Kept on the holder so the next bind can detach exactly these listeners.
         */
        var qtyWatcher: TextWatcher? = null
        var discountWatcher: TextWatcher? = null
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Code 4 with a null item is sent once when the list is attached.
        onItemClickListener.onItemClickListener(null, 0, null, 4)
    }

    /**
     * Reads quantity and discount straight from the row's fields, not from the item. It recomputes
     * base, tax, cess, discount and net amounts, then stores them on the item, notifies the
     * listener and saves to the cart. Precondition: position must still index the item this holder
     * shows.
     */
    private fun calculateValueAndUpdate(
        holder: MyViewHolder,
        position: Int,
        isForDiscount: Boolean
    ) {
        val qty: Double = if(!TextUtils.isEmpty(holder.edt_qty.text) && holder.edt_qty.text.toString() != ".")
            holder.edt_qty.text.toString().toDouble()
        else
            0.0
        // The price covers the product's base qty, so it is scaled by the selected quantity: price
        // 50 for qty 1000 with 2500 selected gives 125. Dividing by a qty of 0 gives Infinity or
        // NaN, not an exception.
        var baseAmount =
            Utils.formatDecimal(cartproductList[position].price.times(qty).div(cartproductList[position].qty))
                .toDouble()

        // Only on quantity changes. When the field is blank, crossing minDiscountQty fills in the
        // item's stored discount. Dropping below it clears the field. That setText fires the
        // discount watcher, which runs a nested recalculation before this one goes on.
        if(!isForDiscount){
            if (qty >= cartproductList[position].minDiscountQty) {
                holder.edt_discount.isEnabled=true
                if(TextUtils.isEmpty(holder.edt_discount.text.toString())){
                    holder.edt_discount.setText(Utils.formatDecimal(cartproductList[position].discount))
                }
            } else {
                holder.edt_discount.isEnabled=false
                holder.edt_discount.setText("")
            }
        }
        val discount: Double = if(!TextUtils.isEmpty(holder.edt_discount.text) && holder.edt_discount.text.toString() != ".")
            holder.edt_discount.text.toString().toDouble()
        else
            0.0
        // IGST items are taxed at the igst rate; the others at cgst plus sgst combined.
        val gst = if(cartproductList[position].isIgstApplicable==1) {
            Utils.calculateGST(
                (cartproductList[position].isGSTIncluded == 1),
                baseAmount,
                cartproductList[position].igst,
                cartproductList[position].cess
            )
        }else {
            Utils.calculateGST(
                (cartproductList[position].isGSTIncluded == 1),
                baseAmount,
                (cartproductList[position].cgst + cartproductList[position].sgst),
                cartproductList[position].cess
            )
        }
        // Cess needs both the item flag and the global preference; if either is off, it counts as
        // zero here and in cessAmount below.
        val cess = if(cartproductList[position].isCessApplicable==1 && PreferenceUtils.getInstance().isCessApplicable) {
            if (cartproductList[position].isIgstApplicable == 1) {
                Utils.calculateCess(
                    (cartproductList[position].isGSTIncluded == 1),
                    baseAmount,
                    cartproductList[position].igst,
                    cartproductList[position].cess
                )
            } else {
                Utils.calculateCess(
                    (cartproductList[position].isGSTIncluded == 1),
                    baseAmount,
                    (cartproductList[position].cgst + cartproductList[position].sgst),
                    cartproductList[position].cess
                )
            }
        }else
            0.0
        // When tax is not included in the price, the computed tax and cess are added on top.
        // Included prices are left as they are.
        if (cartproductList[position].isGSTIncluded != 1) {
            baseAmount = baseAmount + gst + cess
        }
        var discountAmount = 0.0
        // Discount is a percentage of the amount after tax: 118 with 10 gives 11.8 off and an
        // amount of 106.2. Below minDiscountQty any typed value is ignored.
        if (qty >= cartproductList[position].minDiscountQty) {
            discountAmount = baseAmount.times(discount).div(100)
        }
        val amount = baseAmount - discountAmount

        holder.tv_discount_amount.setText(currency + Utils.formatDecimal(discountAmount))
        holder.edt_amount.setText(currency + Utils.formatDecimal(amount))

        // The tax and cess saved on the item are taken out of the final, discounted amount, not
        // from baseAmount.
        val gstAmount = if(cartproductList[position].isIgstApplicable==1){
            Utils.calculateIncludedGST(
                amount,
                cartproductList[position].igst,
                cartproductList[position].cess
            )
        }else{
            Utils.calculateIncludedGST(
                amount,
                (cartproductList[position].cgst + cartproductList[position].sgst),
                cartproductList[position].cess
            )
        }
        val cessAmount = if(cartproductList[position].isCessApplicable==1 && PreferenceUtils.getInstance().isCessApplicable){
            if (cartproductList[position].isIgstApplicable == 1) {
                Utils.calculateIncludedCess(
                    amount,
                    cartproductList[position].igst,
                    cartproductList[position].cess
                )
            } else {
                Utils.calculateIncludedCess(
                    amount,
                    (cartproductList[position].cgst + cartproductList[position].sgst),
                    cartproductList[position].cess
                )
            }
        }else
            0.0
        // Changes the shared list item in place, so getList and the listener see the new values
        // right away.
        cartproductList[position].selectedQty = qty
        cartproductList[position].amount = amount
        cartproductList[position].gstAmount = gstAmount
        cartproductList[position].discount = discount
        cartproductList[position].discountAmount = discountAmount
        cartproductList[position].cessAmount = cessAmount
        onItemClickListener.onItemClickListener(null, 0, cartproductList[position], 4)

        // Throws if getCartManager returns null; the outer bind try/catch does not cover this,
        // because the call runs later inside a text watcher.
        val cartManager = MainActivity.getCartManager(mContext)!!
        cartManager.updateProductToCart(cartproductList[position])
    }
}

/*
 * Shows a list of sold items as cards where the user ticks the items to return and sets a quantity
 * for each. A map keyed by list index records the ticks, and binding reads it to set each checkbox
 * and enable that row's quantity controls. Typing a quantity, or pressing plus or minus (which
 * write into the same field), recalculates the row's amount, GST and cess, stores them on the
 * SoldItemData and notifies the listener with code 4. The selectedItems property then collects
 * ticked rows, and removeItem keeps the map's keys lined up with the list after a removal.
 */
package com.alrelix.developer.biller.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

class ReturnItemsAdapter(private val mContext: Activity,var soldItemList: ArrayList<SoldItemData>,val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<ReturnItemsAdapter.MyViewHolder>() {
    /**
     * Ticked state for each list index, where a missing key means unticked. The keys must match
     * soldItemList indexes, which is why removeItem renumbers them.
     */
    private val selectionMap: HashMap<Int, Boolean> = HashMap()

    /**
     * Replaces the list without clearing selectionMap, so existing ticks stay on the same indexes
     * in the new list.
     */
    fun setList(soldItemList: ArrayList<SoldItemData>) {
        this.soldItemList = soldItemList
        notifyDataSetChanged()
    }

    fun getList(): List<SoldItemData> = soldItemList

    inner class MyViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView = view.findViewById(R.id.card_view)
        var cb_item: CheckBox = view.findViewById(R.id.cb_item)
        var iv_minus: ImageView = view.findViewById(R.id.iv_minus)
        var iv_plus: ImageView = view.findViewById(R.id.iv_plus)
        var tv_product_name: TextView = view.findViewById(R.id.tv_product_name)
        var edt_qty: EditText = view.findViewById(R.id.edt_qty)
        var edt_rate: TextView = view.findViewById(R.id.edt_rate)
        var edt_amount: EditText = view.findViewById(R.id.edt_amount)
        var tv_unit: TextView = view.findViewById(R.id.tv_unit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnItemsAdapter.MyViewHolder {
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.cardview_return_product, parent, false)

        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ReturnItemsAdapter.MyViewHolder, position: Int) {
        try {
            // The first bind of a position stores false so that the row becomes visible to
            // selectedItems. Later binds restore the stored tick.
            if (selectionMap.containsKey(position)) {
                holder.cb_item.isChecked = selectionMap[position]!!
            } else {
                selectionMap[position] = false
                holder.cb_item.isChecked = false
            }

            holder.edt_qty.isEnabled = holder.cb_item.isChecked
            holder.iv_minus.isEnabled = holder.cb_item.isChecked
            holder.iv_plus.isEnabled = holder.cb_item.isChecked
            // Ticked rows show the quantity chosen so far, and unticked rows show the full
            // returnable quantity. For example, with maxReturnQty 3.0 the field shows 3 until the
            // row is ticked.
            holder.edt_qty.setText(Utils.formatDecimalQty(if(holder.cb_item.isChecked) soldItemList[position].selectedQty else soldItemList[position].maxReturnQty))
            holder.tv_product_name.text = soldItemList[position].productName
            // The price is the total for qty units, matching the amount formula below: price 100
            // for qty 4 shows as currency + "100/4 " + unit.
            holder.edt_rate.text = PreferenceUtils.getInstance().currency + Utils.formatDecimal(soldItemList[position].price) + "/" + Utils.formatDecimalQty(soldItemList[position].qty) + " " + soldItemList[position].unitName
            holder.edt_amount.setText(PreferenceUtils.getInstance().currency + Utils.formatDecimal(soldItemList[position].amount))
            holder.tv_unit.text = soldItemList[position].unitName
            // Ticking or unticking resets the field to maxReturnQty. That setText fires the text
            // watcher below, which recalculates and notifies before this listener also notifies.
            holder.cb_item.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    selectionMap[position] = isChecked
                    holder.edt_qty.isEnabled = isChecked
                    holder.iv_minus.isEnabled = isChecked
                    holder.iv_plus.isEnabled = isChecked
                    holder.edt_qty.setText(Utils.formatDecimalQty(soldItemList[position].maxReturnQty))
                    onItemClickListener.onItemClickListener(null, 0, soldItemList[position], 4)
                }
            })
            holder.edt_qty.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    try {
                        // Empty text or a lone "." counts as 0 so that partial input does not
                        // throw. Other unparsable text throws and is caught below, leaving the
                        // item unchanged.
                        var enteredQty = if (!TextUtils.isEmpty(holder.edt_qty.text) && holder.edt_qty.text.toString() != ".") holder.edt_qty.text.toString().toDouble() else 0.0

                        // Keep the entered quantity within 0..maxReturnQty
                        if(enteredQty < 0)
                            enteredQty = 0.0
                        else if(enteredQty > soldItemList[position].maxReturnQty)
                            enteredQty = soldItemList[position].maxReturnQty
                        // The amount is pro-rata and rounded by formatting and then parsing. For
                        // example, price 100 for qty 4 with 3 entered gives 100 * 3 / 4 = 75.0.
                        val amount = Utils.parseDecimal(Utils.formatDecimal(soldItemList[position].price * enteredQty / soldItemList[position].qty))
                        // GST is extracted from the amount as an included tax. IGST rows use the
                        // igst rate alone, and other rows use cgst + sgst, with the cess rate
                        // passed in both cases.
                        val gstAmount = if (soldItemList[position].isIgstApplicable == 1) Utils.calculateIncludedGST(amount, soldItemList[position].igst, soldItemList[position].cess) else Utils.calculateIncludedGST(amount, soldItemList[position].cgst + soldItemList[position].sgst, soldItemList[position].cess)
                        var cessAmount = 0.0
                        // Cess is counted only when both the item and the app preference enable
                        // it; otherwise it stays 0.
                        if (soldItemList[position].isCessApplicable == 1 && PreferenceUtils.getInstance().isCessApplicable) {
                            cessAmount = if (soldItemList[position].isIgstApplicable == 1) Utils.calculateIncludedCess(amount, soldItemList[position].igst, soldItemList[position].cess) else Utils.calculateIncludedCess(amount, soldItemList[position].cgst + soldItemList[position].sgst, soldItemList[position].cess)
                        }
                        holder.edt_amount.setText(PreferenceUtils.getInstance().currency + Utils.formatDecimal(amount))
                        // These values are written back onto the list's own SoldItemData, so both
                        // the listener and selectedItems see the recalculated values.
                        soldItemList[position].selectedQty = enteredQty
                        soldItemList[position].amount = amount
                        soldItemList[position].gstAmount = gstAmount
                        soldItemList[position].cessAmount = cessAmount
                        onItemClickListener.onItemClickListener(null, 0, soldItemList[position], 4)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) { }
            })
            holder.iv_minus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Only the field is changed here. The text watcher then clamps the stored
                    // quantity and recalculates the amount.
                    var value = if (!TextUtils.isEmpty(holder.edt_qty.text) && holder.edt_qty.text.toString() != ".") holder.edt_qty.text.toString().toDouble() else 0.0
                    // Units 0 and 3 step by 1000, all others by 1
                    if (soldItemList[position].unitId == 0 || soldItemList[position].unitId == 3) {
                        if (value > 0) {
                            value -= 1000.0
                            holder.edt_qty.setText(Utils.formatDecimal(value))
                        } else holder.edt_qty.setText(Utils.formatDecimal(value))
                    } else {
                        if (value > 0) {
                            value -= 1.0
                            holder.edt_qty.setText(Utils.formatDecimal(value))
                        } else holder.edt_qty.setText(Utils.formatDecimal(value))
                    }
                }
            })
            holder.iv_plus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    var value = if (!TextUtils.isEmpty(holder.edt_qty.text) && holder.edt_qty.text.toString() != ".") holder.edt_qty.text.toString().toDouble() else 0.0
                    // The value steps up only while it is below maxReturnQty, and one step can
                    // pass it. For example, with max 1500 a value of 1000 shows 2000 in the field,
                    // and the watcher stores 1500.
                    if(value < soldItemList[position].maxReturnQty) {
                        if (soldItemList[position].unitId == 0 || soldItemList[position].unitId == 3) {
                            value += 1000.0
                            holder.edt_qty.setText(Utils.formatDecimal(value))
                        } else {
                            value += 1.0
                            holder.edt_qty.setText(Utils.formatDecimal(value))
                        }
                    } else holder.edt_qty.setText(Utils.formatDecimal(value))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return soldItemList.size
    }

    // Each position gets its own view type, so holders are not shared between rows
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Removes the item and renumbers the ticks: keys below the position keep their key, the
     * removed key is dropped, and higher keys move down by one. Removing 1 from {0, 1, 2} gives
     * {0, 1}, where the new 1 holds the old 2's tick.
     */
    fun removeItem(position: Int) {
        soldItemList.removeAt(position)
        val shiftedSelection = HashMap<Int, Boolean>()
        for ((key, value) in selectionMap) {
            if (key < position) shiftedSelection[key] = value
            else if (key > position) shiftedSelection[key - 1] = value
        }
        selectionMap.clear()
        selectionMap.putAll(shiftedSelection)
        notifyItemRemoved(position)
        // Rebinds the rows from the position onward so that the listeners attached during binding
        // use the new indexes.
        notifyItemRangeChanged(position, soldItemList.size)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Sends the listener a null item with code 4 once the adapter is attached.
        onItemClickListener.onItemClickListener(null, 0, null, 4)
    }


    val selectedItems: ArrayList<SoldItemData>
        get() {
            val itemDataArrayList = ArrayList<SoldItemData>()
            try {
                // Only map keys are scanned, so only rows that have been bound can be returned. A
                // ticked row whose selectedQty still equals maxReturnQty is skipped. An exception
                // stops the scan and returns the items gathered so far.
                for (key in selectionMap.keys) if (selectionMap[key]!! && soldItemList[key].maxReturnQty!=soldItemList[key].selectedQty) itemDataArrayList.add(soldItemList[key])
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return itemDataArrayList
        }
}

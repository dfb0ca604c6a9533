/*
 * Shows expense records in a RecyclerView, one card per ExpenseData with its recipient, note,
 * reformatted creation date and amount. Each bound card passes taps to the caller's
 * OnItemClickListener along with the row position, the record and a numeric action code. setList
 * swaps in a whole new list and redraws every row, while removeItem deletes one entry in place and
 * animates it out.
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
import com.alrelix.developer.biller.pojo.ExpenseData
import com.alrelix.developer.biller.utils.Utils

class ExpensesAdapter(
    mContext: Activity?,
    private var expenseList: ArrayList<ExpenseData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ExpensesAdapter.MyViewHolder>() {

    fun setList(expenseList: ArrayList<ExpenseData>) {
        this.expenseList = expenseList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_expense, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Any exception while binding is printed and swallowed, so the row keeps whatever it was
        // given before the failure, including click listeners left from an earlier bind of a
        // recycled holder.
        try {
            holder.tv_to_whom.text = expenseList[position].toWhom.toString() + ""
            holder.tv_notes.text = expenseList[position].note
            // The stored date is parsed with the first pattern and shown with the second, which
            // drops the seconds and shortens the year to two digits.
            holder.tv_date.text =
                Utils.getDateInFormat(expenseList[position].createdDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy HH:mm")
            holder.tv_amount.text = Utils.formatDecimal2Digits(expenseList[position].amount)
            // Action 0: item click
            holder.card_view.setOnClickListener { v ->
                onItemClickListener.onItemClickListener(
                    v,
                    position,
                    expenseList[position],
                    0
                )
            }
            // Action 2: delete
            holder.iv_delete.setOnClickListener { v ->
                onItemClickListener.onItemClickListener(
                    v,
                    position,
                    expenseList[position],
                    2
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return expenseList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card_view: CardView
        var tv_to_whom: TextView
        var tv_notes: TextView
        var tv_date: TextView
        var tv_amount: TextView
        var iv_delete: ImageView

        init {
            card_view = view.findViewById(R.id.card_view)
            tv_to_whom = view.findViewById(R.id.tv_to_whom)
            tv_notes = view.findViewById(R.id.tv_notes)
            tv_date = view.findViewById(R.id.tv_date)
            tv_amount = view.findViewById(R.id.tv_amount)
            iv_delete = view.findViewById(R.id.iv_delete)
            // The delete icon is hidden on every card as soon as its holder is created, so the
            // delete listener set during binding cannot be reached by a tap unless the icon is
            // made visible again.
            iv_delete.visibility = View.GONE

        }
    }

    /**
     * position must be a valid index, or removeAt throws. Click listeners capture the position at
     * bind time, so the range change rebinds the rows from position onward; after removing index 2
     * of five items, the former index 3 then reports 2 when tapped.
     */
    fun removeItem(position: Int) {
        expenseList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, expenseList.size)

    }

}

/*
 * Supplies drop-down suggestions for customers whose data matches the typed text, showing each one
 * as "name - number". The filter's performFiltering passes the text to the customer manager
 * obtained from MainActivity. publishResults then stores the returned list in resultList, which
 * getCount, getItem and getCustomerData all read. A caller that needs the chosen customer itself,
 * rather than its display string, calls getCustomerData with the same index.
 */
package com.alrelix.developer.biller.adapter

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.pojo.CustomerData

import java.util.ArrayList

class CustomerAutoCompleteAdapter(private val mContext: Context): ArrayAdapter<Any>(mContext, R.layout.row_customer_name_number, R.id.tv_item), Filterable {
    /**
     * This stays null until the first filter pass publishes a non-null list; the readers below
     * assume it has been set.
     */
    private var resultList: ArrayList<CustomerData>? = null

    override fun getCount(): Int {
        return resultList!!.size
    }

    /**
     * For example, a customer with name A and number 123 shows as "A - 123". An index past the end
     * returns an empty string instead of throwing.
     */
    override fun getItem(index: Int): String {
        if (resultList!!.size > index)
            return resultList!![index].name + " - " + resultList!![index].number
        return ""
    }

    fun getCustomerData(index: Int): CustomerData {
        return resultList!![index]
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // A null constraint leaves values null and count 0, so publishResults keeps the
                // old list and invalidates the drop-down.
                if (constraint != null) {
                    // Runs on the filter worker thread; publishResults swaps resultList on the
                    // main thread.
                    val filtered = autocomplete(constraint.toString())

                    // Assign the data to the FilterResults
                    filterResults.values = filtered
                    filterResults.count = filtered.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // A null values field keeps the previous resultList. A count of 0 calls
                // notifyDataSetInvalidated; otherwise the adapter redraws with the new matches.
                if (results.values != null) {
                    @Suppress("UNCHECKED_CAST")
                    resultList = results.values as ArrayList<CustomerData>
                }
                if (results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    /**
     * Any failure while getting the manager or querying it is printed, and an empty list is
     * returned, so the drop-down shows no matches. This includes a null manager tripping the !!
     * operator.
     */
    private fun autocomplete(input: String): ArrayList<CustomerData> {
        var mData = ArrayList<CustomerData>()
        try {
            val customerManager = MainActivity.getCustomerManager(mContext)!!
            mData = customerManager.getAllCustomerData(input)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mData
    }
}

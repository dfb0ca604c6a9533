/*
 * Builds a spinner of VAT choices. Position 0 always shows the no_tax string, and every other
 * position shows that entry's tax, formatted by Utils.formatDecimal, with a % suffix. Closed and
 * drop-down views share getCustomView and the row_spinner layout. getCount is not overridden, so
 * the count comes from the list given to the superclass, while labels come from data, which
 * setList can replace.
 */
package com.alrelix.developer.biller.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.pojo.VatData
import com.alrelix.developer.biller.utils.Utils

class SpinnerVatAdapter(private val activity: Activity, textViewResourceId: Int, data: ArrayList<VatData>) :
    ArrayAdapter<VatData>(activity, textViewResourceId, data) {
    private var data = ArrayList<VatData>()
    private val inflater: LayoutInflater
    fun setList(data: ArrayList<VatData>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        try {
            convertView = inflater.inflate(R.layout.row_spinner, parent, false)
            val tv = convertView!!.findViewById<TextView>(R.id.tv_item)
            // Position 0's own tax value is never shown; it is labelled no_tax whatever it holds.
            // For example, position 2 with tax 5 shows Utils.formatDecimal(5) followed by "%".
            if (position == 0) {
                tv.text = activity.getString(R.string.no_tax)
            } else {
                tv.text = Utils.formatDecimal(data[position].tax) + "%"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView!!
    }

    init {
        // Inside init, data refers to the constructor parameter, so the property receives the list
        // passed in.
        this.data = data
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}

/*
 * Builds a spinner of vendors in which each VendorData row shows its vendorName in the row_spinner
 * layout. The closed and drop-down views both go through getCustomView. getCount is not
 * overridden, so the count comes from the list given to the superclass at construction. setList
 * only replaces the list that labels are read from, then notifies the spinner.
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
import com.alrelix.developer.biller.pojo.VendorData

class SpinnerVendorAdapter(
    private val activity: Activity, textViewResourceId: Int,
    objects: ArrayList<VendorData>
) :
    ArrayAdapter<VendorData>(activity, textViewResourceId, objects) {
    private var data = ArrayList<VendorData>()
    private val inflater: LayoutInflater
    fun setList(data: ArrayList<VendorData>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * A new row_spinner row is inflated on each call. A null vendorName leaves tv_item showing
     * empty text.
     */
    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        try {
            convertView = inflater.inflate(R.layout.row_spinner, parent, false)
            val tv = convertView!!.findViewById<TextView>(R.id.tv_item)
            tv.text = data[position].vendorName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView!!
    }

    init {
        // Inside init this overwrites the empty default with the constructor list.
        this.data = objects
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}

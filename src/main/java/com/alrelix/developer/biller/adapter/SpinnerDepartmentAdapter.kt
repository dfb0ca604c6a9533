/*
 * Fills a Spinner with DepartmentData shown by department name. Both spinner callbacks go through
 * getCustomView, which builds a new row_spinner row per call and sets tv_item from the entry at
 * that position.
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
import com.alrelix.developer.biller.pojo.DepartmentData

/**
 * Spinner adapter listing department names, drawn with row_spinner for both closed and dropdown
 * views. The selected item is the DepartmentData itself.
 */
class SpinnerDepartmentAdapter(
    private val activity: Activity, textViewResourceId: Int,
    objects: ArrayList<DepartmentData>
) :
    ArrayAdapter<DepartmentData>(activity, textViewResourceId, objects) {
    private var data = ArrayList<DepartmentData>()
    private val inflater: LayoutInflater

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
            tv.text = data[position].departmentName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView!!
    }

    /**
     * This block runs after the field initialisers above, so data ends up as the constructor's
     * list. textViewResourceId is passed only to ArrayAdapter; rows here are always drawn from
     * row_spinner.
     */
    init {
        this.data = objects
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}

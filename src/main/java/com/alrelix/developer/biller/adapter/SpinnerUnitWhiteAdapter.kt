/*
 * A string spinner adapter in which the closed spinner uses row_spinner_white and the drop-down
 * list uses row_spinner. Both paths inflate a new row and put data[position] into tv_item. The
 * count and items come from data, which init fills with the constructor list and setList replaces,
 * followed by notifyDataSetChanged so the spinner redraws.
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

class SpinnerUnitWhiteAdapter(
    private val activity: Activity,
    textViewResourceId: Int,
    objects: ArrayList<String>
) :
    ArrayAdapter<String>(activity, textViewResourceId, objects) {
    private var data = ArrayList<String>()
    private val inflater: LayoutInflater
    /**
     * Replaces the list that supplies both the labels and the item count.
     */
    fun setList(data: ArrayList<String>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): String? {
        // A position outside 0 until data.size throws instead of returning null.
        return data[position]
    }

    /**
     * Drop-down rows use the plain row_spinner layout, unlike the closed view. The convertView
     * passed in is overwritten by a fresh inflation each time.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        try {
            convertView = inflater.inflate(R.layout.row_spinner, parent, false)
            val tv = convertView!!.findViewById<TextView>(R.id.tv_item)
            tv.text = data[position]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView!!
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * Builds the closed spinner's view with the white row layout; an exception while filling it is
     * only printed.
     */
    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        try {
            convertView = inflater.inflate(R.layout.row_spinner_white, parent, false)
            val tv = convertView!!.findViewById<TextView>(R.id.tv_item)
            tv.text = data[position]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView!!
    }

    init {
        // Init runs after the property initializers, so this overwrites the empty default list.
        this.data = objects
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}

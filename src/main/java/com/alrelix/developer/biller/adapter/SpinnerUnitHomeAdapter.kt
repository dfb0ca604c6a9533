/*
 * Supplies spinner rows for a list of strings, using the row_spinner_home layout for both the
 * closed spinner and its drop-down list. The init block stores the constructor list in data and
 * gets a LayoutInflater from the activity. getCount, getItem and getCustomView all read data, so
 * setList changes both the row count and the labels.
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

class SpinnerUnitHomeAdapter(
    private val activity: Activity,
    textViewResourceId: Int,
    objects: ArrayList<String>
) :
    ArrayAdapter<String>(activity, textViewResourceId, objects) {
    /**
     * The empty default is replaced in init by the constructor list before any row is drawn.
     */
    private var data = ArrayList<String>()
    private val inflater: LayoutInflater
    /**
     * Replaces the list used for labels; the superclass list passed at construction is left as it
     * was, while count and items come from this list.
     */
    fun setList(data: ArrayList<String>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    /**
     * A position outside 0 until data.size throws IndexOutOfBoundsException instead of returning
     * null.
     */
    override fun getItem(position: Int): String? = data[position]

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * Inflates a new row on every call instead of reusing convertView, then puts data[position]
     * into tv_item; an exception here is only printed.
     */
    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        try {
            convertView = inflater.inflate(R.layout.row_spinner_home, parent, false)
            val tv = convertView!!.findViewById<TextView>(R.id.tv_item)
            tv.text = data[position]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView!!
    }

    init {
        this.data = objects
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}

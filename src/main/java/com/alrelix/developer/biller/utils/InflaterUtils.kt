/*
 * Builds a printable layout row by row inside a caller-supplied LinearLayout. The constructor
 * empties the container, and each add method then inflates one row layout, fills its TextView or
 * column TextViews, and appends it, so rows appear in the order the methods are called. Bold and
 * normal variants differ only in the layout resource they inflate. The column variants give each
 * cell zero width and a weight so that the cells share the row's width in proportion.
 */
package com.alrelix.developer.biller.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alrelix.developer.biller.R

class InflaterUtils(context: Context?, containerView: LinearLayout) {

    /**
     * Created once from the constructor's context and shared by every add method.
     */
    var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Every row is appended here. It refers to the same object passed to the constructor, so the
     * caller sees each row as soon as it is added.
     */
    var finalView: LinearLayout = containerView


    init {
        // Clearing first means a reused container shows only the rows added through this instance,
        // not rows left from an earlier build.
        containerView.removeAllViews()
    }

    fun addBoldTextView(text: String?) {
        // Inflating with a null root drops the root layout parameters from the XML, so the
        // TextView gets finalView's default LinearLayout parameters when it is added.
        val tv = layoutInflater.inflate(R.layout.row_print_tv_bold, null, false) as TextView
        tv.text = text
        finalView.addView(tv)

    }

    fun addBoldTextView(text: String?, gravity: Int) {
        val tv = layoutInflater.inflate(R.layout.row_print_tv_bold, null, false) as TextView
        tv.text = text
        // Takes android.view.Gravity flags, such as Gravity.END to right-align the text inside the
        // view.
        tv.gravity = gravity
        finalView.addView(tv)

    }

    fun addNormalTextView(text: String?) {
        val tv = layoutInflater.inflate(R.layout.row_print_tv_normal, null, false) as TextView
        tv.text = text
        finalView.addView(tv)

    }

    fun addNormalTextView(text: String?, gravity: Int) {
        val tv = layoutInflater.inflate(R.layout.row_print_tv_normal, null, false) as TextView
        tv.text = text
        tv.gravity = gravity
        finalView.addView(tv)

    }

    fun addNormal2Column(column1: String?, weight1: Float, column2: String?, weight2: Float, gravity2: Int) {
        val view = layoutInflater.inflate(R.layout.row_print_2_tv_normal, null, false)
        val tv1 = view.findViewById<TextView>(R.id.tv_column1)
        val tv2 = view.findViewById<TextView>(R.id.tv_column2)

        tv1.text = column1
        // Replacing the params with width 0 and a weight lets a horizontal LinearLayout parent
        // split its width by weight: weights 3 and 1 give 75% and 25%. Any margins set in the XML
        // are lost.
        tv1.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight1)

        tv2.text = column2
        tv2.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight2)
        // Only the second column takes a gravity, so the first keeps the alignment from the row
        // layout.
        tv2.gravity = gravity2

        finalView.addView(view)

    }

    fun addNormal3Column(column1: String?, weight1: Float, column2: String?, weight2: Float, column3: String?, weight3: Float) {
        val view = layoutInflater.inflate(R.layout.row_print_3_tv_normal, null, false)
        val tv1 = view.findViewById<TextView>(R.id.tv_column1)
        val tv2 = view.findViewById<TextView>(R.id.tv_column2)
        val tv3 = view.findViewById<TextView>(R.id.tv_column3)

        tv1.text = column1
        tv1.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight1)

        tv2.text = column2
        tv2.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight2)

        tv3.text = column3
        // With weights 2, 1 and 1, the three cells get half, a quarter and a quarter of the row
        // width.
        tv3.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight3)

        finalView.addView(view)
    }

    fun addNormal4Column(column1: String?, weight1: Float, column2: String?, weight2: Float, column3: String?, weight3: Float, column4: String?, weight4: Float) {
        val view = layoutInflater.inflate(R.layout.row_print_4_tv_normal, null, false)
        val tv1 = view.findViewById<TextView>(R.id.tv_column1)
        val tv2 = view.findViewById<TextView>(R.id.tv_column2)
        val tv3 = view.findViewById<TextView>(R.id.tv_column3)
        val tv4 = view.findViewById<TextView>(R.id.tv_column4)

        tv1.text = column1
        tv1.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight1)

        tv2.text = column2
        tv2.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight2)

        tv3.text = column3
        tv3.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight3)

        tv4.text = column4
        // Each weight is relative to the sum of all four, so weights 1, 1, 1, 1 give equal
        // quarters whatever the text length.
        tv4.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight4)

        finalView.addView(view)
    }

    fun addBold2Column(column1: String?, weight1: Float, column2: String?, weight2: Float) {
        // Works like addNormal2Column but with the bold two-column layout and no gravity argument,
        // so both cells keep their XML alignment.
        val view = layoutInflater.inflate(R.layout.row_print_2_tv_bold, null, false)
        val tv1 = view.findViewById<TextView>(R.id.tv_column1)
        val tv2 = view.findViewById<TextView>(R.id.tv_column2)

        tv1.text = column1
        tv1.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight1)

        tv2.text = column2
        tv2.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight2)

        finalView.addView(view)
    }

}

package com.alrelix.developer.biller.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A ListView that can sit inside a ScrollView: while expanded it measures to the height of all
 * its rows instead of scrolling them itself. Expanded from the start, as its lists (the Bluetooth
 * devices) are always inside a ScrollView.
 */
class ExpandableHeightListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr) {

    /**
     * false gives the normal ListView measure, which scrolls its own rows.
     */
    var isExpanded = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isExpanded) {
            // The largest size a measure spec can carry, so every row is measured
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST))
            // Storing the full height in the params keeps it for later layout passes. Without
            // params, before the view is added, this step is skipped.
            layoutParams?.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}

package com.alrelix.developer.biller.listeners

import android.view.View

interface OnItemClickListener {
    /**
     * `object` is the item at `position`. viewType tells callers which row layout was clicked.
     */
    fun onItemClickListener(view: View,position: Int,`object`: Any,viewType : Int)
}

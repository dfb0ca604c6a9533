package com.alrelix.developer.biller.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.utils.Debugger

/**
 * A vertical LinearLayoutManager for the cart list. The cart adapter removes rows with
 * notifyItemRemoved plus notifyItemRangeChanged; when the list changes under a running layout,
 * RecyclerView throws "Inconsistency detected" (IndexOutOfBoundsException). That layout pass is
 * dropped instead of crashing the app; the next pass lays out the current list.
 */
class WrapContentLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    /**
     * Only IndexOutOfBoundsException is caught, and only around the layout pass. Any other
     * exception still propagates, and the dropped pass is followed by the next one.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // String concatenation always gives a non-null text. A null exception message is
            // logged as the word "null".
            Debugger.logE("WrapContentLinearLayoutManager", "" + e.message)
        }
    }
}

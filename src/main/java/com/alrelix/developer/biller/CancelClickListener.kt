/*
 * A View click listener whose onClick does nothing at all.
 */
package com.alrelix.developer.biller

import android.view.View

class CancelClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // No operation
    }
}

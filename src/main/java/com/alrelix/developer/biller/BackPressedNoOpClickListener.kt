/*
 * A click listener for views that accepts any click and takes no action.
 */
package com.alrelix.developer.biller

import android.view.View

class BackPressedNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // No operation
    }
}

/*
 * A click listener whose click handler is empty and changes nothing.
 */
package com.alrelix.developer.biller.fragment

import android.view.View

class ImportProductsCancelListener : View.OnClickListener {
    override fun onClick(view: View) {}
}

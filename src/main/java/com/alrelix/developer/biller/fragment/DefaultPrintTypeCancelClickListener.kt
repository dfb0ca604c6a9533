/*
 * Click handler that closes the print type dialog without changing the saved type.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.view.View

class DefaultPrintTypeCancelClickListener(private val alertDialog: AlertDialog) :
    View.OnClickListener {

    override fun onClick(v: View) {
        alertDialog.dismiss()
    }

}

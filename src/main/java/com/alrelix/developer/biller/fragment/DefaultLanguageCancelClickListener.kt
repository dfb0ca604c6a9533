/*
 * Click handler that closes the language dialog without saving any choice.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.view.View

class DefaultLanguageCancelClickListener(private val alertDialog: AlertDialog) :
    View.OnClickListener {

    override fun onClick(v: View) {
        alertDialog.dismiss()
    }

}

/*
 * A dialog click listener whose onClick ignores both the dialog and the button pressed.
 */
package com.alrelix.developer.biller

import android.content.DialogInterface

class CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No operation
    }
}

/*
 * A dialog button listener that ignores both the dialog and the index of the pressed button.
 */
package com.alrelix.developer.biller

import android.content.DialogInterface

class PermissionDialogSecondClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No operation
    }
}

package com.alrelix.developer.biller

import android.content.DialogInterface

class PermissionDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No operation
    }
}

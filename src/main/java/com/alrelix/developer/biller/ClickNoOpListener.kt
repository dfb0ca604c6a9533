package com.alrelix.developer.biller

import android.view.View

class ClickNoOpListener : View.OnClickListener {
    override fun onClick(v: View) {
        // No operation
    }
}

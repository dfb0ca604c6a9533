package com.alrelix.developer.biller.fragment

import android.view.View

/**
 * Does nothing when clicked.
 */
class BarcodeEquationDialogClickListener :
    View.OnClickListener {

    override fun onClick(view: View) {

    }
}

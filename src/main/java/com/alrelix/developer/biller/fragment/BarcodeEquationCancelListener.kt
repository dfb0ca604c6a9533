/*
 * Implements a click listener whose onClick body is empty, so any click it receives does nothing.
 */
package com.alrelix.developer.biller.fragment

import android.view.View

class BarcodeEquationCancelListener :
    View.OnClickListener {

    override fun onClick(view: View) {

    }
}

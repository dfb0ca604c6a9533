/*
 * Makes the spinner's dropdown as wide as the spinner's measured width.
 */
package com.alrelix.developer.biller.fragment

import android.widget.Spinner

class DropDownWidthRunnable(private val sp_language: Spinner) : Runnable {
    override fun run() {
        sp_language.dropDownWidth = sp_language.measuredWidth
    }
}

/*
 * On a click, unchecks print-type buttons 1, 2 and 3; the clicked button checks itself, so only
 * one of the four stays set.
 */
package com.alrelix.developer.biller.fragment

import android.view.View
import android.widget.RadioButton

class PrintTypeClickListener4(
    private val rbPrintType1: RadioButton,
    private val rbPrintType2: RadioButton,
    private val rbPrintType3: RadioButton
) : View.OnClickListener {

    override fun onClick(view: View) {
        rbPrintType1.isChecked = false
        rbPrintType2.isChecked = false
        rbPrintType3.isChecked = false
    }

}

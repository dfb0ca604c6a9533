/*
 * On a click, unchecks print-type buttons 2, 3 and 4; the clicked button checks itself, so only
 * one of the four stays set.
 */
package com.alrelix.developer.biller.fragment

import android.view.View
import android.widget.RadioButton

class PrintTypeClickListener1(
    private val rbPrintType2: RadioButton,
    private val rbPrintType3: RadioButton,
    private val rbPrintType4: RadioButton
) : View.OnClickListener {

    override fun onClick(view: View) {
        rbPrintType2.isChecked = false
        rbPrintType3.isChecked = false
        rbPrintType4.isChecked = false
    }

}

/*
 * Once the dialog is shown, gives its positive button a listener built from all four print-type
 * radio buttons, the settings and the dialog, and its negative button a listener built from the
 * dialog alone.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.RadioButton

class PrintTypeShowListener(
    private val alertDialog: AlertDialog,
    private val rbPrintType1: RadioButton,
    private val settings: FragmentSettings,
    private val rbPrintType2: RadioButton,
    private val rbPrintType3: RadioButton,
    private val rbPrintType4: RadioButton
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        val button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        // Wired here because getButton yields the buttons only after showing; a listener set this
        // way replaces the dialog's default close-on-click.
        button.setOnClickListener(
            DefaultPrintTypeConfirmClickListener(
                rbPrintType1,
                settings,
                rbPrintType2,
                rbPrintType3,
                rbPrintType4,
                alertDialog
            )
        )
        button2.setOnClickListener(DefaultPrintTypeCancelClickListener(alertDialog))
    }

}

/*
 * Once the dialog is shown, gives its positive button a listener built from the spinner, the
 * settings and the dialog, and its negative button a listener built from the dialog alone.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Spinner

class LanguageShowListener(
    private val alertDialog: AlertDialog,
    private val spLanguage: Spinner,
    private val settings: FragmentSettings,
) :
    DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        // getButton yields the buttons only after the dialog is shown, hence this runs in onShow;
        // a listener set this way replaces the dialog's own close-on-click.
        val button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        button.setOnClickListener(
            DefaultLanguageConfirmClickListener(
                spLanguage,
                settings,
                alertDialog
            )
        )
        button2.setOnClickListener(DefaultLanguageCancelClickListener(alertDialog))
    }

}

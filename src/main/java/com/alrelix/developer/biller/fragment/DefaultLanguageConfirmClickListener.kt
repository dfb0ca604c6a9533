/*
 * Applies a language picked from a dialog's spinner. It stores the item id and a matching language
 * code in preferences, then shows the choice on the settings screen. It then finishes the main
 * activity, starts a new one, and closes the dialog.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Spinner
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.utils.LocalUtils
import com.alrelix.developer.biller.utils.PreferenceUtils

class DefaultLanguageConfirmClickListener(
    private val spLanguage: Spinner,
    private val settings: FragmentSettings,
    private val alertDialog: AlertDialog
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val languageId: Int = spLanguage.selectedItemId.toInt()
        PreferenceUtils.getInstance().languageId = languageId
        settings.binding.tvLanguage!!.text = spLanguage.selectedItem.toString()
        // Ids 0, 1 and 2 map to en, hi and gu; any other id stores only the id and label and
        // leaves the saved code unchanged.
        when (languageId) {
            0 -> {
                PreferenceUtils.getInstance().language = "en"
                LocalUtils.wrap(settings.mainActivity, "en")
            }

            1 -> {
                PreferenceUtils.getInstance().language = "hi"
                LocalUtils.wrap(settings.mainActivity, "hi")
            }

            2 -> {
                PreferenceUtils.getInstance().language = "gu"
                LocalUtils.wrap(settings.mainActivity, "gu")
            }
        }
        settings.mainActivity.finish()
        settings.startActivity(Intent(settings.activity, MainActivity::class.java))
        alertDialog.dismiss()
    }

}

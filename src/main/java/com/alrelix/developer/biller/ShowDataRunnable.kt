/*
 * Cleans a weight text read from the scale, stores it on the activity and shows it in tv_weight.
 * It then passes the weight to the home or cart fragment, whichever Constant.WHICH_SCREEN names,
 * and to the activity's weightListener.
 */
package com.alrelix.developer.biller

import android.annotation.SuppressLint

import com.alrelix.developer.biller.fragment.FragmentCart
import com.alrelix.developer.biller.fragment.FragmentHome
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Debugger
import com.alrelix.developer.biller.utils.Utils

class ShowDataRunnable(
    private val activity: MainActivity,
    private val readMessage: String,
    private val fragmentHome: FragmentHome?,
    private val fragmentCart: FragmentCart?
) : Runnable {
    @SuppressLint("SetTextI18n")
    override fun run() {
        // Control characters are dropped, then whitespace, then anything but digits, dots and
        // signs; e.g. " +012.500kg\r" becomes "+012.500", which parses as 12.5 and is then
        // formatted.
        activity.weight = readMessage.replace("\\p{C}".toRegex(), "")
        activity.weight = activity.weight.replace("\\s+".toRegex(), "")
        activity.weight = activity.weight.replace("[^\\d.+-]".toRegex(), "")
        // If parsing fails, as for an empty text or "1.2.3", the stripped text is kept and shown
        // unformatted.
        try {
            val weightDoubleValue = activity.weight.toDouble()
            activity.weight = Utils.formatDecimal(3, 3, weightDoubleValue)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        activity.tv_weight!!.text = activity.weight
        if (Constant.WHICH_SCREEN == FragmentHome::class.java.name && fragmentHome != null) {
            if (activity.weight != "") {
                fragmentHome.updateWeight(activity.weight)
            }
        } else if (Constant.WHICH_SCREEN == FragmentCart::class.java.name && fragmentCart != null) {
            if (activity.weight != "") {
                fragmentCart.updateWeight(activity.weight)
            }
        } else {
            Debugger.logE("WHICH_SCREEN != home || fragmentHome == null")
        }

        // The listener is called even with an empty weight; only the fragments skip an empty one.
        if (activity.weightListener != null) {
            activity.weightListener!!.onWeightReceived(activity.weight)
        } else {
            Debugger.logE("MainActivity : weightListener == null")
        }
    }
}

/*
 * A click listener whose click handler is empty and changes nothing.
 */
package com.alrelix.developer.biller.fragment

import android.view.View

class ScaleSettingCancelListener : View.OnClickListener {
    override fun onClick(view: View) {}
}

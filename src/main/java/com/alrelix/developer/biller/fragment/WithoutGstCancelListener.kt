/*
 * A click listener that ignores every click it receives.
 */
package com.alrelix.developer.biller.fragment

import android.view.View

class WithoutGstCancelListener() : View.OnClickListener {
    override fun onClick(view: View) {
    }
}

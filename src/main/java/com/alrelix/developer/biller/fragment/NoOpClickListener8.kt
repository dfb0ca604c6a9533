package com.alrelix.developer.biller.fragment

import android.view.View

/**
 * Consumes the click and does nothing.
 */
class NoOpClickListener8 : View.OnClickListener {
    override fun onClick(view: View) {}
}

package com.alrelix.developer.biller.fragment

import android.view.View

/**
 * Consumes the click and does nothing.
 */
class NoOpClickListener18 : View.OnClickListener {
    override fun onClick(view: View) {}
}

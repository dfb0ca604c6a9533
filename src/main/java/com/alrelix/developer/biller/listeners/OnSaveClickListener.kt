/*
 * Two callbacks: one carries a file Uri, the other carries nothing.
 */
package com.alrelix.developer.biller.listeners

import android.net.Uri

interface OnSaveClickListener {
    fun onSaveClickListener(fileUri: Uri)
    fun onNoClickListener()
}

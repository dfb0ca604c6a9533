/*
 * One callback carrying a barcode string, which may be null.
 */
package com.alrelix.developer.biller.listeners

interface ProductScannedListener {
    fun onProductScanned(barcode: String?)
}

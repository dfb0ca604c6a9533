/*
 * Cleans a scanned barcode and hands it to one receiver: the activity's productScanListener when
 * it is set, otherwise the home, add-product or cart fragment named by Constant.WHICH_SCREEN.
 */
package com.alrelix.developer.biller

import android.text.TextUtils

import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentCart
import com.alrelix.developer.biller.fragment.FragmentHome
import com.alrelix.developer.biller.utils.Constant

class ShowScannedDataRunnable(
    private val activity: MainActivity,
    private val readMessage: String,
    private val fragmentHome: FragmentHome?,
    private val fragmentAddProduct: FragmentAddProduct?,
    private val fragmentCart: FragmentCart?
) : Runnable {
    override fun run() {
        // Control characters and all whitespace are removed, so a code that ends in a line break
        // arrives without it.
        activity.barcode = readMessage.replace("\\p{C}".toRegex(), "")
        activity.barcode = activity.barcode.replace("\\s+".toRegex(), "")
        // A set listener takes the barcode, even an empty one, and no fragment is told.
        if (activity.productScanListener != null) {
            activity.productScanListener!!.onProductScanned(activity.barcode)
        } else if (Constant.WHICH_SCREEN == FragmentHome::class.java.name && fragmentHome != null) {
            if (!TextUtils.isEmpty(activity.barcode)) {
                fragmentHome.productScanned(activity.barcode)
            }
        } else if (Constant.WHICH_SCREEN == FragmentAddProduct::class.java.name && fragmentAddProduct != null) {
            if (!TextUtils.isEmpty(activity.barcode)) {
                fragmentAddProduct.productScanned(activity.barcode)
            }
        } else if (Constant.WHICH_SCREEN == FragmentCart::class.java.name && fragmentCart != null) {
            if (!TextUtils.isEmpty(activity.barcode)) {
                fragmentCart.productScanned(activity.barcode)
            }
        }
    }
}

/*
 * Wraps the cart's product list under the cart_data key so Gson reads or writes a whole cart as
 * one object.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TempCartData {
    @SerializedName("cart_data")
    @Expose
    var cartData: ArrayList<CartProductData> = ArrayList()
}

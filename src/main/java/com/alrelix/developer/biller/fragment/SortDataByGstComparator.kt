/*
 * Compares cart products by cgst, giving ascending order when used for sorting.
 */
package com.alrelix.developer.biller.fragment

import com.alrelix.developer.biller.pojo.CartProductData

internal object SortDataByGstComparator : Comparator<CartProductData> {
    override fun compare(list1: CartProductData, list2: CartProductData): Int {
        // toInt truncates toward zero, so a cgst gap of 0.5 compares as equal.
        return (list1.cgst - list2.cgst).toInt()
    }
}

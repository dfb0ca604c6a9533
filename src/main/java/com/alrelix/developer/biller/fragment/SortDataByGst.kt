/*
 * Comparator for sorting sold items by their cgst field; a null argument throws.
 */
package com.alrelix.developer.biller.fragment

import com.alrelix.developer.biller.pojo.SoldItemData

/**
 * Orders sold items by CGST, ascending.
 */
class SortDataByGst : Comparator<SoldItemData?> {
    override fun compare(object1: SoldItemData?, object2: SoldItemData?): Int {
        return object1!!.cgst.compareTo(object2!!.cgst)
    }
}

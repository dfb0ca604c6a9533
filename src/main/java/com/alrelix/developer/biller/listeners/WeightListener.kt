/*
 * One callback carrying a weight as a nullable string.
 */
package com.alrelix.developer.biller.listeners

interface WeightListener {
    fun onWeightReceived(weight: String?)
}

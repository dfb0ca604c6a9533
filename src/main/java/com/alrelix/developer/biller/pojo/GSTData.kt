/*
 * Holds GST and cess rates and amounts, a taxable amount and a slab number, each bound by Gson to
 * the JSON key in its SerializedName. Java-style get and set functions under renamed JVM names
 * read and write the same fields as the properties.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GSTData {

    @Expose
    @SerializedName("gst_perc")
    var gstPerc = 0.0

    @Expose
    @SerializedName("cgst")
    var cgst = 0.0

    @Expose
    @SerializedName("igst")
    var igst = 0.0

    @Expose
    @SerializedName("sgst")
    var sgst = 0.0

    @Expose
    @SerializedName("cess")
    var cess = 0.0

    @Expose
    @SerializedName("cess_amount")
    var cessAmount = 0.0

    @Expose
    @SerializedName("gst_amount")
    var gstAmount = 0.0

    @Expose
    @SerializedName("taxable_amount")
    var taxableAmount = 0.0

    /**
     * The only Int field; it has a Java-form setter but no Java-form getter.
     */
    @Expose
    @SerializedName("gst_slab")
    var gstSlab = 0

    // Callers also use the Java accessor form; the JVM names keep clear of the properties' own.
    @JvmName("getTaxableAmountJava") fun getTaxableAmount(): Double = taxableAmount
    @JvmName("getGstPercJava") fun getGstPerc(): Double = gstPerc
    @JvmName("getCessAmountJava") fun getCessAmount(): Double = cessAmount
    @JvmName("getSgstJava") fun getSgst(): Double = sgst
    @JvmName("getGstAmountJava") fun getGstAmount(): Double = gstAmount
    @JvmName("getCgstJava") fun getCgst(): Double = cgst
    @JvmName("getIgstJava") fun getIgst(): Double = igst
    @JvmName("getCessJava") fun getCess(): Double = cess
    /**
     * Each setter writes the property's own backing field, so a value set here is what the
     * property and its Java getter return.
     */
    @JvmName("setTaxableAmountJava") fun setTaxableAmount(value: Double) { taxableAmount = value }
    @JvmName("setSgstJava") fun setSgst(value: Double) { sgst = value }
    @JvmName("setIgstJava") fun setIgst(value: Double) { igst = value }
    @JvmName("setGstAmountJava") fun setGstAmount(value: Double) { gstAmount = value }
    @JvmName("setCgstJava") fun setCgst(value: Double) { cgst = value }
    @JvmName("setCessAmountJava") fun setCessAmount(value: Double) { cessAmount = value }
    @JvmName("setCessJava") fun setCess(value: Double) { cess = value }
    @JvmName("setGstSlabJava") fun setGstSlab(value: Int) { gstSlab = value }
    @JvmName("setGstPercJava") fun setGstPerc(value: Double) { gstPerc = value }
}

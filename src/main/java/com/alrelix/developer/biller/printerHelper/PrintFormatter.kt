package com.alrelix.developer.biller.printerHelper

import com.alrelix.developer.biller.utils.PreferenceUtils

/**
 * String.format patterns for the receipt columns. A name lists the column widths of a 32-character
 * line: the first column is left-aligned, a later column is right-aligned unless "__" comes before
 * its width (then left-aligned), and "col" puts ": " between two columns instead of a space.
 * For example s_10_6_6_7 = "%-10s %6s %6s %7s" and s_10col__20 = "%-10s: %-20s".
 * On wider paper (48 characters) the extra columns all go to the pattern's text column, so every
 * line still fills the paper width. s_6col_8 is printed at double width, so it gets half of them.
 */
class PrintFormatter {

    // Characters beyond the 32-column layout: 0 on 58 mm paper, 16 on 80 mm paper
    private val extra = maxOf(0, PreferenceUtils.instance.printCharCount - 32)

    // The longest product name that fits the item column of s_10_12_8 / s_10_6_6_7
    val maxProductName: Int = 10 + extra

    /**
     * extra is read once, when the formatter is built, so a new PrintFormatter is needed after the
     * paper setting changes. A count under 32 gives extra 0, because 7 + (24 - 32) = -1 would be
     * an invalid width.
     */
    val s_5__7_8_9 = "%-5s %-${7 + extra}s %8s %9s"
    val s_5__9_7_8 = "%-5s %-${9 + extra}s %7s %8s"
    val s_5__9_8_7 = "%-5s %-${9 + extra}s %8s %7s"
    val s_6__6_7_10 = "%-6s %-${6 + extra}s %7s %10s"
    /**
     * extra / 2 rounds down, so an odd extra leaves the line one column short. At 48 characters
     * this is 14 + 2 + 8 = 24 columns, which is 48 when doubled.
     */
    val s_6col_8 = "%-${6 + extra / 2}s: %8s"
    val s6_7_7_9 = "%-${6 + extra}s %7s %7s %9s"
    val s6_12_12 = "%-${6 + extra}s %12s %12s"
    val s7_7_6_9 = "%-${7 + extra}s %7s %6s %9s"
    val s_8_5_7_9 = "%-${8 + extra}s %5s %7s %9s"
    val s_9__9__12 = "%-${9 + extra}s %-9s %-12s"
    /**
     * With 48 characters this becomes %-26s %6s %6s %7s, and 26 + 1 + 6 + 1 + 6 + 1 + 7 = 48.
     */
    val s_10_6_6_7 = "%-${10 + extra}s %6s %6s %7s"
    val s_10_8_8 = "%-${10 + extra}s %8s %8s"
    val s_10_10_10 = "%-${10 + extra}s %10s %10s"
    val s_10__10__10 = "%-${10 + extra}s %-10s %-10s"
    val s_10__14_6 = "%-${10 + extra}s %-14s %6s"
    val s_10_12_8 = "%-${10 + extra}s %12s %8s"
    /**
     * The 10-character label keeps its width; the extra columns go to the value after ": ".
     */
    val s_10col__20 = "%-10s: %-${20 + extra}s"
    val s_13_4_13 = "%-${13 + extra}s %4s %13s"
    val s_13col_17 = "%-${13 + extra}s: %17s"
    val s_14_17 = "%-${14 + extra}s %17s"
    val s_15_6_9 = "%-${15 + extra}s %6s %9s"
    val s_16__15 = "%-${16 + extra}s %-15s"
    val s_16col__14 = "%-16s: %-${14 + extra}s"
    val s_19__12 = "%-${19 + extra}s %-12s"

    // Upper-case and getter call forms some callers use
    @get:JvmName("getUpperS_5__9_7_8") val S_5__9_7_8 get() = s_5__9_7_8
    /**
     * JvmName keeps this getter apart from the getter of s_5__9_7_8, since both would otherwise
     * get the JVM name getS_5__9_7_8.
     */
    @get:JvmName("getUpperS_13_4_13") val S_13_4_13 get() = s_13_4_13
    /**
     * A function named like a property's getter would clash with it on the JVM; the Compat JVM
     * name avoids that.
     */
    @JvmName("getS_5__7_8_9Compat") fun getS_5__7_8_9() = s_5__7_8_9
    @JvmName("getS_6__6_7_10Compat") fun getS_6__6_7_10() = s_6__6_7_10
    @JvmName("getS_16col__14Compat") fun getS_16col__14() = s_16col__14
    @JvmName("getMaxProductNameCompat") fun getMaxProductName() = maxProductName
}

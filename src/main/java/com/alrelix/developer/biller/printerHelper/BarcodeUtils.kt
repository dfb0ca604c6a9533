/*
 * Builds a barcode string for printing from a 24-character equation stored in preferences.
 * generateBarcode reads six field groups from it and sizes a shared buffer to the sum of their
 * lengths. It then calls print_barcode_mid_data once per group, in order; each call builds one
 * field and copies it into the buffer at barcodePointer. Field text comes from three preference
 * prefixes, from the cart product (barcode, quantity, price, amount, mrp, unit name) or from
 * today's year, month or day. Empty positions hold NO_PRINT_CHAR, which the final \p{C} filter
 * strips, so the result can be shorter than the buffer.
 */
package com.alrelix.developer.biller.printerHelper

import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.StringAlignUtils
import com.alrelix.developer.biller.utils.Utils
import java.util.Calendar

/**
 * The private constructor leaves getInstance as the only way to obtain an object, and
 * generateBarcode is the only public entry point.
 */
class BarcodeUtils private constructor() {

    /**
     * Sized in generateBarcode to the sum of the six field lengths. Slots that no field writes
     * stay char 0 and are stripped at the end.
     */
    private lateinit var barcodeDataArrayForPrinting: CharArray
    /**
     * Next free index in the buffer. Each field writes length characters from here and then
     * advances it by length. A skipped source leaves it unchanged, so later fields close the gap
     * and the unused slots collect at the end of the buffer.
     */
    private var barcodePointer = 0
    /**
     * Read with !! by sources F, G, H, I, K, L and T, so those sources throw when it is null. The
     * prefix and date sources never touch it.
     */
    private var cartProductData: CartProductData? = null

    /**
     * Example: an equation "B402F500" followed by sixteen '0' fill characters yields fields of 4
     * and 5 and four empty groups, so the buffer has 9 slots. The fill groups have source '0',
     * which writes nothing.
     */
    fun generateBarcode(cartProductData: CartProductData?): String {
        // Stored before any field is built, because print_barcode_mid_data reads the product from
        // this field rather than from a parameter.
        this.cartProductData = cartProductData
        // The equation is six groups of four characters: data source, length, shift and overflow mode
        val barcodeAlignmentInfo =
            StringAlignUtils(24, StringAlignUtils.Alignment.LEFT, '0')
                .format(PreferenceUtils.getInstance().barcodeEquation)

        val barcodeAlignmentInfoArray = barcodeAlignmentInfo.toCharArray()

        // Character.getNumericValue returns -1 for characters with no numeric value and 10 or more
        // for letters, so only the digits 0 to 9 give the intended field widths.
        val barcodeLength =
            (Character.getNumericValue(barcodeAlignmentInfoArray[1]) +
                    Character.getNumericValue(barcodeAlignmentInfoArray[5]) +
                    Character.getNumericValue(barcodeAlignmentInfoArray[9]) +
                    Character.getNumericValue(barcodeAlignmentInfoArray[13]) +
                    Character.getNumericValue(barcodeAlignmentInfoArray[17]) +
                    Character.getNumericValue(barcodeAlignmentInfoArray[21]))

        // A new buffer on each call, so nothing from an earlier barcode carries over; every slot
        // starts as char 0.
        barcodeDataArrayForPrinting = CharArray(barcodeLength)
        barcodePointer = 0

        // The source is passed as a raw char, while length, shift and overflow are passed as
        // numbers. The order of these six calls is the order of the fields in the output.
        print_barcode_mid_data(
            barcodeAlignmentInfoArray[0], Character.getNumericValue(
                barcodeAlignmentInfoArray[1]
            ),
            Character.getNumericValue(barcodeAlignmentInfoArray[2]),
            Character.getNumericValue(barcodeAlignmentInfoArray[3])
        )
        print_barcode_mid_data(
            barcodeAlignmentInfoArray[4], Character.getNumericValue(
                barcodeAlignmentInfoArray[5]
            ),
            Character.getNumericValue(barcodeAlignmentInfoArray[6]),
            Character.getNumericValue(barcodeAlignmentInfoArray[7])
        )
        print_barcode_mid_data(
            barcodeAlignmentInfoArray[8], Character.getNumericValue(
                barcodeAlignmentInfoArray[9]
            ),
            Character.getNumericValue(barcodeAlignmentInfoArray[10]),
            Character.getNumericValue(barcodeAlignmentInfoArray[11])
        )
        print_barcode_mid_data(
            barcodeAlignmentInfoArray[12], Character.getNumericValue(
                barcodeAlignmentInfoArray[13]
            ),
            Character.getNumericValue(barcodeAlignmentInfoArray[14]),
            Character.getNumericValue(barcodeAlignmentInfoArray[15])
        )
        print_barcode_mid_data(
            barcodeAlignmentInfoArray[16], Character.getNumericValue(
                barcodeAlignmentInfoArray[17]
            ),
            Character.getNumericValue(barcodeAlignmentInfoArray[18]),
            Character.getNumericValue(barcodeAlignmentInfoArray[19])
        )
        print_barcode_mid_data(
            barcodeAlignmentInfoArray[20], Character.getNumericValue(
                barcodeAlignmentInfoArray[21]
            ),
            Character.getNumericValue(barcodeAlignmentInfoArray[22]),
            Character.getNumericValue(barcodeAlignmentInfoArray[23])
        )

        val result = barcodeDataArrayForPrinting.concatToString()
        // \p{C} matches control, format, private-use, surrogate and unassigned characters. It
        // therefore drops every NO_PRINT_CHAR placeholder and every unwritten buffer slot, and a
        // field made only of placeholders disappears.
        return result.replace("\\p{C}".toRegex(), "");
    }

    // Writes one field of the barcode: the first "shift" positions are filled according to
    // the overflow mode (0/1 -> nothing, 2 -> '0', 3 -> '9') and the data is moved after them.
    private fun print_barcode_mid_data(dataSource: Char, length: Int, shift: Int, overflow: Int) {
        // Scratch copy of one field, built in full before it is copied into the shared buffer.
        // Sources F through S fill it lowest digit first and copy it back reversed.
        val printData = CharArray(length)

        // 'A', char 0 and any letter without a branch below write nothing and leave barcodePointer
        // unchanged. Their reserved length stays as char 0 at the end of the buffer.
        if (dataSource != 'A' && dataSource != NO_PRINT_CHAR) {
            if (dataSource == 'B') {
                val barcodeData: String? =
                    PreferenceUtils.getInstance().barcodePrefix1
                // Left-aligned copy of the prefix. The next loop rewrites positions from shift
                // onward, and the fill loop rewrites those below shift whenever overflow is 0 to
                // 3.
                for (i in 0 until length) {
                    printData[i] =
                        if (barcodeData!!.length > i) barcodeData[i] else NO_PRINT_CHAR
                }
                // Moves the prefix right by shift, counting down. Example: prefix "21", length 4,
                // shift 1 puts '2' at index 1, '1' at index 2 and char 0 at index 3. Needs shift
                // <= length, because the fill loop indexes printData up to shift - 1.
                for (i in length - 1 downTo shift) {
                    printData[i] =
                        if (barcodeData!!.length > i - shift) barcodeData[i - shift] else NO_PRINT_CHAR
                }
                // With overflow 2 the example becomes '0','2','1' plus char 0 and prints as "021".
                // Overflow 0 or 1 puts char 0 there instead, so the field prints as "21".
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                // Copied in order, so printData[0] is the leftmost character of the field.
                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + i] = printData[i]
                }

                barcodePointer += length
            }
            if (dataSource == 'C') {
                val barcodeData: String? =
                    PreferenceUtils.getInstance().barcodePrefix2
                for (i in 0 until length) {
                    printData[i] =
                        if (barcodeData!!.length > i) barcodeData[i] else NO_PRINT_CHAR
                }
                for (i in length - 1 downTo shift) {
                    printData[i] =
                        if (barcodeData!!.length > i - shift) barcodeData[i - shift] else NO_PRINT_CHAR
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + i] = printData[i]
                }
                barcodePointer += length
            }
            if (dataSource == 'D') {
                val barcodeData: String? =
                    PreferenceUtils.getInstance().barcodePrefix3
                for (i in 0 until length) {
                    printData[i] =
                        if (barcodeData!!.length > i) barcodeData[i] else NO_PRINT_CHAR
                }
                for (i in length - 1 downTo shift) {
                    printData[i] =
                        if (barcodeData!!.length > i - shift) barcodeData[i - shift] else NO_PRINT_CHAR
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + i] = printData[i]
                }
                barcodePointer += length
            }
            // Uses the product barcode from its end and writes it right to left, so any shift puts
            // the fill characters at the right edge of the field.
            if (dataSource == 'F') {
                var barcodeData: String = this.cartProductData!!.barcode

                // Codes shorter than 13 are brought to 13 characters with '0' through
                // StringAlignUtils right alignment. Longer codes are kept as they are, but only
                // their first 13 characters are read below.
                if (barcodeData.length < 13) {
                    val fullBarcodeWithZeros: String =
                        StringAlignUtils(
                            13,
                            StringAlignUtils.Alignment.RIGHT,
                            '0'
                        )
                            .format(this.cartProductData!!.barcode)
                    barcodeData = fullBarcodeWithZeros
                }
                // Reversed copy: index 0 holds the last character and index 12 the first.
                val fullBarcodeArray = CharArray(13)
                for (i in 0..12) {
                    fullBarcodeArray[12 - i] =
                        if (barcodeData.length > i) barcodeData[i] else NO_PRINT_CHAR
                }
                // With shift 0 the next loop overwrites every position set here. Otherwise only
                // positions below shift can keep these values, and only when overflow is outside 0
                // to 3.
                for (i in 0 until length) {
                    printData[i] = fullBarcodeArray[13 - length + i]
                }


                // Places the last character of the barcode at index shift. Example:
                // "1234567890123" with length 5, shift 1 and overflow 2 gives '0','3','2','1','0'.
                for (i in length - 1 downTo shift) {
                    printData[i] = fullBarcodeArray[i - shift]
                }

                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                // The back-to-front write undoes the reversal. The example lands as "01230": the
                // last four barcode digits followed by the '0' fill.
                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - i] = printData[i]
                }
                barcodePointer += length
            }
            if (dataSource == 'G') {
                // The point and any comma are removed from the formatted quantity before parsing,
                // so text such as "1.250" becomes 1250. toLong throws if any other non-digit is
                // left.
                var qty = Utils.formatDecimal(
                    3,
                    3,
                    cartProductData!!.selectedQty
                )
                    .replace(".", "")
                    .replace(",", "")
                    .toLong()

                // Digits come out lowest first via % 10 and / 10, and adding 48 turns each into
                // '0' to '9'. High digits beyond length are dropped, and a short value leaves '0'
                // in the top slots. Example: 1250 with length 6 gives '0','5','2','1','0','0'.
                for (i in 0 until length) {
                    printData[i] = ((qty % 10) + 48).toInt().toChar()
                    qty /= 10
                }
                // Counting down keeps this in-place shift from overwriting digits that have not
                // moved yet. With shift 1 and overflow 3 the example becomes
                // '9','0','5','2','1','0'.
                for (i in length - 1 downTo shift) {
                    printData[i] = printData[i - shift]
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                // The reversed write puts the highest digit first, so the example prints as
                // "012509".
                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - i] = printData[i]
                }
                barcodePointer += length
            }
            // Same digits as G, but slot 3 holds '.', which puts the point before the last three
            // digits. 1250 with length 6 and shift 0 prints as "01.250"; a field of length 3 or
            // less gets no point.
            if (dataSource == 'H') {
                var qty = Utils.formatDecimal(
                    3,
                    3,
                    cartProductData!!.selectedQty
                )
                    .replace(".", "")
                    .replace(",", "")
                    .toLong()

                var i = 0
                while (i < length) {
                    // The decimal point follows the three fractional digits
                    if (i == 3) {
                        printData[i] = '.'
                        i++
                        continue
                    }
                    printData[i] = ((qty % 10) + 48).toInt().toChar()
                    qty /= 10
                    i++
                }

                // The shift moves the point along with the digits. With shift 1 and overflow 2 the
                // example prints as "1.2500": the top '0' is dropped and the fill follows the
                // fraction.
                for (j in length - 1 downTo shift) {
                    printData[j] = printData[j - shift];
                }
                for (j in 0 until shift) {
                    when (overflow) {
                        3 -> printData[j] = '9'
                        2 -> printData[j] = '0'
                        1 -> printData[j] = NO_PRINT_CHAR
                        0 -> printData[j] = NO_PRINT_CHAR
                    }
                }
                for (j in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - j] = printData[j]
                }
                barcodePointer += length
            }

            if (dataSource == 'I') {
                // Price, amount (K) and mrp (L) follow G's layout, using formatDecimal(4, 2, ...).
                // Text such as "12.50" becomes 1250, which prints as "001250" with length 6 and no
                // shift.
                var price = Utils.formatDecimal(4, 2, cartProductData!!.price)
                    .replace(".", "")
                    .replace(",", "")
                    .toLong()

                for (i in 0 until length) {
                    printData[i] = (((price % 10) + 48).toInt().toChar())
                    price /= 10
                }
                for (i in length - 1 downTo shift) {
                    printData[i] = printData[i - shift]
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - i] = printData[i]
                }
                barcodePointer += length
            }

            if (dataSource == 'K') {
                // Same layout as I, built from the product amount.
                var total = Utils.formatDecimal(4, 2, cartProductData!!.amount)
                    .replace(".", "")
                    .replace(",", "")
                    .toLong()
                for (i in 0 until length) {
                    printData[i] = ((total % 10) + 48).toInt().toChar()
                    total /= 10
                }
                for (i in length - 1 downTo shift) {
                    printData[i] = printData[i - shift]
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - i] = printData[i]
                }

                barcodePointer += length
            }

            if (dataSource == 'L') {
                // Same layout as I, built from the product mrp.
                var mrp = Utils.formatDecimal(4, 2, cartProductData!!.mrp)
                    .replace(".", "")
                    .replace(",", "")
                    .toLong()
                for (i in 0 until length) {
                    printData[i] = ((mrp % 10) + 48).toInt().toChar()
                    mrp /= 10
                }
                for (i in length - 1 downTo shift) {
                    printData[i] = printData[i - shift]
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - i] = printData[i]
                }

                barcodePointer += length
            }

            if (dataSource == 'Q') {
                // The current year from the device calendar, lowest digit first. Length 2 keeps
                // only its last two digits.
                var year: Long = Calendar.getInstance().get(Calendar.YEAR).toLong()
                for (i in 0 until length) {
                    printData[i] = ((year % 10) + 48).toInt().toChar()
                    year /= 10
                }
                for (i in length - 1 downTo shift) {
                    printData[i] = printData[i - shift]
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - i] = printData[i]
                }

                barcodePointer += length
            }

            if (dataSource == 'R') {
                // Calendar.MONTH is zero-based
                var month: Long = Calendar.getInstance().get(Calendar.MONTH).toLong() + 1
                // A month index of 2 becomes 3 and prints as "03" with length 2. Length 1 drops
                // the tens digit of months 10 to 12.
                for (i in 0 until length) {
                    printData[i] = ((month % 10) + 48).toInt().toChar()
                    month /= 10
                }
                for (i in length - 1 downTo shift) {
                    printData[i] = printData[i - shift]
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - i] = printData[i]
                }
                barcodePointer += length
            }

            if (dataSource == 'S') {
                // Day of the month, 1 to 31. Length 2 gives a leading '0' for days below 10.
                var date: Long = Calendar.getInstance().get(Calendar.DATE).toLong()
                for (i in 0 until length) {
                    printData[i] = ((date % 10) + 48).toInt().toChar()
                    date /= 10
                }
                for (i in length - 1 downTo shift) {
                    printData[i] = printData[i - shift]
                }
                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + length - 1 - i] = printData[i]
                }
                barcodePointer += length
            }

            if (dataSource == 'T') {
                // The unit name is written left to right like the prefixes. unitName!! throws on a
                // null name once length is above 0.
                val unitName: String? = this.cartProductData!!.unitName
                // A padded copy kept apart from printData, so the shift reads unshifted
                // characters. Example: "kg" with length 4, shift 1 and overflow 2 gives
                // '0','k','g' and char 0, which prints as "0kg".
                val fullUnitWithSpace = CharArray(length)
                for (i in 0 until length) {
                    fullUnitWithSpace[i] =
                        if (unitName!!.length > i) unitName[i] else NO_PRINT_CHAR
                }
                for (i in 0 until length) {
                    printData[i] = fullUnitWithSpace[i]
                }

                for (i in length - 1 downTo shift) {
                    printData[i] = fullUnitWithSpace[i - shift]
                }

                for (i in 0 until shift) {
                    when (overflow) {
                        3 -> printData[i] = '9'
                        2 -> printData[i] = '0'
                        1 -> printData[i] = NO_PRINT_CHAR
                        0 -> printData[i] = NO_PRINT_CHAR
                    }
                }

                for (i in 0 until length) {
                    barcodeDataArrayForPrinting[barcodePointer + i] = printData[i]
                }
                barcodePointer += length
            }
        }
    }

    /**
     * Holds the single shared instance, so every caller uses the same buffer, pointer and product
     * fields.
     */
    companion object {
        private var barcodeUtils: BarcodeUtils? = null
        /**
         * Char 0 marks an empty position. It belongs to \p{C}, so it never reaches the returned
         * text.
         */
        private const val NO_PRINT_CHAR = (0).toChar()
        /**
         * Creates the instance on first use and returns that same object on every later call. The
         * return type is nullable, but this method never returns null.
         */
        fun getInstance(): BarcodeUtils? {
            if (barcodeUtils == null) {
                barcodeUtils =
                    BarcodeUtils()
            }
            return barcodeUtils
        }
    }
}

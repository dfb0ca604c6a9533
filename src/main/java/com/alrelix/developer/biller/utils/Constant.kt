/*
 * Holds the app's shared values: integer codes for modes, report types, payment modes, units and
 * devices, string keys for intent extras and handler bundles, date patterns and default label
 * text. Most members are const vals, which the compiler copies into each caller, so changing one
 * means rebuilding every user. DBPath and permissionsUniversal are computed again on each read.
 * WHICH_SCREEN is the only var, and every caller shares it.
 */
package com.alrelix.developer.biller.utils

import android.Manifest
import android.os.Build
import com.alrelix.developer.biller.App

object Constant {
    const val password: String = "123456"
    const val AMOUNT_ENDING: String = "/-"

    const val TOAST: String = "toast"
    const val NAME: Int = 0

    const val CHECKOUT: Int = 1
    const val GRAPHICAL_VIEW: Int = 1
    const val NORMAL_VIEW: Int = 0

    // Increase this version number for database upgrade
    const val DATABASE_VERSION: Int = 58

    /**
     * This is only the file name, and DBPath resolves it to a full path.
     */
    const val DATABASE_NAME: String = "Biller.db"

    const val PDF_SUB_FOLDER: String = "PDF"
    const val CSV_SUB_FOLDER: String = "CSV"

    const val DATE_FORMAT: String = "dd/MM/yyyy"
    const val SHORT_DATE_FORMAT: String = "dd/MM/yy"
    const val SHORT_DATE_TIME_FORMAT: String = "dd/MM/yy HH:mm"
    /**
     * Year-first patterns such as this one and DB_DATE_TIME_FORMAT give strings whose text order
     * matches time order, so stored values can be compared and sorted as plain strings. The
     * day-first display patterns lack that property.
     */
    const val DB_DATE_FORMAT: String = "yyyy-MM-dd"
    const val DATE_TIME_FORMAT: String = "dd/MM/yyyy HH:mm:ss"
    const val DB_DATE_TIME_FORMAT: String = "yyyy-MM-dd HH:mm:ss"
    const val SHORT_TIME_FORMAT: String = "HH:mm"
    const val TIME_FORMAT: String = "HH:mm:ss"
    /**
     * EEEE gives the full day name in the formatter's locale, not a number.
     */
    const val DAY_FORMAT: String = "EEEE"
    const val SHORT_MONTH_YEAR_FORMAT: String = "MM/yy"
    const val SHORT_MONTH_FORMAT: String = "MM/yyyy"
    const val MONTH_FORMAT: String = "MM, yyyy"
    const val YEAR_FORMAT: String = "yyyy"

    const val APP_NAME: String = "Retail POS"

    const val APP_PACKAGE_NAME: String = "com.example.retailpos"

    const val GOOGLE_PROJECT_ID: String = ""

    const val TAG: String = "Retail POS"

    // Cart Edit Const:
    const val EDIT: Int = 1
    const val DELETE: Int = 2
    const val ADD: Int = 3
    const val UPDATE: Int = 4

    const val PERCENTAGE: Int = 0
    const val CURRENCY: Int = 1

    // GST Type
    const val GST_INDIA: Int = 0


    // For text to speech
    const val EN: String = "en"
    const val GU: String = "gu"
    const val HI: String = "hi"

    const val ENGLISH: Int = 0
    const val HINDI: Int = 1
    const val GUJARATI: Int = 2

    const val DEFAULT_BARCODE_TYPE: Int = 8
    const val DEFAULT_BARCODE_WIDTH: Int = 3
    const val DEFAULT_BARCODE_HEIGHT: Int = 50
    const val DEFAULT_BARCODE_HRI: Int = 2
    const val DEFAULT_BARCODE_PREFIX: String = "w"
    const val DEFAULT_BARCODE_LENGTH: Int = 13

    const val DEFAULT_BARCODE_EQUATION: String = "F600G600A000A000A000A000"

    // ADD TO CART BUTTON
    const val ADD_TO_CART_BUTTON: Int = 0
    const val DIRECT_ITEM_CLICK: Int = 1

    // EXTRA LABELS
    const val HEADER: String = "DEMO STORE."
    const val SUB_HEADER: String = "SAMPLE CITY"
    const val SUB_HEADER_BILLER: String = "POS BILLING SOFTWARE"
    const val FOOTER: String = "THANKS VISIT AGAIN"

    const val UPDATE_QTY: Int = 0
    const val ADD_AS_NEW: Int = 1


    // Payment mode
    const val CASH: Int = 0
    const val CARD: Int = 0

    const val CREDIT: Int = 1


    const val PENDING: Int = 0

    const val STATUS: Int = 5

    const val COMM20BY2: Int = 2


    // TYPE or FORMAT -> PDF / CSV
    const val PDF: Int = 0
    const val CSV: Int = 1


    // REQUEST CODE
    const val REQUEST_INTENT: Int = 1
    const val REQUEST_CONNECT_DEVICE_SECURE: Int = 1
    const val REQUEST_CONNECT_DEVICE_INSECURE: Int = 2
    const val REQUEST_ALL_CODE: Int = 2
    const val REQUEST_LOCATION_PERMISSION: Int = 3
    const val REQUEST_ENABLE_BT: Int = 3
    const val REQUEST_WRITE_PERMISSION: Int = 4
    const val REQUEST_CONNECT_DEVICE_WEIGHING_SCALE: Int = 4
    const val REQUEST_PHONE_PERMISSION: Int = 5
    const val REQUEST_CONNECT_DEVICE_PRINTER: Int = 5
    const val REQUEST_CAMERA_PERMISSION: Int = 6
    const val REQUEST_CONNECT_DEVICE_SCANNER: Int = 6

    // REPORT TYPE
    const val TOTAL_SALES_REPORT: Int = 0
    const val DAILY_SALES_REPORT: Int = 1
    const val MONTHLY_SALES_REPORT: Int = 2
    const val YEARLY_SALES_REPORT: Int = 3
    const val ITEM_SALES_REPORT: Int = 4
    const val DETAILED_SALES_REPORT: Int = 5
    const val STOCK_REPORT: Int = 6
    const val ITEM_SALES_RETURN_REPORT: Int = 7
    const val CUSTOMER_REPORT: Int = 8
    const val TAX_REPORT: Int = 9


    // Quantity Selection
    const val Pcs: Int = 5
    const val Up: Int = 1
    const val Down: Int = 2
    const val Kg: Int = 1
    const val Gm: Int = 0
    const val Ltr: Int = 2
    const val ML: Int = 3
    const val NONE: Int = 5

    // Quantity Merged
    const val None: Int = 0
    const val Dozen: Int = 4

    // Operation Type
    const val ADD_TO_CART: Int = 0

    const val SCALE_WITH_PRINTER: Int = 0
    const val WEIGHING_SCALE: Int = 0

    // Category, Label, Printer Item Format
    const val BARCODE: Int = 1
    const val BOTH_NAME_BARCODE: Int = 2

    // Label Visibility
    const val LABEL_TYPE_1: Int = 0
    const val LABEL_TYPE_2: Int = 1

    // Label Header Footer Visibility
    const val TYPE_1: Int = 1
    const val TYPE_2: Int = 2

    // Print Count
    const val DEFAULT_PRINT_COUNT: Int = 1

    // Status
    const val ACTIVE: Int = 1

    // Response Wait
    const val TOAST_TIME: Int = 1500

    /**
     * This P_ numbering and the PAYMENT MODES block below give different numbers to the same mode.
     * For example, credit card is 4 here and 3 below, so a stored value must be read with the
     * scheme that wrote it.
     */
    const val P_CASH: Int = 0
    const val P_CHEQUE: Int = 1
    const val P_BANK: Int = 2
    const val P_CREDIT_CARD: Int = 4
    const val P_DEBIT_CARD: Int = 3
    const val P_PAYTM: Int = 5
    const val P_GPAY: Int = 6
    const val P_UPI : Int = 7
    const val P_OTHER : Int = 8
    const val P_PHONEPE : Int = 9


    // PAYMENT MODES
    const val CREDIT_CARD: Int = 3
    const val DEBIT_CARD: Int = 2
    const val PAYTM: Int = 4
    const val GPAY: Int = 5
    const val UPI: Int = 6
    const val PHONEPE: Int = 8
    const val OTHER: Int = 1
    const val PAYMENT_OTHER: Int = 7


    // Device Type
    const val INCH_2_32: Int = 0
    const val INCH_3_48: Int = 1

    // Print Char
    const val PRINT_CHAR_32: Int = 32
    const val PRINT_CHAR_48: Int = 48

    // Printer Scanner Scale Type
    const val PRINTER: Int = 1
    const val INTERNAL: Int = 0
    const val CONNECT_SCALE: Int = 2
    const val CONNECT_PRINTER: Int = 3
    const val CONNECT_SCANNER: Int = 4

    // Read Type Scanner
    const val SCANNER: Int = 2

    const val INTERNAL_LED: Int = 4
    const val LCD_NONE: Int = 3

    const val GRAPHICAL: Int = 1


    // Message types sent from the BluetoothService Handler
    const val MESSAGE_STATE_CHANGE: Int = 1
    const val MESSAGE_READ: Int = 2
    const val MESSAGE_WRITE: Int = 3
    const val MESSAGE_DEVICE_NAME: Int = 4
    const val MESSAGE_TOAST: Int = 5
    const val MESSAGE_LOG: Int = 6
    const val MESSAGE_READ_BARCODE: Int = 7

    // Key names received from the BluetoothService Handler
    const val DEVICE_NAME: String = "device_name"
    const val DEVICE_ADDRESS: String = "device_address"


    // The file that DbHelper opens, wherever the system keeps this app's databases.
    val DBPath: String get() = App.appContext.getDatabasePath(Constant.DATABASE_NAME).path


    const val PRINT_CUTTER: String = "1D5600"

    /**
     * An array stays mutable even behind val, so every user shares these same one-byte arrays, and
     * writing into one changes it for all of them.
     */
    val LCD_START: ByteArray = byteArrayOf(0xFC.toByte())
    val LCD_END: ByteArray = byteArrayOf(0xFD.toByte())

    const val WEIGHING_START_CHAR: Int = 10
    const val WEIGHING_END_CHAR: Int = 99

    // Colors
    const val YELLOW = 2
    const val WHITE = 4
    const val GREEN = 0
    const val RED = 1
    const val BLUE = 3


    /**
     * A new array is built on each read. From SDK 31 the Bluetooth scan and connect permissions
     * are listed alongside coarse location, while older versions list only coarse location. For
     * example, SDK 30 yields one entry and SDK 33 yields three.
     */
    val permissionsUniversal: Array<String>
        get() {
            return if (Build.VERSION.SDK_INT >= 31) {
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            } else {
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }


    /**
     * It is empty until some screen sets it, and any caller may overwrite it, so it holds whatever
     * value was set last.
     */
    var WHICH_SCREEN: String = ""
    /**
     * The var's own setter already takes the JVM name setWHICH_SCREEN, so this function is renamed
     * for Java callers to avoid the clash. From Kotlin, both assign the same field.
     */
    @JvmName("setWHICH_SCREENJava") fun setWHICH_SCREEN(screen: String) { WHICH_SCREEN = screen }

    // Intent extras
    const val EXTRA_STOCK_DATA: String = "stock_data"
    const val EXTRA_POSITION: String = "position"
    const val EXTRA_START_DATE: String = "start_date"
    const val EXTRA_END_DATE: String = "end_date"
    const val EXTRA_CATEGORY_DATA: String = "category_data"
    const val EXTRA_PURCHASE_DATA: String = "purchase_data"
    const val EXTRA_EXPENSE_DATA: String = "expense_data"
    const val EXTRA_PRODUCT_DATA: String = "product_data"
    const val EXTRA_VENDOR_DATA: String = "vendor_data"
    const val EXTRA_CART_DATA: String = "cart_data"
    const val EXTRA_CUSTOMER_DATA: String = "customer_data"
    const val EXTRA_PAYMENT_DATA: String = "payment_data"
    const val EXTRA_BILLING_DATA: String = "billing_data"
    const val EXTRA_SALES_RETURN_DATA: String = "sales_return_data"
    const val EXTRA_PURCHASE_RETURN_DATA: String = "purchase_return_data"
    const val EXTRA_OPERATION_TYPE: String = "operation_type"
    const val EXTRA_TOTAL_ITEMS: String = "total_items"
    const val EXTRA_TOTAL_GST: String = "total_gst"
    const val EXTRA_TOTAL_CESS: String = "total_cess"
    const val EXTRA_TOTAL: String = "total"


    //Customer
    const val LIMIT: Int = 20
    const val DELETE_SINGLE: Int = 0
    const val DELETE_FILTERED: Int = 1
    const val DELETE_ALL: Int = 2
    const val ALL: Int = 1
    /**
     * These strings match SQL's ORDER BY direction keywords exactly, in upper case.
     */
    const val ASC: String = "ASC"
    const val DESC: String = "DESC"
    /**
     * These are Ints, not Booleans, so any value other than 0 or 1 matches neither.
     */
    const val FALSE: Int = 0
    const val TRUE: Int = 1
}

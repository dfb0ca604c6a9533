/*
 * Keeps the app's settings as typed properties backed by the default SharedPreferences. These
 * cover licence and login state, paired scale, printer and scanner details, receipt header and
 * footer text, tax names, barcode label options and the chosen billing department. Each getter
 * reads one key with its own fallback, and each setter writes that key through an editor and
 * apply(). The single SharedPreferences handle lives in the companion and is set whenever an
 * instance is constructed, normally through the lazily created instance, which must exist before
 * any companion member reads the handle. A few getters do more than read: some flags reset
 * themselves on first read, currency is padded, and the department is parsed from JSON.
 */
package com.alrelix.developer.biller.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import com.alrelix.developer.biller.App
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.pojo.DepartmentData
import com.alrelix.developer.biller.pojo.UserData

/**
 * The Context opens the preferences in init and resolves fallback strings, string arrays and the
 * default orientation. Those lookups run on every read of the matching property, even when a value
 * is stored, because Kotlin evaluates the fallback argument before getString or getInt is called.
 */
class PreferenceUtils(private val mContext: Context) {
    /**
     * Reads as an empty string when nothing is stored. Passing null to this setter, or to any
     * other nullable String setter here, removes the key under SharedPreferences.Editor rules, so
     * the next read returns the fallback again.
     */
    var licenceValidity: String?
        get() = DEFAULT_PREF.getString(LICENCE_VALIDITY, "")
        set(validity) {
            // apply() updates the in-memory values before it returns and writes to disk in the
            // background, so a read straight after this call already sees the new value.
            DEFAULT_PREF.edit().putString(LICENCE_VALIDITY, validity).apply()
        }
    var licenceStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(LICENCE_STATUS, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(LICENCE_STATUS, status).apply()
        }
    var loginStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(LOGIN_STATUS, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(LOGIN_STATUS, status).apply()
        }
    /**
     * Shares the USER_ID key with userData, so writing either property changes what the other
     * reports.
     */
    var userId: Int
        get() = DEFAULT_PREF.getInt(USER_ID, 0)
        set(id) {
            DEFAULT_PREF.edit().putInt(USER_ID, id).apply()
        }
    var userData: UserData
        get() {
            // A new UserData is built on each call. A missing id reads as 0 and missing names and
            // email read as empty strings, and the returned object does not follow later writes.
            val data = UserData()
            data.userId = DEFAULT_PREF.getInt(USER_ID, 0)
            data.firstName = DEFAULT_PREF.getString(FIRST_NAME, "")
            data.lastName = DEFAULT_PREF.getString(LAST_NAME, "")
            data.email = DEFAULT_PREF.getString(EMAIL, "")
            return data
        }
        set(data) {
            // All four keys go through one editor and one apply(), so they become visible together
            // instead of one at a time.
            val editor = DEFAULT_PREF.edit()
            editor.putInt(USER_ID, data.userId)
            editor.putString(FIRST_NAME, data.firstName)
            editor.putString(LAST_NAME, data.lastName)
            editor.putString(EMAIL, data.email)
            editor.apply()
        }
    /**
     * Start and end are stored as plain ints with defaults of 10 and 99. Nothing here checks that
     * start is below end.
     */
    var weighingStartChar: Int
        get() = DEFAULT_PREF.getInt(WEIGHING_START_CHAR, 10)
        set(value) {
            DEFAULT_PREF.edit().putInt(WEIGHING_START_CHAR, value).apply()
        }
    var weighingEndChar: Int
        get() = DEFAULT_PREF.getInt(WEIGHING_END_CHAR, 99)
        set(value) {
            DEFAULT_PREF.edit().putInt(WEIGHING_END_CHAR, value).apply()
        }
    /**
     * The name and address of each device (scale, printer and scanner) are separate keys, so
     * updating one leaves its partner unchanged. Each reads as an empty string when unset.
     */
    var weighingScaleName: String?
        get() = DEFAULT_PREF.getString(WEIGHING_SCALE_NAME, "")
        set(name) {
            DEFAULT_PREF.edit().putString(WEIGHING_SCALE_NAME, name).apply()
        }
    var weighingScaleAddress: String?
        get() = DEFAULT_PREF.getString(WEIGHING_SCALE_ADDRESS, "")
        set(address) {
            DEFAULT_PREF.edit().putString(WEIGHING_SCALE_ADDRESS, address).apply()
        }
    var printerName: String?
        get() = DEFAULT_PREF.getString(PRINTER_NAME, "")
        set(printerName) {
            DEFAULT_PREF.edit().putString(PRINTER_NAME, printerName).apply()
        }
    var printerAddress: String?
        get() = DEFAULT_PREF.getString(PRINTER_ADDRESS, "")
        set(printerAddress) {
            DEFAULT_PREF.edit().putString(PRINTER_ADDRESS, printerAddress).apply()
        }
    var scannerName: String?
        get() = DEFAULT_PREF.getString(SCANNER_NAME, "")
        set(scannerName) {
            DEFAULT_PREF.edit().putString(SCANNER_NAME, scannerName).apply()
        }
    var scannerAddress: String?
        get() = DEFAULT_PREF.getString(SCANNER_ADDRESS, "")
        set(scannerAddress) {
            DEFAULT_PREF.edit().putString(SCANNER_ADDRESS, scannerAddress).apply()
        }
    /**
     * Auto-connect and the Bluetooth status are independent flags, and both default to false.
     */
    var autoConnectBluetooth: Boolean
        get() = DEFAULT_PREF.getBoolean(AUTO_CONNECT_BLUETOOTH, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(AUTO_CONNECT_BLUETOOTH, status).apply()
        }
    var bluetoothStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(BLUETOOTH_STATUS, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(BLUETOOTH_STATUS, status).apply()
        }
    var connectionType: Int
        get() = DEFAULT_PREF.getInt(CONNECTION_TYPE, 0)
        set(id) {
            DEFAULT_PREF.edit().putInt(CONNECTION_TYPE, id).apply()
        }
    /**
     * getString is seen by Kotlin as returning a nullable String, so the elvis keeps the declared
     * non-null type. A missing key already yields "-" through the default argument. The setter
     * takes a non-null String, so this key cannot be removed through it.
     */
    var printDivider: String
        get() = DEFAULT_PREF.getString(PRINT_DIVIDER, "-") ?: "-"
        set(name) {
            DEFAULT_PREF.edit().putString(PRINT_DIVIDER, name).apply()
        }
    var currency: String?
        get() {
            // TextUtils.isEmpty treats null and "" alike, so both pass through unpadded. For
            // example, a stored "Rs" reads as " Rs " (length 4), while an unset key reads as "".
            // Writing the padded result back stores the spaces, and the next read adds another
            // pair.
            val string: String? = DEFAULT_PREF.getString(CURRENCY, "")
            // A non-empty currency is padded with a space on each side
            return if (!TextUtils.isEmpty(string)) " ${string} " else string
        }
        set(currency) {
            DEFAULT_PREF.edit().putString(CURRENCY, currency).apply()
        }
    var qtyEditableEnabled: Boolean
        get() = DEFAULT_PREF.getBoolean(QTY_EDITABLE_ENABLED, false)
        set(id) {
            DEFAULT_PREF.edit().putBoolean(QTY_EDITABLE_ENABLED, id).apply()
        }
    var qtyUpdationEnabled: Boolean
        get() = DEFAULT_PREF.getBoolean(QTY_UPDATION_ENABLED, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(QTY_UPDATION_ENABLED, status).apply()
        }
    var rateUpdationEnabled: Boolean
        get() = DEFAULT_PREF.getBoolean(RATE_UPDATION_ENABLED, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(RATE_UPDATION_ENABLED, status).apply()
        }
    /**
     * The company fallbacks come from string resources and are resolved on each read. Setting null
     * removes the key so later reads show the resource text again, while setting "" keeps an empty
     * value that the fallback never replaces.
     */
    var companyName: String?
        get() = DEFAULT_PREF.getString(COMPANY_NAME, mContext.getString(R.string.goldfield_technology))
        set(name) {
            DEFAULT_PREF.edit().putString(COMPANY_NAME, name).apply()
        }
    var companyAddress: String?
        get() = DEFAULT_PREF.getString(COMPANY_ADDRESS, mContext.getString(R.string.goldfield_address))
        set(address) {
            DEFAULT_PREF.edit().putString(COMPANY_ADDRESS, address).apply()
        }
    var companyEmail: String?
        get() = DEFAULT_PREF.getString(COMPANY_EMAIL, mContext.getString(R.string.goldfield_email1))
        set(email) {
            DEFAULT_PREF.edit().putString(COMPANY_EMAIL, email).apply()
        }
    var companyNumber: String?
        get() = DEFAULT_PREF.getString(COMPANY_NUMBER, mContext.getString(R.string.goldfield_name_number))
        set(number) {
            DEFAULT_PREF.edit().putString(COMPANY_NUMBER, number).apply()
        }
    /**
     * The image reads as an empty string when unset. The show-name and show-logo toggles below
     * default to false and are stored apart from the name and image themselves.
     */
    var companyImage: String?
        get() = DEFAULT_PREF.getString(COMPANY_IMAGE, "")
        set(image) {
            DEFAULT_PREF.edit().putString(COMPANY_IMAGE, image).apply()
        }
    var showCompanyName: Boolean
        get() = DEFAULT_PREF.getBoolean(SHOW_COMPANY_NAME, false)
        set(name) {
            DEFAULT_PREF.edit().putBoolean(SHOW_COMPANY_NAME, name).apply()
        }
    var showCompanyLogo: Boolean
        get() = DEFAULT_PREF.getBoolean(SHOW_LOGO, false)
        set(logo) {
            DEFAULT_PREF.edit().putBoolean(SHOW_LOGO, logo).apply()
        }
    /**
     * The title and taxName both fall back to the same R.string.gst resource, but they use
     * separate keys, so changing one leaves the other at its own value.
     */
    var gstNumberTitle: String?
        get() = DEFAULT_PREF.getString(GST_NUMBER_TITLE, mContext.resources.getString(R.string.gst))
        set(title) {
            DEFAULT_PREF.edit().putString(GST_NUMBER_TITLE, title).apply()
        }
    var gstNumber: String?
        get() = DEFAULT_PREF.getString(GST_NUMBER, "")
        set(gst) {
            DEFAULT_PREF.edit().putString(GST_NUMBER, gst).apply()
        }
    /**
     * The id defaults to 1, matching the fallback entry at index 1 of scale_units used by
     * scaleUnit. The id and the text are separate keys and stay in step only when callers set
     * both.
     */
    var scaleUnitId: Int
        get() = DEFAULT_PREF.getInt(SCALE_UNIT_ID, 1)
        set(id) {
            DEFAULT_PREF.edit().putInt(SCALE_UNIT_ID, id).apply()
        }
    /**
     * The array index is evaluated on every read, even when a unit is stored. If scale_units has
     * fewer than two entries, any read throws ArrayIndexOutOfBoundsException.
     */
    var scaleUnit: String?
        get() = DEFAULT_PREF.getString(SCALE_UNIT, mContext.resources.getStringArray(R.array.scale_units)[1])
        set(unit) {
            DEFAULT_PREF.edit().putString(SCALE_UNIT, unit).apply()
        }
    var roundingId: Int
        get() = DEFAULT_PREF.getInt(ROUNDING_ID, 0)
        set(id) {
            DEFAULT_PREF.edit().putInt(ROUNDING_ID, id).apply()
        }
    /**
     * Pairs with roundingId the same way scaleUnit pairs with scaleUnitId, here at index 0 of
     * rounding_types. The stored key is "rounding_unit".
     */
    var rounding: String?
        get() = DEFAULT_PREF.getString(ROUNDING, mContext.resources.getStringArray(R.array.rounding_types)[0])
        set(rounding) {
            DEFAULT_PREF.edit().putString(ROUNDING, rounding).apply()
        }
    var weightColor: Int
        get() = DEFAULT_PREF.getInt(WEIGHT_COLOR, 0)
        set(color) {
            DEFAULT_PREF.edit().putInt(WEIGHT_COLOR, color).apply()
        }
    var languageId: Int
        get() = DEFAULT_PREF.getInt(LANGUAGE_ID, 0)
        set(id) {
            DEFAULT_PREF.edit().putInt(LANGUAGE_ID, id).apply()
        }
    /**
     * Pairs with languageId: both default to the first entry, index 0, of language_type.
     */
    var language: String?
        get() = DEFAULT_PREF.getString(LANGUAGE, mContext.resources.getStringArray(R.array.language_type)[0])
        set(language) {
            DEFAULT_PREF.edit().putString(LANGUAGE, language).apply()
        }
    /**
     * The header, sub-header and footer setters take non-null Strings, so these keys cannot be
     * removed through them. Storing "" keeps the line empty; for example, an empty header never
     * falls back to "SAMPLE STORE".
     */
    var printHeader: String
        get() = DEFAULT_PREF.getString(PRINT_HEADER, "SAMPLE STORE") ?: "SAMPLE STORE"
        set(header) {
            DEFAULT_PREF.edit().putString(PRINT_HEADER, header).apply()
        }
    var printSubHeader1: String
        get() = DEFAULT_PREF.getString(PRINT_SUB_HEADER1, "SAMPLE CITY") ?: "SAMPLE CITY"
        set(subHeader) {
            DEFAULT_PREF.edit().putString(PRINT_SUB_HEADER1, subHeader).apply()
        }
    var printSubHeader2: String
        get() = DEFAULT_PREF.getString(PRINT_SUB_HEADER2, "") ?: ""
        set(subHeader) {
            DEFAULT_PREF.edit().putString(PRINT_SUB_HEADER2, subHeader).apply()
        }
    var printSubHeader3: String
        get() = DEFAULT_PREF.getString(PRINT_SUB_HEADER3, "") ?: ""
        set(subHeader) {
            DEFAULT_PREF.edit().putString(PRINT_SUB_HEADER3, subHeader).apply()
        }
    var printSubHeader4: String
        get() = DEFAULT_PREF.getString(PRINT_SUB_HEADER4, "") ?: ""
        set(subHeader) {
            DEFAULT_PREF.edit().putString(PRINT_SUB_HEADER4, subHeader).apply()
        }
    var printFooter1: String
        get() = DEFAULT_PREF.getString(PRINT_FOOTER1, "THANKS VISIT AGAIN") ?: "THANKS VISIT AGAIN"
        set(footer) {
            DEFAULT_PREF.edit().putString(PRINT_FOOTER1, footer).apply()
        }
    var printFooter2: String
        get() = DEFAULT_PREF.getString(PRINT_FOOTER2, "") ?: ""
        set(footer) {
            DEFAULT_PREF.edit().putString(PRINT_FOOTER2, footer).apply()
        }
    var printFooter3: String
        get() = DEFAULT_PREF.getString(PRINT_FOOTER3, "") ?: ""
        set(footer) {
            DEFAULT_PREF.edit().putString(PRINT_FOOTER3, footer).apply()
        }
    var printFooter4: String
        get() = DEFAULT_PREF.getString(PRINT_FOOTER4, "") ?: ""
        set(footer) {
            DEFAULT_PREF.edit().putString(PRINT_FOOTER4, footer).apply()
        }
    /**
     * Defaults to 1 until a count is stored.
     */
    var printCount: Int
        get() = DEFAULT_PREF.getInt(PRINT_COUNT, 1)
        set(count) {
            DEFAULT_PREF.edit().putInt(PRINT_COUNT, count).apply()
        }
    /**
     * This flag is read-only as a property. Writes go through setStockUpdationStatusStatus below,
     * which uses the same STOCK_UPDATION key.
     */
    val stockUpdationStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(STOCK_UPDATION, false)
    fun setStockUpdationStatusStatus(status: Boolean) {
        DEFAULT_PREF.edit().putBoolean(STOCK_UPDATION, status).apply()
    }
    var stockNotAvailableStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(STOCK_NOT_AVAILABLE, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(STOCK_NOT_AVAILABLE, status).apply()
        }
    var hsnCompulsoryStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(HSN_COMPULSORY, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(HSN_COMPULSORY, status).apply()
        }
    // The first* flags are true only on their first read, then stored as false
    val firstClearStatus: Boolean
        get() {
            // The reset is applied in memory before the value is returned, so a second read
            // moments later in the same process already returns false. A read made only for
            // display or logging also uses up the true.
            val first = DEFAULT_PREF.getBoolean(FIRST_CLEAR, true)
            if (first) {
                DEFAULT_PREF.edit().putBoolean(FIRST_CLEAR, false).apply()
            }
            return first
        }
    val firstAddToCartStatus: Boolean
        get() {
            // Each one-shot flag has its own key, so consuming one leaves the others still true.
            val first = DEFAULT_PREF.getBoolean(FIRST_ADD_TO_CART, true)
            if (first) {
                DEFAULT_PREF.edit().putBoolean(FIRST_ADD_TO_CART, false).apply()
            }
            return first
        }
    val firstCheckoutStatus: Boolean
        get() {
            val first = DEFAULT_PREF.getBoolean(FIRST_CHECKOUT, true)
            if (first) {
                DEFAULT_PREF.edit().putBoolean(FIRST_CHECKOUT, false).apply()
            }
            return first
        }
    val firstReconnectStatus: Boolean
        get() {
            val first = DEFAULT_PREF.getBoolean(FIRST_RECONNECT, true)
            if (first) {
                DEFAULT_PREF.edit().putBoolean(FIRST_RECONNECT, false).apply()
            }
            return first
        }
    var billPrintType: String?
        get() = DEFAULT_PREF.getString(BILL_TYPE, mContext.resources.getString(R.string.type_2))
        set(check) {
            DEFAULT_PREF.edit().putString(BILL_TYPE, check).apply()
        }
    /**
     * Unlike most flags here, this one and showImageStatus default to true, so a fresh install
     * reports true until false is stored.
     */
    var clearDBStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(CLEAR_DB_STATUS, true)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(CLEAR_DB_STATUS, status).apply()
        }
    var showImageStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(SHOW_IMAGE, true)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(SHOW_IMAGE, status).apply()
        }
    /**
     * Stored as a plain int choice that defaults to 0. The same holds for the discount,
     * add-to-cart, cart-update and tax type settings that follow.
     */
    var showProductNameBarcode: Int
        get() = DEFAULT_PREF.getInt(SHOW_NAME_BARCODE, 0)
        set(type) {
            DEFAULT_PREF.edit().putInt(SHOW_NAME_BARCODE, type).apply()
        }
    var discountType: Int
        get() = DEFAULT_PREF.getInt(DISCOUNT_TYPE, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(DISCOUNT_TYPE, value).apply()
        }
    var addToCartType: Int
        get() = DEFAULT_PREF.getInt(ADD_TO_CART_TYPE, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(ADD_TO_CART_TYPE, value).apply()
        }
    var cartItemUpdationType: Int
        get() = DEFAULT_PREF.getInt(CART_ITEM_UPDATION, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(CART_ITEM_UPDATION, value).apply()
        }
    var taxType: Int
        get() = DEFAULT_PREF.getInt(TAX_TYPE, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(TAX_TYPE, value).apply()
        }
    /**
     * The tax name falls back to R.string.gst and the extra tax name to R.string.cess, each
     * resolved on every read.
     */
    var taxName: String?
        get() = DEFAULT_PREF.getString(TAX_NAME, mContext.resources.getString(R.string.gst))
        set(value) {
            DEFAULT_PREF.edit().putString(TAX_NAME, value).apply()
        }
    var extraTaxName: String?
        get() = DEFAULT_PREF.getString(EXTRA_TAX_NAME, mContext.resources.getString(R.string.cess))
        set(value) {
            DEFAULT_PREF.edit().putString(EXTRA_TAX_NAME, value).apply()
        }
    var printerType: Int
        get() = DEFAULT_PREF.getInt(PRINTER_TYPE, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(PRINTER_TYPE, value).apply()
        }
    var printingType: Int
        get() = DEFAULT_PREF.getInt(PRINTING_TYPE, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(PRINTING_TYPE, value).apply()
        }
    /**
     * Defaults to 32. The printer and printing types above default to 0.
     */
    var printCharCount: Int
        get() = DEFAULT_PREF.getInt(PRINT_CHAR_COUNT, 32)
        set(value) {
            DEFAULT_PREF.edit().putInt(PRINT_CHAR_COUNT, value).apply()
        }
    var reportFileType: Int
        get() = DEFAULT_PREF.getInt(REPORT_FILE_TYPE, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(REPORT_FILE_TYPE, value).apply()
        }
    /**
     * Defaults to 3, unlike the neighbouring int settings, which default to 0.
     */
    var backLCDType: Int
        get() = DEFAULT_PREF.getInt(BACK_LCD_TYPE, 3)
        set(value) {
            DEFAULT_PREF.edit().putInt(BACK_LCD_TYPE, value).apply()
        }
    var commDeviceName: String?
        get() = DEFAULT_PREF.getString(COMM_DEVICE_NAME, "")
        set(value) {
            DEFAULT_PREF.edit().putString(COMM_DEVICE_NAME, value).apply()
        }
    var autoBarcodeGenerateStatus: Boolean
        get() = DEFAULT_PREF.getBoolean(AUTO_BARCODE_GENERATE, false)
        set(status) {
            DEFAULT_PREF.edit().putBoolean(AUTO_BARCODE_GENERATE, status).apply()
        }
    /**
     * Until a value is stored, the fallback comes from Utils.getDefaultOrientation with this
     * instance's Context, computed on each read.
     */
    var appOrientation: Int
        get() = DEFAULT_PREF.getInt(APP_ORIENTATION, Utils.getDefaultOrientation(mContext))
        set(orientation) {
            DEFAULT_PREF.edit().putInt(APP_ORIENTATION, orientation).apply()
        }
    val billingDepartment: DepartmentData
        get() {
            // A new object is parsed on each read, with null as the fallback for a missing key. If
            // parsing throws, or returns null so that the as-cast to a non-null type throws, the
            // catch logs the error and returns an empty DepartmentData(). Callers therefore never
            // receive null.
            return try {
                Utils.getObjectFromJson(DEFAULT_PREF.getString(BILLING_DEPARTMENT, null), DepartmentData::class.java) as DepartmentData
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                DepartmentData()
            }
        }
    /**
     * Takes the already serialised JSON text, not a DepartmentData. Text that the getter cannot
     * turn into a DepartmentData makes every read fall back to an empty one, and null removes the
     * key.
     */
    fun setBillingDepartment(department: String?) {
        DEFAULT_PREF.edit().putString(BILLING_DEPARTMENT, department).apply()
    }
    var cashDrawerType: Int
        get() = DEFAULT_PREF.getInt(CASH_DRAWER_TYPE, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(CASH_DRAWER_TYPE, value).apply()
        }
    /**
     * Defaults to 2, and the auto-cutter flag below defaults to true.
     */
    var lineFeedCount: Int
        get() = DEFAULT_PREF.getInt(LINE_FEED_COUNT, 2)
        set(count) {
            DEFAULT_PREF.edit().putInt(LINE_FEED_COUNT, count).apply()
        }
    var autoCutterPrint: Boolean
        get() = DEFAULT_PREF.getBoolean(AUTO_CUTTER_PRINT, true)
        set(flag) {
            DEFAULT_PREF.edit().putBoolean(AUTO_CUTTER_PRINT, flag).apply()
        }

    /**
     * This writes the same PRINT_CATEGORY_COUPON key that getPrintCategoryCoupon reads.
     */
    fun setPrintCategoryCoupon(flag: Boolean) {
        DEFAULT_PREF.edit().putBoolean(PRINT_CATEGORY_COUPON, flag).apply()
    }

    /**
     * Read-only counterpart of setPrintCategoryCoupon, defaulting to false.
     */
    val printCategoryCoupon: Boolean get() = DEFAULT_PREF.getBoolean(PRINT_CATEGORY_COUPON, false)

    var isCessApplicable: Boolean
        get() = DEFAULT_PREF.getBoolean(IS_CESS_APPLICABLE, false)
        set(flag) {
            DEFAULT_PREF.edit().putBoolean(IS_CESS_APPLICABLE, flag).apply()
        }
    /**
     * Defaults to true, so the payment type shows until it is turned off.
     */
    var showPaymentTypePrint: Boolean
        get() = DEFAULT_PREF.getBoolean(PAYMENT_TYPE_PRINT, true)
        set(flag) {
            DEFAULT_PREF.edit().putBoolean(PAYMENT_TYPE_PRINT, flag).apply()
        }
    var labelPrintType: Int
        get() = DEFAULT_PREF.getInt(LABEL_TYPE, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(LABEL_TYPE, value).apply()
        }
    var barcodePrinting: Boolean
        get() = DEFAULT_PREF.getBoolean(BARCODE_PRINTING, false)
        set(value) {
            DEFAULT_PREF.edit().putBoolean(BARCODE_PRINTING, value).apply()
        }
    /**
     * Barcode height, width, HRI position and type default to 50, 3, 2 and 8, and the print count
     * defaults to 1. All are stored as given, with no range check.
     */
    var barcodeHeight: Int
        get() = DEFAULT_PREF.getInt(BARCODE_HEIGHT, 50)
        set(value) {
            DEFAULT_PREF.edit().putInt(BARCODE_HEIGHT, value).apply()
        }
    var barcodeWidth: Int
        get() = DEFAULT_PREF.getInt(BARCODE_WIDTH, 3)
        set(value) {
            DEFAULT_PREF.edit().putInt(BARCODE_WIDTH, value).apply()
        }
    var barcodeHriPosition: Int
        get() = DEFAULT_PREF.getInt(BARCODE_HRI_POSITION, 2)
        set(value) {
            DEFAULT_PREF.edit().putInt(BARCODE_HRI_POSITION, value).apply()
        }
    var barcodeType: Int
        get() = DEFAULT_PREF.getInt(BARCODE_TYPE, 8)
        set(value) {
            DEFAULT_PREF.edit().putInt(BARCODE_TYPE, value).apply()
        }
    var barcodePrintCount: Int
        get() = DEFAULT_PREF.getInt(BARCODE_PRINT_COUNT, 1)
        set(value) {
            DEFAULT_PREF.edit().putInt(BARCODE_PRINT_COUNT, value).apply()
        }
    /**
     * Defaults to 0 and is written only through its setter; nothing here increments it.
     */
    var barcodeCount: Int
        get() = DEFAULT_PREF.getInt(BARCODE_COUNT, 0)
        set(value) {
            DEFAULT_PREF.edit().putInt(BARCODE_COUNT, value).apply()
        }
    /**
     * The three prefixes are independent keys, each reading as an empty string when unset.
     */
    var barcodePrefix1: String?
        get() = DEFAULT_PREF.getString(BARCODE_PREFIX1, "")
        set(value) {
            DEFAULT_PREF.edit().putString(BARCODE_PREFIX1, value).apply()
        }
    var barcodePrefix2: String?
        get() = DEFAULT_PREF.getString(BARCODE_PREFIX2, "")
        set(value) {
            DEFAULT_PREF.edit().putString(BARCODE_PREFIX2, value).apply()
        }
    var barcodePrefix3: String?
        get() = DEFAULT_PREF.getString(BARCODE_PREFIX3, "")
        set(value) {
            DEFAULT_PREF.edit().putString(BARCODE_PREFIX3, value).apply()
        }
    /**
     * The equation text is stored and returned unchanged; nothing here parses it.
     */
    var barcodeEquation: String?
        get() = DEFAULT_PREF.getString(BARCODE_EQUATION, "F600G600A000A000A000A000")
        set(value) {
            DEFAULT_PREF.edit().putString(BARCODE_EQUATION, value).apply()
        }
    /**
     * The rate, amount, manufacturing-date and expiry-date toggles all default to true.
     */
    var showProductRate: Boolean
        get() = DEFAULT_PREF.getBoolean(PRODUCT_RATE, true)
        set(value) {
            DEFAULT_PREF.edit().putBoolean(PRODUCT_RATE, value).apply()
        }
    var showProductAmount: Boolean
        get() = DEFAULT_PREF.getBoolean(PRODUCT_AMOUNT, true)
        set(value) {
            DEFAULT_PREF.edit().putBoolean(PRODUCT_AMOUNT, value).apply()
        }
    var showMfgDate: Boolean
        get() = DEFAULT_PREF.getBoolean(PRODUCT_MFG_DATE, true)
        set(value) {
            DEFAULT_PREF.edit().putBoolean(PRODUCT_MFG_DATE, value).apply()
        }
    var showExpiryDate: Boolean
        get() = DEFAULT_PREF.getBoolean(PRODUCT_EXPIRY_DATE, true)
        set(value) {
            DEFAULT_PREF.edit().putBoolean(PRODUCT_EXPIRY_DATE, value).apply()
        }

    /*
     * Callers also use the Java accessor form on these properties; Kotlin offers it only through
     * functions, whose JVM names differ from the properties' own accessors.
     */
    @JvmName("getAutoBarcodeGenerateStatusJava") fun getAutoBarcodeGenerateStatus(): Boolean = autoBarcodeGenerateStatus
    /**
     * Each of these forwards straight to its property, so fallbacks, currency padding and key
     * removal on null behave exactly as they do through the property. None of them holds state of
     * its own.
     */
    @JvmName("getAutoCutterPrintJava") fun getAutoCutterPrint(): Boolean = autoCutterPrint
    @JvmName("getBillPrintTypeJava") fun getBillPrintType(): String? = billPrintType
    @JvmName("getCashDrawerTypeJava") fun getCashDrawerType(): Int = cashDrawerType
    @JvmName("getCompanyAddressJava") fun getCompanyAddress(): String? = companyAddress
    @JvmName("getCompanyEmailJava") fun getCompanyEmail(): String? = companyEmail
    @JvmName("getCompanyImageJava") fun getCompanyImage(): String? = companyImage
    @JvmName("getCompanyNameJava") fun getCompanyName(): String? = companyName
    @JvmName("getCompanyNumberJava") fun getCompanyNumber(): String? = companyNumber
    @JvmName("getConnectionTypeJava") fun getConnectionType(): Int = connectionType
    @JvmName("getCurrencyJava") fun getCurrency(): String? = currency
    @JvmName("getGstNumberJava") fun getGstNumber(): String? = gstNumber
    @JvmName("getHsnCompulsoryStatusJava") fun getHsnCompulsoryStatus(): Boolean = hsnCompulsoryStatus
    @JvmName("getLicenceStatusJava") fun getLicenceStatus(): Boolean = licenceStatus
    @JvmName("getLicenceValidityJava") fun getLicenceValidity(): String? = licenceValidity
    @JvmName("getLineFeedCountJava") fun getLineFeedCount(): Int = lineFeedCount
    @JvmName("getPrintCharCountJava") fun getPrintCharCount(): Int = printCharCount
    @JvmName("getPrintDividerJava") fun getPrintDivider(): String = printDivider
    @JvmName("getPrintFooter1Java") fun getPrintFooter1(): String = printFooter1
    @JvmName("getPrintFooter2Java") fun getPrintFooter2(): String = printFooter2
    @JvmName("getPrintFooter3Java") fun getPrintFooter3(): String = printFooter3
    @JvmName("getPrintFooter4Java") fun getPrintFooter4(): String = printFooter4
    @JvmName("getPrintHeaderJava") fun getPrintHeader(): String = printHeader
    @JvmName("getPrintSubHeader1Java") fun getPrintSubHeader1(): String = printSubHeader1
    @JvmName("getPrintSubHeader2Java") fun getPrintSubHeader2(): String = printSubHeader2
    @JvmName("getPrintSubHeader3Java") fun getPrintSubHeader3(): String = printSubHeader3
    @JvmName("getPrintSubHeader4Java") fun getPrintSubHeader4(): String = printSubHeader4
    @JvmName("getPrintingTypeJava") fun getPrintingType(): Int = printingType
    @JvmName("getReportFileTypeJava") fun getReportFileType(): Int = reportFileType
    @JvmName("getShowCompanyLogoJava") fun getShowCompanyLogo(): Boolean = showCompanyLogo
    @JvmName("getShowCompanyNameJava") fun getShowCompanyName(): Boolean = showCompanyName
    @JvmName("getShowPaymentTypePrintJava") fun getShowPaymentTypePrint(): Boolean = showPaymentTypePrint
    @JvmName("getTaxTypeJava") fun getTaxType(): Int = taxType
    @JvmName("getUserIdJava") fun getUserId(): Int = userId
    /**
     * Called with parentheses, Kotlin resolves to this function; without them, it resolves to the
     * property of the same name.
     */
    @JvmName("isCessApplicableJava") fun isCessApplicable(): Boolean = isCessApplicable
    /**
     * The setters forward to the property setters, so each write still ends in that property's
     * single apply().
     */
    @JvmName("setBarcodePrintCountJava") fun setBarcodePrintCount(value: Int) { barcodePrintCount = value }
    @JvmName("setCompanyAddressJava") fun setCompanyAddress(value: String?) { companyAddress = value }
    @JvmName("setCompanyEmailJava") fun setCompanyEmail(value: String?) { companyEmail = value }
    @JvmName("setCompanyImageJava") fun setCompanyImage(value: String?) { companyImage = value }
    @JvmName("setCompanyNameJava") fun setCompanyName(value: String?) { companyName = value }
    @JvmName("setCompanyNumberJava") fun setCompanyNumber(value: String?) { companyNumber = value }
    @JvmName("setGstNumberJava") fun setGstNumber(value: String?) { gstNumber = value }
    @JvmName("setLicenceValidityJava") fun setLicenceValidity(value: String?) { licenceValidity = value }
    @JvmName("setLoginStatusJava") fun setLoginStatus(value: Boolean) { loginStatus = value }
    @JvmName("setPrintCountJava") fun setPrintCount(value: Int) { printCount = value }
    @JvmName("setPrintFooter1Java") fun setPrintFooter1(value: String) { printFooter1 = value }
    @JvmName("setPrintFooter2Java") fun setPrintFooter2(value: String) { printFooter2 = value }
    @JvmName("setPrintFooter3Java") fun setPrintFooter3(value: String) { printFooter3 = value }
    @JvmName("setPrintFooter4Java") fun setPrintFooter4(value: String) { printFooter4 = value }
    @JvmName("setPrintHeaderJava") fun setPrintHeader(value: String) { printHeader = value }
    @JvmName("setPrintSubHeader1Java") fun setPrintSubHeader1(value: String) { printSubHeader1 = value }
    @JvmName("setPrintSubHeader2Java") fun setPrintSubHeader2(value: String) { printSubHeader2 = value }
    @JvmName("setPrintSubHeader3Java") fun setPrintSubHeader3(value: String) { printSubHeader3 = value }
    @JvmName("setPrintSubHeader4Java") fun setPrintSubHeader4(value: String) { printSubHeader4 = value }
    @JvmName("setShowCompanyLogoJava") fun setShowCompanyLogo(value: Boolean) { showCompanyLogo = value }
    @JvmName("setShowCompanyNameJava") fun setShowCompanyName(value: Boolean) { showCompanyName = value }
    /**
     * Goes through the userData setter, so it also overwrites USER_ID, which userId reads.
     */
    @JvmName("setUserDataJava") fun setUserData(value: UserData) { userData = value }
    @JvmName("setWeighingEndCharJava") fun setWeighingEndChar(value: Int) { weighingEndChar = value }
    @JvmName("setWeighingStartCharJava") fun setWeighingStartChar(value: Int) { weighingStartChar = value }

    /**
     * Holds the preference keys, the shared SharedPreferences handle and the cached instance.
     */
    companion object {
        /**
         * These strings are the key names saved on the device. Renaming one leaves the old value
         * behind under the old name, and reads fall back to defaults. Each key is read and written
         * with one type only; reading it with a getter of another type throws ClassCastException.
         */
        const val LICENCE_VALIDITY = "licence_validity"
        const val LICENCE_STATUS = "licence_status"
        const val LOGIN_STATUS = "login_status"
        const val USER_ID = "user_id"
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val EMAIL = "email"
        const val WEIGHING_START_CHAR = "weighing_start_char"
        const val WEIGHING_END_CHAR = "weighing_end_char"
        const val WEIGHING_SCALE_NAME = "weighing_scale_name"
        const val WEIGHING_SCALE_ADDRESS = "weighing_scale_address"
        const val PRINTER_NAME = "printer_name"
        const val PRINTER_ADDRESS = "printer_address"
        const val SCANNER_NAME = "scanner_name"
        const val SCANNER_ADDRESS = "scanner_address"
        const val AUTO_CONNECT_BLUETOOTH = "auto_connect_bluetooth"
        const val BLUETOOTH_STATUS = "bluetooth_status"
        const val CONNECTION_TYPE = "connection_type"
        const val PRINT_DIVIDER = "print_divider"
        const val CURRENCY = "currency"
        const val QTY_EDITABLE_ENABLED = "qty_editable_enabled"
        const val QTY_UPDATION_ENABLED = "qty_updation_enabled"
        const val RATE_UPDATION_ENABLED = "rate_updation_enabled"
        const val COMPANY_NAME = "company_name"
        const val COMPANY_ADDRESS = "company_address"
        const val COMPANY_EMAIL = "company_email"
        const val COMPANY_NUMBER = "company_number"
        const val COMPANY_IMAGE = "company_image"
        const val SHOW_COMPANY_NAME = "show_company_name"
        const val SHOW_LOGO = "show_logo"
        const val GST_NUMBER_TITLE = "gst_number_title"
        const val GST_NUMBER = "gst_number"
        const val SCALE_UNIT_ID = "scale_unit_id"
        const val SCALE_UNIT = "scale_unit"
        const val ROUNDING_ID = "rounding_id"
        const val ROUNDING = "rounding_unit"
        const val WEIGHT_COLOR = "weight_color"
        const val LANGUAGE_ID = "language_id"
        const val LANGUAGE = "language"
        const val PRINT_HEADER = "print_header"
        const val PRINT_SUB_HEADER1 = "print_sub_header1"
        const val PRINT_SUB_HEADER2 = "print_sub_header2"
        const val PRINT_SUB_HEADER3 = "print_sub_header3"
        const val PRINT_SUB_HEADER4 = "print_sub_header4"
        const val PRINT_FOOTER1 = "print_footer1"
        const val PRINT_FOOTER2 = "print_footer2"
        const val PRINT_FOOTER3 = "print_footer3"
        const val PRINT_FOOTER4 = "print_footer4"
        const val PRINT_COUNT = "print_count"
        const val STOCK_UPDATION = "stock_updation"
        const val STOCK_NOT_AVAILABLE = "stock_not_available"
        const val HSN_COMPULSORY = "hsn_compulsory"
        const val FIRST_CLEAR = "first_clear"
        const val FIRST_ADD_TO_CART = "first_add_to_cart"
        const val FIRST_CHECKOUT = "first_checkout"
        const val FIRST_RECONNECT = "first_reconnect"
        const val BILL_TYPE = "bill_type"
        const val CLEAR_DB_STATUS = "clear_db_status"
        /**
         * Keys are case-sensitive, and this one has a capital I, so "show_image" would be a
         * separate entry.
         */
        const val SHOW_IMAGE = "show_Image"
        const val SHOW_NAME_BARCODE = "show_name_barcode"
        const val DISCOUNT_TYPE = "discount_type"
        const val ADD_TO_CART_TYPE = "add_to_cart_type"
        const val CART_ITEM_UPDATION = "cart_item_updation"
        const val TAX_TYPE = "tax_type"
        const val TAX_NAME = "tax_name"
        const val EXTRA_TAX_NAME = "extra_tax_name"
        const val PRINTER_TYPE = "printer_type"
        const val PRINTING_TYPE = "printing_type"
        const val PRINT_CHAR_COUNT = "print_char_count"
        const val REPORT_FILE_TYPE = "report_file_type"
        const val BACK_LCD_TYPE = "back_lcd_type"
        const val COMM_DEVICE_NAME = "comm_device_name"
        const val AUTO_BARCODE_GENERATE = "auto_barcode_generate"
        const val APP_ORIENTATION = "app_orientation"
        const val BILLING_DEPARTMENT = "billing_department"
        const val CASH_DRAWER_TYPE = "cash_drawer_type"
        const val LINE_FEED_COUNT = "line_feed_count"
        const val AUTO_CUTTER_PRINT = "auto_cutter_print"
        const val PRINT_CATEGORY_COUPON = "print_category_coupon"
        const val IS_CESS_APPLICABLE = "is_cess_applicable"
        const val PAYMENT_TYPE_PRINT = "payment_type_print"
        const val LABEL_TYPE = "label_type"
        const val BARCODE_PRINTING = "barcode_printing"
        const val BARCODE_HEIGHT = "barcode_height"
        const val BARCODE_WIDTH = "barcode_width"
        const val BARCODE_HRI_POSITION = "barcode_hri_position"
        const val BARCODE_TYPE = "barcode_type"
        const val BARCODE_PRINT_COUNT = "barcode_print_count"
        const val BARCODE_COUNT = "barcode_count"
        const val BARCODE_PREFIX1 = "barcode_prefix1"
        const val BARCODE_PREFIX2 = "barcode_prefix2"
        const val BARCODE_PREFIX3 = "barcode_prefix3"
        const val BARCODE_EQUATION = "barcode_equation"
        const val PRODUCT_RATE = "product_rate"
        const val PRODUCT_AMOUNT = "product_amount"
        const val PRODUCT_MFG_DATE = "product_mfg_date"
        const val PRODUCT_EXPIRY_DATE = "product_expiry_date"
        
        /**
         * Assigned only in init. Touching it before any PreferenceUtils has been constructed
         * throws UninitializedPropertyAccessException, and each new instance reassigns it.
         */
        lateinit var DEFAULT_PREF: SharedPreferences
        /**
         * Holds the key read by isAppInstalledFirstTime. Because it is a var, changing it makes
         * that getter read a different entry.
         */
        var APP_INSTALLED = "app_installed_first_time"
        /**
         * Cache behind instance. Setting it back to null makes the next access construct a new
         * object, which also reassigns DEFAULT_PREF.
         */
        var preferenceUtils: PreferenceUtils? = null
        /**
         * Returns the same cached object as instance.
         */
        @JvmName("getInstanceJava") fun getInstance(): PreferenceUtils = instance

        @JvmStatic
        val instance: PreferenceUtils
            get() {
                // The first access constructs the object with App.appContext, and later accesses
                // return the cached one. The !! below follows an assignment whenever the field was
                // null.
                if (preferenceUtils == null) {
                    preferenceUtils = PreferenceUtils(App.appContext)
                }
                return preferenceUtils!!
            }
        
        val isAppInstalledFirstTime: Boolean
            get() {
                // Uses the same one-shot pattern as the first* flags. Because it reads
                // DEFAULT_PREF, an instance must already exist, for example through instance.
                val first = DEFAULT_PREF.getBoolean(APP_INSTALLED, true)

                if (first) {
                    DEFAULT_PREF.edit().putBoolean(APP_INSTALLED, false).apply()
                }

                return first
            }
    }

    init {
        // getDefaultSharedPreferences opens the package's default preference file, so every
        // instance, whatever its Context, reads and writes the same store.
        DEFAULT_PREF = PreferenceManager.getDefaultSharedPreferences(mContext)
    }
}

/*
 * Stores, queries and deletes bill rows in one SQLite table, obtaining the database from the
 * DbHelper singleton and limiting many queries to the user id read from PreferenceUtils. Every
 * data method follows the same path: open the writable database, build SQL from the column-name
 * strings below while binding dates and customer values as ? parameters, walk the cursor into
 * BillingData objects, ids or counts, and then call closeDb. A caught exception is printed and the
 * method returns its starting value or whatever it has gathered so far. The open database and the
 * latest cursor live in shared fields, so calls on one instance must not overlap. Some readers
 * also attach each bill's sold items from the sold-items manager.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrelix.developer.biller.App
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.utils.PreferenceUtils

/**
 * The context is only used to obtain the DbHelper instance, and the class keeps no other state
 * beyond the shared database and cursor fields.
 */
class BillingManager(context: Context) {

    /**
     * The table name and these five column names are public constants so other code can use the
     * same strings, while the remaining columns below are private to this class.
     */
    companion object {

        /* Table Names */

        const val BillingTable = "BillingTable"

        /* Common Column Names */

        const val department_name = "department_name"
        const val packing_charge = "packing_charge"
        const val delivery_charge = "delivery_charge"
        const val discount_perc = "discount_perc"
        const val total_cess = "total_cess"
    }

    /**
     * Every data method dereferences this helper with !! inside its try block, so a null helper
     * makes that method's query or write fail.
     */
    private val dbHelper: DbHelper? = DbHelper.getInstance(context)
    /**
     * Each data method reassigns this handle at its start, and closeDb closes it at its end, so
     * the handle is open only for the length of one call.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Only read methods assign a cursor, which is why closeDb checks isInitialized first and then
     * isClosed, because a later write call may find the cursor a read method already closed.
     */
    private lateinit var cursor: Cursor

    // Table Columns

    private val bill_id = "bill_id"
    /**
     * These strings are used verbatim as SQL column names and as ContentValues keys, so each must
     * equal the name of the matching column in BillingTable.
     */
    private val user_id = "user_id"
    private val bill_date = "bill_date"
    private val total = "total"
    private val discount = "discount"
    private val bill_amount = "bill_amount"
    private val payment_option_id = "payment_option_id"
    private val payment_option = "payment_option"
    private val customer_name = "customer_name"
    private val customer_number = "customer_number"
    private val is_payment_done = "is_payment_done"
    private val remained_amount = "remained_amount"
    private val vat_perc = "vat_perc"
    private val vat_rs = "vat_rs"
    private val total_gst = "total_gst"
    private val gst_number = "gst_number"
    private val customer_gst_number = "customer_gst_number"
    private val customer_id = "customer_id"

    /**
     * Returns the outstanding credit for one customer number: the sum of remained_amount over this
     * user's bills still marked unpaid. For example, unpaid bills with 150.0 and 50.5 remaining
     * plus a paid bill with 30.0 remaining give 200.5. It returns 0.0 when there is no match or on
     * error.
     */
    fun getTotalCreditAmount(customerNumber: String): Double {

        var creditAmount = 0.0

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // The user id is spliced into the SQL inside quotes, while the customer number is
            // bound through the ? parameter. GROUP BY customer_number can yield at most one row
            // here, because the WHERE clause fixes a single number.
            val selectQuery = "SELECT Sum(" + remained_amount + ") AS " + remained_amount + " FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + is_payment_done + "= '0' AND " + customer_number + "= ? GROUP BY " + customer_number

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(customerNumber))

            // With GROUP BY and no matching rows the query returns no row at all rather than a
            // NULL sum, so moveToFirst is false and creditAmount keeps its 0.0 default.
            if (cursor.moveToFirst()) {
                creditAmount = cursor.getDouble(cursor.getColumnIndex(remained_amount))
            }

        } catch (e: Exception) {
            // The exception is only printed, so callers cannot tell a failed query from a customer
            // who owes nothing.
            e.printStackTrace()
        }

        // closeDb runs after the try block, so it runs both after a successful read and after a
        // caught exception.
        closeDb()

        return creditAmount
    }

    /**
     * Lists this user's unpaid bills that still have a positive remained_amount, with bill_date
     * between startDate and endDate inclusive at both ends. BETWEEN compares the bound strings
     * with the stored values, so the arguments must use the same format as the stored bill_date
     * for the range to select the intended bills.
     */
    fun getAllCreditBillingDataByDate(startDate: String, endDate: String): ArrayList<BillingData> {

        val billingDataArrayList = ArrayList<BillingData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val selectQuery = "SELECT * FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + is_payment_done + "= '0' AND " + remained_amount + "> 0 AND " + bill_date + " BETWEEN ? AND ?"

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            // moveToFirst followed by do/while reads the first row without skipping it, and leaves
            // the list empty when the query matches nothing.
            if (cursor.moveToFirst()) {
                do {
                    // A new BillingData is built for each row. SELECT * returns every column this
                    // mapping reads, so each getColumnIndex call finds its column.
                    val billingData = BillingData()
                    billingData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    billingData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    billingData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                    billingData.total = cursor.getDouble(cursor.getColumnIndex(total))
                    billingData.discountPerc = cursor.getDouble(cursor.getColumnIndex(discount_perc))
                    billingData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    billingData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                    billingData.paymentOptionId = cursor.getInt(cursor.getColumnIndex(payment_option_id))
                    billingData.paymentOption = cursor.getString(cursor.getColumnIndex(payment_option))
                    billingData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    billingData.customerNumber = cursor.getString(cursor.getColumnIndex(customer_number))
                    // is_payment_done is read as an int and passed to setPaymentDone, matching the
                    // '0' the WHERE clause uses for unpaid bills.
                    billingData.setPaymentDone(cursor.getInt(cursor.getColumnIndex(is_payment_done)))
                    billingData.remained_amount = cursor.getDouble(cursor.getColumnIndex(remained_amount))
                    billingData.vatPerc = cursor.getDouble(cursor.getColumnIndex(vat_perc))
                    billingData.vatRs = cursor.getDouble(cursor.getColumnIndex(vat_rs))
                    billingData.totalGst = cursor.getDouble(cursor.getColumnIndex(total_gst))
                    billingData.totalCess = cursor.getDouble(cursor.getColumnIndex(total_cess))
                    billingData.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                    billingData.customerGSTNumber = cursor.getString(cursor.getColumnIndex(customer_gst_number))
                    billingData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    billingData.packingCharge = cursor.getDouble(cursor.getColumnIndex(packing_charge))
                    billingData.deliveryCharge = cursor.getDouble(cursor.getColumnIndex(delivery_charge))
                    billingData.departmentName = cursor.getString(cursor.getColumnIndex(department_name))
                    billingDataArrayList.add(billingData)
                } while (cursor.moveToNext())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billingDataArrayList
    }

    /**
     * Returns every bill of this user within the inclusive date range, sorted by bill_date in the
     * direction given by orderBy.
     */
    fun getFilteredBillingData(
        startDate: String,
        endDate: String,
        orderBy: String
    ): ArrayList<BillingData> {

        val billingDataArrayList = ArrayList<BillingData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // orderBy is pasted into the SQL as text, because a bound ? can stand only for a value
            // and not for a keyword. It must therefore be something SQLite accepts after ORDER BY
            // bill_date, such as ASC, DESC or an empty string.
            val selectQuery = "SELECT * FROM " + BillingTable + " WHERE " +
                    user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " +
                    bill_date + " BETWEEN ? AND ?" +
                    " ORDER BY " + bill_date + " " + orderBy

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            if (cursor.moveToFirst()) {
                do {
                    val billingData = BillingData()
                    billingData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    billingData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    billingData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                    billingData.total = cursor.getDouble(cursor.getColumnIndex(total))
                    billingData.discountPerc = cursor.getDouble(cursor.getColumnIndex(discount_perc))
                    billingData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    billingData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                    billingData.paymentOptionId = cursor.getInt(cursor.getColumnIndex(payment_option_id))
                    billingData.paymentOption = cursor.getString(cursor.getColumnIndex(payment_option))
                    billingData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    billingData.customerNumber = cursor.getString(cursor.getColumnIndex(customer_number))
                    billingData.setPaymentDone(cursor.getInt(cursor.getColumnIndex(is_payment_done)))
                    billingData.remained_amount = cursor.getDouble(cursor.getColumnIndex(remained_amount))
                    billingData.vatPerc = cursor.getDouble(cursor.getColumnIndex(vat_perc))
                    billingData.vatRs = cursor.getDouble(cursor.getColumnIndex(vat_rs))
                    billingData.totalGst = cursor.getDouble(cursor.getColumnIndex(total_gst))
                    billingData.totalCess = cursor.getDouble(cursor.getColumnIndex(total_cess))
                    billingData.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                    billingData.customerGSTNumber =
                        cursor.getString(cursor.getColumnIndex(customer_gst_number))
                    billingData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    billingData.packingCharge = cursor.getDouble(cursor.getColumnIndex(packing_charge))
                    billingData.deliveryCharge =
                        cursor.getDouble(cursor.getColumnIndex(delivery_charge))
                    billingData.departmentName = cursor.getString(cursor.getColumnIndex(department_name))
                    billingDataArrayList.add(billingData)
                } while (cursor.moveToNext())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billingDataArrayList
    }

    /**
     * Collects only the bill ids of this user's bills within the inclusive date range. It selects
     * every column but reads only bill_id from each row.
     */
    fun getFilteredBillingId(startDate: String, endDate: String): ArrayList<Int> {

        val billIdArrayList = ArrayList<Int>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val selectQuery = "SELECT * FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + bill_date + " BETWEEN ? AND ?"

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            if (cursor.moveToFirst()) {
                do {
                    val billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    billIdArrayList.add(billId)
                } while (cursor.moveToNext())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billIdArrayList
    }

    /**
     * Returns this user's bills within the date range where either the name matches without regard
     * to case or the number matches exactly, newest first. A bill stored as ABC with another
     * number still matches customerName abc, and NOCASE folds only ASCII letters.
     */
    fun getFilteredBillingDataByCustomer(
        startDate: String,
        endDate: String,
        customerName: String,
        customerNumber: String
    ): ArrayList<BillingData> {

        val billingDataArrayList = ArrayList<BillingData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val selectQuery = "SELECT * FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance()
                .userId + "' AND (" + customer_name + " = ? COLLATE NOCASE OR " + customer_number + " = ?) AND " + bill_date + " BETWEEN ? AND ? ORDER BY " + bill_date + " DESC"

            // The bound values must follow the order of the ? marks in the query: name, then
            // number, then start date, then end date.
            cursor = sqLiteDatabase.rawQuery(
                selectQuery,
                arrayOf(customerName, customerNumber, startDate, endDate)
            )

            if (cursor.moveToFirst()) {
                do {
                    val billingData = BillingData()
                    billingData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    billingData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    billingData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                    billingData.total = cursor.getDouble(cursor.getColumnIndex(total))
                    billingData.discountPerc = cursor.getDouble(cursor.getColumnIndex(discount_perc))
                    billingData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    billingData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                    billingData.paymentOptionId = cursor.getInt(cursor.getColumnIndex(payment_option_id))
                    billingData.paymentOption = cursor.getString(cursor.getColumnIndex(payment_option))
                    billingData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    billingData.customerNumber =
                        cursor.getString(cursor.getColumnIndex(customer_number))
                    billingData.setPaymentDone(cursor.getInt(cursor.getColumnIndex(is_payment_done)))
                    billingData.remained_amount = cursor.getDouble(cursor.getColumnIndex(remained_amount))
                    billingData.vatPerc = cursor.getDouble(cursor.getColumnIndex(vat_perc))
                    billingData.vatRs = cursor.getDouble(cursor.getColumnIndex(vat_rs))
                    billingData.totalGst = cursor.getDouble(cursor.getColumnIndex(total_gst))
                    billingData.totalCess = cursor.getDouble(cursor.getColumnIndex(total_cess))
                    billingData.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                    billingData.customerGSTNumber =
                        cursor.getString(cursor.getColumnIndex(customer_gst_number))
                    billingData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    billingData.packingCharge = cursor.getDouble(cursor.getColumnIndex(packing_charge))
                    billingData.deliveryCharge =
                        cursor.getDouble(cursor.getColumnIndex(delivery_charge))
                    billingData.departmentName = cursor.getString(cursor.getColumnIndex(department_name))
                    billingDataArrayList.add(billingData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billingDataArrayList
    }

    /**
     * Collects the ids of this user's bills for one customer name within the date range. Unlike
     * getFilteredBillingDataByCustomer, the name comparison here uses the default binary
     * collation, so abc does not match ABC and the number is not consulted.
     */
    fun getFilteredBillingIdAndCustomer(
        startDate: String,
        endDate: String,
        customerName: String
    ): ArrayList<Int> {

        val billIdArrayList = ArrayList<Int>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val selectQuery = "SELECT * FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + customer_name + " = ? AND " + bill_date + " BETWEEN ? AND ?"

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(customerName, startDate, endDate))

            if (cursor.moveToFirst()) {
                do {
                    val billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    billIdArrayList.add(billId)
                } while (cursor.moveToNext())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billIdArrayList
    }

    // reportType groups the bills per day (1), month (2) or year (3)
    fun getOtherSalesReport(
        reportType: Int,
        startDate: String,
        endDate: String
    ): ArrayList<BillingData> {

        // Each result row stands for one day, month or year group rather than for one bill, so its
        // fields hold counts, sums or values taken from a single row of the group.
        val billingDataArrayList = ArrayList<BillingData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val selectQuery: String

            when (reportType) {
                // The three queries differ only in their strftime pattern. bill_id becomes a count
                // of the bills in each group, the money columns are summed, and plain columns such
                // as customer_name or vat_perc take their value from one row of the group, as
                // SQLite does for bare columns. strftime returns NULL for a bill_date it cannot
                // parse, which puts all such bills into a single group.
                1 -> selectQuery =
                    "SELECT Count(" + bill_id + ") AS " + bill_id + "," + user_id + "," + bill_date + ", strftime('%d/%m/%Y'," + bill_date + ") AS \"Time\", Sum(" + total + ") AS " + total + ", Sum(" + discount_perc + ") AS " + discount_perc + ", Sum(" + discount + ") AS " + discount + ", Sum(" + bill_amount + ") AS " + bill_amount + "," + payment_option_id + "," + payment_option + "," + customer_name + "," + customer_number + "," + is_payment_done + ", Sum(" + remained_amount + ") AS " + remained_amount + "," + vat_perc + ", Sum(" + vat_rs + ") AS " + vat_rs + ", Sum(" + total_gst + ") AS " + total_gst + ", Sum(" + total_cess + ") AS " + total_cess + "," + gst_number + "," + customer_gst_number + "," + customer_id + "," + department_name + ", Sum(" + packing_charge + ") AS " + packing_charge + ", Sum(" + delivery_charge + ") AS " + delivery_charge + " FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + bill_date + " BETWEEN ? AND ? Group By \"Time\" ORDER BY " + bill_date + " ASC"
                2 -> selectQuery =
                    "SELECT Count(" + bill_id + ") AS " + bill_id + "," + user_id + "," + bill_date + ", strftime('%m/%Y'," + bill_date + ") AS \"Time\", Sum(" + total + ") AS " + total + ", Sum(" + discount_perc + ") AS " + discount_perc + ", Sum(" + discount + ") AS " + discount + ", Sum(" + bill_amount + ") AS " + bill_amount + "," + payment_option_id + "," + payment_option + "," + customer_name + "," + customer_number + "," + is_payment_done + ", Sum(" + remained_amount + ") AS " + remained_amount + "," + vat_perc + ", Sum(" + vat_rs + ") AS " + vat_rs + ", Sum(" + total_gst + ") AS " + total_gst + ", Sum(" + total_cess + ") AS " + total_cess + "," + gst_number + "," + customer_gst_number + "," + customer_id + "," + department_name + ", Sum(" + packing_charge + ") AS " + packing_charge + ", Sum(" + delivery_charge + ") AS " + delivery_charge + " FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + bill_date + " BETWEEN ? AND ? Group By \"Time\" ORDER BY " + bill_date + " ASC"
                3 -> selectQuery =
                    "SELECT Count(" + bill_id + ") AS " + bill_id + "," + user_id + "," + bill_date + ", strftime('%Y'," + bill_date + ") AS \"Time\", Sum(" + total + ") AS " + total + ", Sum(" + discount_perc + ") AS " + discount_perc + ", Sum(" + discount + ") AS " + discount + ", Sum(" + bill_amount + ") AS " + bill_amount + "," + payment_option_id + "," + payment_option + "," + customer_name + "," + customer_number + "," + is_payment_done + ", Sum(" + remained_amount + ") AS " + remained_amount + "," + vat_perc + ", Sum(" + vat_rs + ") AS " + vat_rs + ", Sum(" + total_gst + ") AS " + total_gst + ", Sum(" + total_cess + ") AS " + total_cess + "," + gst_number + "," + customer_gst_number + "," + customer_id + "," + department_name + ", Sum(" + packing_charge + ") AS " + packing_charge + ", Sum(" + delivery_charge + ") AS " + delivery_charge + " FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + bill_date + " BETWEEN ? AND ? Group By \"Time\" ORDER BY " + bill_date + " ASC"
                else -> selectQuery = ""
            }

            // The same two date bounds are bound whichever report type was chosen.
            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            // Sorting uses each group's bill_date rather than the Time text, because dd/mm/yyyy
            // and mm/yyyy strings do not sort chronologically as plain text.
            if (cursor.moveToFirst()) {
                do {
                    val billingData = BillingData()
                    // For this report, billId carries the number of bills in the group, so three
                    // bills on one day produce a single entry whose billId is 3 and whose total is
                    // the sum of their three totals.
                    billingData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    billingData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    // billDate receives the formatted group label from the Time alias, not a
                    // stored bill date, so it has the day, month or year shape chosen by
                    // reportType.
                    billingData.billDate = cursor.getString(cursor.getColumnIndex("Time"))

                    billingData.total = cursor.getDouble(cursor.getColumnIndex(total))
                    billingData.discountPerc = cursor.getDouble(cursor.getColumnIndex(discount_perc))
                    billingData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    billingData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                    billingData.paymentOptionId = cursor.getInt(cursor.getColumnIndex(payment_option_id))
                    billingData.paymentOption = cursor.getString(cursor.getColumnIndex(payment_option))
                    billingData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    billingData.customerNumber = cursor.getString(cursor.getColumnIndex(customer_number))
                    billingData.setPaymentDone(cursor.getInt(cursor.getColumnIndex(is_payment_done)))
                    billingData.remained_amount = cursor.getDouble(cursor.getColumnIndex(remained_amount))
                    billingData.vatPerc = cursor.getDouble(cursor.getColumnIndex(vat_perc))
                    billingData.vatRs = cursor.getDouble(cursor.getColumnIndex(vat_rs))
                    billingData.totalGst = cursor.getDouble(cursor.getColumnIndex(total_gst))
                    billingData.totalCess = cursor.getDouble(cursor.getColumnIndex(total_cess))
                    billingData.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                    billingData.customerGSTNumber =
                        cursor.getString(cursor.getColumnIndex(customer_gst_number))
                    billingData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    billingData.packingCharge = cursor.getDouble(cursor.getColumnIndex(packing_charge))
                    billingData.deliveryCharge =
                        cursor.getDouble(cursor.getColumnIndex(delivery_charge))
                    billingData.departmentName = cursor.getString(cursor.getColumnIndex(department_name))

                    billingDataArrayList.add(billingData)
                } while (cursor.moveToNext())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billingDataArrayList
    }

    /**
     * Returns every bill of this user within the date range, with its sold items attached. Each
     * bill triggers a separate lookup through the sold-items manager, so the cost grows with the
     * number of bills in the range.
     */
    fun getDetailedBillingData(
        startDate: String,
        endDate: String
    ): ArrayList<BillingData> {

        val billingDataArrayList = ArrayList<BillingData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val selectQuery = "SELECT * FROM " + BillingTable + " WHERE " +
                    user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " +
                    bill_date + " BETWEEN ? AND ?"

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            if (cursor.moveToFirst()) {
                do {
                    val billingData = BillingData()
                    billingData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    billingData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    billingData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                    billingData.total = cursor.getDouble(cursor.getColumnIndex(total))
                    billingData.discountPerc = cursor.getDouble(cursor.getColumnIndex(discount_perc))
                    billingData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    billingData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                    billingData.paymentOptionId = cursor.getInt(cursor.getColumnIndex(payment_option_id))
                    billingData.paymentOption = cursor.getString(cursor.getColumnIndex(payment_option))
                    billingData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    billingData.customerNumber = cursor.getString(cursor.getColumnIndex(customer_number))
                    billingData.setPaymentDone(cursor.getInt(cursor.getColumnIndex(is_payment_done)))
                    billingData.remained_amount = cursor.getDouble(cursor.getColumnIndex(remained_amount))
                    billingData.vatPerc = cursor.getDouble(cursor.getColumnIndex(vat_perc))
                    billingData.vatRs = cursor.getDouble(cursor.getColumnIndex(vat_rs))
                    billingData.totalGst = cursor.getDouble(cursor.getColumnIndex(total_gst))
                    billingData.totalCess = cursor.getDouble(cursor.getColumnIndex(total_cess))
                    billingData.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                    billingData.customerGSTNumber =
                        cursor.getString(cursor.getColumnIndex(customer_gst_number))
                    billingData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    billingData.packingCharge = cursor.getDouble(cursor.getColumnIndex(packing_charge))
                    billingData.deliveryCharge =
                        cursor.getDouble(cursor.getColumnIndex(delivery_charge))
                    billingData.departmentName = cursor.getString(cursor.getColumnIndex(department_name))

                    // The sold-items lookup runs while this method's cursor is still open, and its
                    // result is stored in billingData.soldItems before the bill is added to the
                    // list.
                    val soldItemsManager = MainActivity.getSoldItemsManager(App.appContext)
                    val productsSoldArrayList = soldItemsManager!!.getAllProductsByBillId(billingData.billId)
                    billingData.soldItems = productsSoldArrayList

                    billingDataArrayList.add(billingData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billingDataArrayList
    }

    /**
     * Counts this user's bills within the inclusive date range, applying the same filter as the
     * paged getDetailedBillingData, so callers can compare that count with the number of bills
     * already loaded.
     */
    fun getDetailedBillingDataCount(
        startDate: String,
        endDate: String
    ): Int {

        var count = 0

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // Selecting only bill_id is enough, because the count comes from the number of cursor
            // rows and no column values are read.
            val selectQuery = "SELECT " + bill_id + " FROM " + BillingTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + bill_date + " BETWEEN ? AND ?"

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            if (cursor.moveToFirst()) {
                // getCount is read only after moveToFirst succeeds, so an empty result leaves
                // count at 0.
                count = cursor.getCount()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return count
    }

    /**
     * Returns one page of up to 50 of this user's bills within the date range, each with its sold
     * items attached. loadedRecordCount is the number of rows to skip.
     */
    fun getDetailedBillingData(
        startDate: String,
        endDate: String,
        loadedRecordCount: Int
    ): ArrayList<BillingData> {

        val billingDataArrayList = ArrayList<BillingData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // In SQLite, LIMIT a,b skips a rows and returns at most b. A loadedRecordCount of 100
            // therefore returns the 101st to the 150th matching rows, and fewer than 50 once the
            // end of the matches is reached.
            val selectQuery = "SELECT * FROM " + BillingTable + " WHERE " +
                    user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " +
                    bill_date + " BETWEEN ? AND ? LIMIT " + loadedRecordCount + ",50"

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            if (cursor.moveToFirst()) {
                do {
                    val billingData = BillingData()
                    billingData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    billingData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    billingData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                    billingData.total = cursor.getDouble(cursor.getColumnIndex(total))
                    billingData.discountPerc = cursor.getDouble(cursor.getColumnIndex(discount_perc))
                    billingData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    billingData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                    billingData.paymentOptionId = cursor.getInt(cursor.getColumnIndex(payment_option_id))
                    billingData.paymentOption = cursor.getString(cursor.getColumnIndex(payment_option))
                    billingData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    billingData.customerNumber = cursor.getString(cursor.getColumnIndex(customer_number))
                    billingData.setPaymentDone(cursor.getInt(cursor.getColumnIndex(is_payment_done)))
                    billingData.remained_amount = cursor.getDouble(cursor.getColumnIndex(remained_amount))
                    billingData.vatPerc = cursor.getDouble(cursor.getColumnIndex(vat_perc))
                    billingData.vatRs = cursor.getDouble(cursor.getColumnIndex(vat_rs))
                    billingData.totalGst = cursor.getDouble(cursor.getColumnIndex(total_gst))
                    billingData.totalCess = cursor.getDouble(cursor.getColumnIndex(total_cess))
                    billingData.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                    billingData.customerGSTNumber =
                        cursor.getString(cursor.getColumnIndex(customer_gst_number))
                    billingData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    billingData.packingCharge = cursor.getDouble(cursor.getColumnIndex(packing_charge))
                    billingData.deliveryCharge =
                        cursor.getDouble(cursor.getColumnIndex(delivery_charge))
                    billingData.departmentName = cursor.getString(cursor.getColumnIndex(department_name))

                    // As in the unpaged version, each bill on the page costs one further
                    // sold-items lookup before it is added to the list.
                    val soldItemsManager = MainActivity.getSoldItemsManager(App.appContext)
                    val productsSoldArrayList = soldItemsManager!!.getAllProductsByBillId(billingData.billId)
                    billingData.soldItems = productsSoldArrayList

                    billingDataArrayList.add(billingData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billingDataArrayList
    }

    /**
     * Lists each distinct combination of name, number and GST number found among this user's bills
     * in the date range. A customer whose bills carry two different GST numbers appears twice.
     */
    fun getFilteredUniqueCustomerData(startDate: String, endDate: String): ArrayList<BillingData> {

        val billingDataArrayList = ArrayList<BillingData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val selectQuery = "SELECT DISTINCT " + customer_name + "," + customer_number + "," + customer_gst_number + " FROM " + BillingTable + " WHERE " +
                    user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " +
                    bill_date + " BETWEEN ? AND ?"

            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            if (cursor.moveToFirst()) {
                do {
                    // Only the three customer fields are filled, so every other field of these
                    // BillingData objects keeps the value its constructor gives it.
                    val billingData = BillingData()
                    billingData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    billingData.customerNumber =
                        cursor.getString(cursor.getColumnIndex(customer_number))
                    billingData.customerGSTNumber =
                        cursor.getString(cursor.getColumnIndex(customer_gst_number))

                    billingDataArrayList.add(billingData)
                } while (cursor.moveToNext())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billingDataArrayList
    }

    /**
     * Returns the bill with this id if it belongs to the current user, with its sold items
     * attached. It returns null when no such row exists for this user or when the read fails.
     */
    fun getBillingDataById(billNo: Int): BillingData? {

        var billingData: BillingData? = null

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // Both the user id and billNo are written into the SQL as quoted text, which is why
            // rawQuery receives no bound arguments.
            val selectQuery = "SELECT * FROM " + BillingTable + " WHERE " +
                    user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " +
                    bill_id + " = '" + billNo + "'"

            cursor = sqLiteDatabase.rawQuery(selectQuery, null)

            // Only the first matching row is read, and billingData stays null when the cursor is
            // empty.
            if (cursor.moveToFirst()) {
                billingData = BillingData()
                billingData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                billingData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                billingData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                billingData.total = cursor.getDouble(cursor.getColumnIndex(total))
                billingData.discountPerc = cursor.getDouble(cursor.getColumnIndex(discount_perc))
                billingData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                billingData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                billingData.paymentOptionId = cursor.getInt(cursor.getColumnIndex(payment_option_id))
                billingData.paymentOption = cursor.getString(cursor.getColumnIndex(payment_option))
                billingData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                billingData.customerNumber = cursor.getString(cursor.getColumnIndex(customer_number))
                billingData.setPaymentDone(cursor.getInt(cursor.getColumnIndex(is_payment_done)))
                billingData.remained_amount = cursor.getDouble(cursor.getColumnIndex(remained_amount))
                billingData.vatPerc = cursor.getDouble(cursor.getColumnIndex(vat_perc))
                billingData.vatRs = cursor.getDouble(cursor.getColumnIndex(vat_rs))
                billingData.totalGst = cursor.getDouble(cursor.getColumnIndex(total_gst))
                billingData.totalCess = cursor.getDouble(cursor.getColumnIndex(total_cess))
                billingData.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                billingData.customerGSTNumber =
                    cursor.getString(cursor.getColumnIndex(customer_gst_number))
                billingData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                billingData.packingCharge = cursor.getDouble(cursor.getColumnIndex(packing_charge))
                billingData.deliveryCharge = cursor.getDouble(cursor.getColumnIndex(delivery_charge))
                billingData.departmentName = cursor.getString(cursor.getColumnIndex(department_name))

                val soldItemsManager = MainActivity.getSoldItemsManager(App.appContext)
                val productsSoldArrayList = soldItemsManager!!.getAllProductsByBillId(billingData.billId)
                billingData.soldItems = productsSoldArrayList
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return billingData
    }

    /**
     * Inserts one bill and returns the row id that SQLiteDatabase.insert reports, or -1 on
     * failure. user_id is always taken from PreferenceUtils rather than from the BillingData, and
     * bill_id is never written, so the id of the new row comes from the database.
     */
    fun addBillingData(billingData: BillingData): Long {

        var isInserted: Long

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val contentValues = ContentValues()

            // This inner catch only prints the error, so if a put throws, the insert still runs
            // with the columns added before it.
            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(bill_date, billingData.billDate)
                contentValues.put(total, billingData.total)
                contentValues.put(discount_perc, billingData.discountPerc)
                contentValues.put(discount, billingData.discount)
                contentValues.put(bill_amount, billingData.billAmount)
                contentValues.put(payment_option_id, billingData.paymentOptionId)
                contentValues.put(payment_option, billingData.paymentOption)
                contentValues.put(customer_name, billingData.customerName)
                contentValues.put(customer_number, billingData.customerNumber)
                contentValues.put(is_payment_done, billingData.isPaymentDone)
                contentValues.put(remained_amount, billingData.remained_amount)
                contentValues.put(vat_perc, billingData.vatPerc)
                contentValues.put(vat_rs, billingData.vatRs)
                contentValues.put(total_gst, billingData.totalGst)
                contentValues.put(total_cess, billingData.totalCess)
                contentValues.put(gst_number, billingData.gstNumber)
                contentValues.put(customer_gst_number, billingData.customerGSTNumber)
                contentValues.put(customer_id, billingData.customerId)
                contentValues.put(packing_charge, billingData.packingCharge)
                contentValues.put(delivery_charge, billingData.deliveryCharge)
                contentValues.put(department_name, billingData.departmentName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // SQLiteDatabase.insert returns -1 by itself when the insert fails, so callers see the
            // same value as from the outer catch.
            isInserted = sqLiteDatabase.insert(BillingTable, null, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
            // The -1 here matches insert's own failure value, letting callers test a single value
            // for both kinds of error.
            isInserted = -1
        }

        closeDb()

        return isInserted
    }

    /**
     * Overwrites every stored column of the bill whose bill_id equals billingData.billId,
     * including user_id, which is set to the current user. It returns the number of rows changed,
     * which is 0 when no bill has that id, or -1 on error.
     */
    fun updateBillingData(billingData: BillingData): Long {

        var isUpdated: Long

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val contentValues = ContentValues()

            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(bill_date, billingData.billDate)
                contentValues.put(total, billingData.total)
                contentValues.put(discount_perc, billingData.discountPerc)
                contentValues.put(discount, billingData.discount)
                contentValues.put(bill_amount, billingData.billAmount)
                contentValues.put(payment_option_id, billingData.paymentOptionId)
                contentValues.put(payment_option, billingData.paymentOption)
                contentValues.put(customer_name, billingData.customerName)
                contentValues.put(customer_number, billingData.customerNumber)
                contentValues.put(is_payment_done, billingData.isPaymentDone)
                contentValues.put(remained_amount, billingData.remained_amount)
                contentValues.put(vat_perc, billingData.vatPerc)
                contentValues.put(vat_rs, billingData.vatRs)
                contentValues.put(total_gst, billingData.totalGst)
                contentValues.put(total_cess, billingData.totalCess)
                contentValues.put(gst_number, billingData.gstNumber)
                contentValues.put(customer_gst_number, billingData.customerGSTNumber)
                contentValues.put(customer_id, billingData.customerId)
                contentValues.put(packing_charge, billingData.packingCharge)
                contentValues.put(delivery_charge, billingData.deliveryCharge)
                contentValues.put(department_name, billingData.departmentName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The id is written into the WHERE clause as quoted text, so no bind arguments are
            // passed and null is given in their place.
            isUpdated = sqLiteDatabase.update(
                BillingTable,
                contentValues,
                bill_id + " = '" + billingData.billId + "'",
                null
            ).toLong()

        } catch (e: Exception) {
            e.printStackTrace()
            isUpdated = -1
        }

        closeDb()

        return isUpdated
    }

    /**
     * Copies a customer's name, number and GST number onto every bill carrying that customer_id,
     * and sets user_id on those bills to the current user. A customer with four bills gives a
     * result of 4, no match gives 0, and an error gives -1.
     */
    fun updateCustomerData(customerData: CustomerData): Long {

        var isUpdated: Long

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val contentValues = ContentValues()

            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(customer_name, customerData.name)
                contentValues.put(customer_number, customerData.number)
                contentValues.put(customer_gst_number, customerData.gstNumber)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            isUpdated = sqLiteDatabase.update(
                BillingTable,
                contentValues,
                customer_id + " = '" + customerData.customerId + "'",
                null
            ).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            isUpdated = -1
        }

        closeDb()

        return isUpdated
    }

    /**
     * Deletes one bill by id and reports true only when the delete removed at least one row.
     */
    fun deleteBillingData(billId: Int): Boolean {
        var isDeleted = false

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val deleteCount = sqLiteDatabase.delete(
                BillingTable,
                bill_id + " = '" + billId + "'",
                null
            )

            if (deleteCount > 0) {
                isDeleted = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return isDeleted
    }

    /**
     * Deletes a list of bills by id on one open database, issuing one delete statement per id.
     */
    fun deleteBillingData(billIds: ArrayList<Int>): Boolean {
        var isDeleted = false

        var deleteCount = 0

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            for (billId in billIds) {
                deleteCount = sqLiteDatabase.delete(
                    BillingTable,
                    bill_id + " = '" + billId + "'",
                    null
                )
            }

            if (deleteCount > 0) {
                isDeleted = true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return isDeleted
    }

    /**
     * Deletes this user's bills whose bill_date sorts before date, with bills dated exactly date
     * kept. The user id is written unquoted here, unlike in the other queries, while the date is
     * bound. It returns true when any row was removed.
     */
    fun deleteData(date: String): Boolean {

        var isDeleted = false

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val deleteCount = sqLiteDatabase.delete(
                BillingTable, user_id + "= " + PreferenceUtils.getInstance()
                    .userId + " AND " + bill_date + " < ?", arrayOf(date)
            )

            if (deleteCount > 0) {
                isDeleted = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return isDeleted
    }

    /**
     * Counts rows whose bill_date compares greater than date. This query has no user_id condition,
     * so it counts the bills of every user in the table.
     */
    fun getCountAfterDate(date: String): Int {

        var count = 0

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            cursor = sqLiteDatabase.rawQuery(
                "select " + bill_id + " from " + BillingTable + " WHERE " + bill_date + " > ?",
                arrayOf(date)
            )

            // count is the number of rows in the whole cursor and needs no moveToFirst, so an
            // empty result gives 0.
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return count
    }

    /**
     * Each read of this property runs a query that counts every row in BillingTable, opening and
     * closing the database, so reading it twice costs two queries.
     */
    val count: Int
        get() {

            var count = 0

            try {
                sqLiteDatabase = dbHelper!!.writableDatabase

                cursor = sqLiteDatabase.rawQuery("select " + bill_id + " from " + BillingTable, null)

                count = cursor.count
            } catch (e: Exception) {
                e.printStackTrace()
            }

            closeDb()

            return count
        }

    /**
     * Removes all rows with delete and a null WHERE clause, leaving the table itself in place.
     * delete returns the number of rows removed, so an empty table returns false just as a failure
     * does, because isDropped is then 0 or stays -1.
     */
    fun dropTable(): Boolean {

        var isDropped = -1

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            isDropped = sqLiteDatabase.delete(BillingTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return isDropped > 0
    }

    /**
     * Ends each data method by closing the last cursor if there is one and it is still open, and
     * then closing the database handle if it is open. It is public, so calling it again after a
     * data method finds both already closed and does nothing.
     */
    fun closeDb() {
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        if (sqLiteDatabase.isOpen) {
            sqLiteDatabase.close()
        }
    }
}

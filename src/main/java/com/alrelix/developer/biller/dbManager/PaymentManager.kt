/*
 * Reads and writes payment rows in the SQLite table PaymentTable through a DbHelper instance,
 * filtering reads on the user id held by PreferenceUtils. Each public method gets the writable
 * database, runs one query or write inside a try, prints any exception, calls closeDb and then
 * returns what it got: a list, a row id, a count or a Boolean. The database and cursor are fields
 * reused from call to call, so each method sets them again before closeDb closes them, and calls
 * on one instance are meant to run one at a time. Errors come back as empty lists, -1, 0 or false
 * rather than as thrown exceptions.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.utils.PreferenceUtils

class PaymentManager(context: Context) {
    /**
     * May be null; each method dereferences it with !! inside its try, so a null helper surfaces
     * as a printed exception and that method's failure value.
     */
    private val dbHelper: DbHelper?
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Holds the cursor of the last query until closeDb closes it; methods that only write never
     * assign it.
     */
    private lateinit var cursor: Cursor

    /**
     * Table and column names other classes can refer to without an instance.
     */
    companion object {
        const val PaymentTable: String = "PaymentTable"

        const val payment_id: String = "payment_id"
        const val payment_date = "payment_date"
    }

    //    user id
    private val user_id: String = "user_id"
    /**
     * These strings must match PaymentTable's columns exactly, since reads look them up with
     * getColumnIndex and writes use them as ContentValues keys.
     */
    private val bill_id: String = "bill_id"
    private val customer_name: String = "customer_name"
    private val customer_number: String = "customer_number"
    private val paid_amount: String = "paid_amount"
    private val bill_amount: String = "bill_amount"
    private val remained_amount: String = "remained_amount"
    private val payment_type_id: String = "payment_type_id"
    private val payment_type: String = "payment_type"
    private val cheque_no: String = "cheque_no"
    private val cheque_date: String = "cheque_date"
    private val bank_name: String = "bank_name"
    private val cheque_other_details: String = "cheque_other_details"
    private val notes: String = "notes"
    private val customer_id: String = "customer_id"

    init {
        dbHelper = DbHelper.getInstance(context)
    }

    /**
     * Returns the current user's payments whose payment_date lies between startDate and endDate,
     * both ends included by BETWEEN. If dates are stored as text they compare character by
     * character, so only a year-first format such as yyyy-MM-dd keeps calendar order.
     */
    fun getFilteredPaymentData(startDate: String, endDate: String): ArrayList<PaymentData> {
        val paymentDataList = ArrayList<PaymentData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The user id is quoted straight into the SQL, while the two dates are bound to the ?
            // placeholders through the selection arguments.
            val q =
                "SELECT * FROM " + PaymentTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + payment_date + " BETWEEN ? AND ?"
            cursor = sqLiteDatabase.rawQuery(q, arrayOf(startDate, endDate))
            // moveToFirst is false when no row matches, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    val paymentData = PaymentData()
                    // If a column is missing, getColumnIndex gives -1 and the getter throws; the
                    // catch then returns only the rows read before that point.
                    paymentData.paymentId = cursor.getInt(cursor.getColumnIndex(payment_id))
                    paymentData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    paymentData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    paymentData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    paymentData.customerNumber =
                        cursor.getString(cursor.getColumnIndex(customer_number))
                    paymentData.paymentDate = cursor.getString(cursor.getColumnIndex(payment_date))
                    paymentData.paidAmount = cursor.getDouble(cursor.getColumnIndex(paid_amount))
                    paymentData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                    paymentData.remainedAmount =
                        cursor.getDouble(cursor.getColumnIndex(remained_amount))
                    paymentData.paymentTypeId =
                        cursor.getInt(cursor.getColumnIndex(payment_type_id))
                    paymentData.paymentType = cursor.getString(cursor.getColumnIndex(payment_type))
                    paymentData.chequeNo = cursor.getString(cursor.getColumnIndex(cheque_no))
                    paymentData.chequeDate = cursor.getString(cursor.getColumnIndex(cheque_date))
                    paymentData.bankName = cursor.getString(cursor.getColumnIndex(bank_name))
                    paymentData.chequeOtherDetails =
                        cursor.getString(cursor.getColumnIndex(cheque_other_details))
                    paymentData.notes = cursor.getString(cursor.getColumnIndex(notes))
                    paymentData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    paymentDataList.add(paymentData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the catch as well, so the cursor and database are closed on both the success
        // and the error path.
        closeDb()
        return paymentDataList
    }

    /**
     * Returns the current user's payments for one bill, leaving out rows whose paid_amount is 0 or
     * below.
     */
    fun getPaymentDataByBill(billId: Int): ArrayList<PaymentData> {
        val paymentDataList = ArrayList<PaymentData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val q =
                "SELECT * FROM " + PaymentTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' AND " + bill_id + "='" + billId + "' AND " + paid_amount + " >0"
            cursor = sqLiteDatabase.rawQuery(q, null)
            if (cursor.moveToFirst()) {
                do {
                    val paymentData = PaymentData()
                    paymentData.paymentId = cursor.getInt(cursor.getColumnIndex(payment_id))
                    paymentData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    paymentData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    paymentData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    paymentData.customerNumber =
                        cursor.getString(cursor.getColumnIndex(customer_number))
                    paymentData.paymentDate = cursor.getString(cursor.getColumnIndex(payment_date))
                    paymentData.paidAmount = cursor.getDouble(cursor.getColumnIndex(paid_amount))
                    paymentData.billAmount = cursor.getDouble(cursor.getColumnIndex(bill_amount))
                    paymentData.remainedAmount =
                        cursor.getDouble(cursor.getColumnIndex(remained_amount))
                    paymentData.paymentTypeId =
                        cursor.getInt(cursor.getColumnIndex(payment_type_id))
                    paymentData.paymentType = cursor.getString(cursor.getColumnIndex(payment_type))
                    paymentData.chequeNo = cursor.getString(cursor.getColumnIndex(cheque_no))
                    paymentData.chequeDate = cursor.getString(cursor.getColumnIndex(cheque_date))
                    paymentData.bankName = cursor.getString(cursor.getColumnIndex(bank_name))
                    paymentData.chequeOtherDetails =
                        cursor.getString(cursor.getColumnIndex(cheque_other_details))
                    paymentData.notes = cursor.getString(cursor.getColumnIndex(notes))
                    paymentData.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    paymentDataList.add(paymentData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return paymentDataList
    }

    /**
     * Returns the new row id from insert, or -1 when insert fails or anything before it throws.
     */
    fun addPaymentData(paymentData: PaymentData): Long {
        var status: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()
            try {

                // user_id comes from preferences, not from paymentData.userId, and payment_id is
                // never put, so its value is left to the table.
                values.put(user_id, PreferenceUtils.getInstance().userId)
                values.put(bill_id, paymentData.billId)
                values.put(customer_name, paymentData.customerName)
                values.put(customer_number, paymentData.customerNumber)
                values.put(payment_date, paymentData.paymentDate)
                values.put(paid_amount, paymentData.paidAmount)
                values.put(remained_amount, paymentData.remainedAmount)
                values.put(bill_amount, paymentData.billAmount)
                values.put(payment_type_id, paymentData.paymentTypeId)
                values.put(payment_type, paymentData.paymentType)
                values.put(cheque_no, paymentData.chequeNo)
                values.put(cheque_date, paymentData.chequeDate)
                values.put(bank_name, paymentData.bankName)
                values.put(cheque_other_details, paymentData.chequeOtherDetails)
                values.put(notes, paymentData.notes)
                values.put(customer_id, paymentData.customerId)

            } catch (e: Exception) {
                // A failed put is only printed, and the insert still runs with the values put so
                // far.
                e.printStackTrace()
            }
            status = sqLiteDatabase.insert(PaymentTable, null, values)
        } catch (e: Exception) {
            e.printStackTrace()
            status = -1
        }
        closeDb()
        return status
    }

    /**
     * Writes the current user id and the customer's name and number into every payment row with
     * that customer_id, and returns the number of rows changed, or -1 on error.
     */
    fun updateCustomerData(customerData: CustomerData): Long {
        var status: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()
            try {
                values.put(user_id, PreferenceUtils.getInstance().userId)
                values.put(customer_name, customerData.name)
                values.put(customer_number, customerData.number)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The where clause matches on customer_id alone, so rows are chosen without checking
            // their user_id.
            status = sqLiteDatabase.update(
                PaymentTable,
                values,
                customer_id + " = '" + customerData.customerId + "'",
                null
            ).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            status = -1
        }
        closeDb()
        return status
    }

    /**
     * Deletes every payment of one bill for any user, and returns true only if at least one row
     * went.
     */
    fun deletePaymentByBillId(bill: Int): Boolean {
        var status: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            status =
                sqLiteDatabase.delete(PaymentTable, bill_id + " = '" + bill + "'", null)
        } catch (e: Exception) {
            e.printStackTrace()
            status = 0
        }
        closeDb()
        return status > 0
    }

    /**
     * status keeps only the count of the last delete; for ids [3, 7] where 3 removes two rows and
     * 7 removes none, the result is false. An empty list gives false.
     */
    fun deletePaymentByBillId(billIds: ArrayList<Int>): Boolean {
        var status = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            for (billId in billIds) {
                status =
                    sqLiteDatabase.delete(PaymentTable, bill_id + " = '" + billId + "'", null)
            }
        } catch (e: Exception) {
            // An exception stops the loop, deletes already done stay, and status keeps the count
            // of the last delete that finished.
            e.printStackTrace()
        }
        closeDb()
        return status > 0
    }

    /**
     * Counts the current user's payments by selecting their payment_id values and reading the
     * cursor's row count; returns 0 on error.
     */
    fun getCount(): Int {
        var count: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val q =
                "select " + payment_id + " from " + PaymentTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "'"
            cursor = sqLiteDatabase.rawQuery(q, null)
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
            count = 0
        }
        closeDb()
        return count
    }

    /**
     * Deletes every row of every user but keeps the table; true when at least one row was removed,
     * false for an empty table or on error.
     */
    fun dropTable(): Boolean {
        var status: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            status = sqLiteDatabase.delete(PaymentTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            status = -1
        }
        closeDb()
        return status > 0
    }

    /**
     * The cursor check is needed because the write methods never assign cursor, and isClosed skips
     * a cursor an earlier call already closed.
     */
    fun closeDb() {
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        // Closing here means the next method gets the database again from dbHelper.
        if (sqLiteDatabase.isOpen) sqLiteDatabase.close()
    }
}

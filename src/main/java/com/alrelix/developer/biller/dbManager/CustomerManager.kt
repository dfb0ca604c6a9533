/*
 * Reads and writes rows of CustomerTable through one DbHelper, mapping each row to and from
 * CustomerData. Every public operation follows the same path: it opens the writable database,
 * keeps it and any query cursor in shared fields, runs one query or change, and prints any
 * exception instead of throwing. It then calls closeDb before returning, so each call reopens the
 * database and calls on one instance run one after another. Listing, searching, inserting and the
 * existence check use the user id from PreferenceUtils, while update and delete match on
 * customer_id alone and the max-id, count and clear operations take in the whole table.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.utils.PreferenceUtils

class CustomerManager(context: Context) {

    /**
     * Table and column names used to build every query and ContentValues; each must match the
     * schema the database holds, since getColumnIndex and put look columns up by these exact
     * strings.
     */
    private val CustomerTable = "CustomerTable"
    private val customer_id = "customer_id"
    private val user_id = "user_id"
    private val name = "name"
    private val job_title = "job_title"
    private val number = "number"
    private val email = "email"
    private val loyality = "loyality"
    private val billing_name = "billing_name"
    private val address = "address"
    private val city = "city"
    private val region = "region"
    private val postal = "postal"
    private val country = "country"
    private val description = "description"
    private val gst_number = "gst_number"
    /**
     * Reassigned at the start of each operation and closed by closeDb, so it refers to a live
     * connection only between those two points.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Assigned once in init; each method dereferences it with !! inside its try block.
     */
    private val dbHelper: DbHelper?
    private lateinit var cursor: Cursor

    init {
        dbHelper = DbHelper.getInstance(context)
    }

    /**
     * Lists every row of the current user, or an empty list when there are none; if reading fails
     * part way, the rows mapped before the failure are still returned.
     */
    val allCustomerData: ArrayList<CustomerData> get() {
        val dataList: ArrayList<CustomerData> = ArrayList()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query =
                "SELECT * FROM $CustomerTable WHERE $user_id = '${PreferenceUtils.getInstance().getUserId()}'"
            cursor = sqLiteDatabase.rawQuery(query, null)
            // moveToFirst is false for an empty result, which skips the loop and leaves the list
            // empty.
            if (cursor.moveToFirst()) {
                do {
                    val data = CustomerData()
                    // Each column is found by name, so this mapping does not depend on the column
                    // order that SELECT * returns.
                    data.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    data.name = cursor.getString(cursor.getColumnIndex(name))
                    data.jobTitle = cursor.getString(cursor.getColumnIndex(job_title))
                    data.number = cursor.getString(cursor.getColumnIndex(number))
                    data.email = cursor.getString(cursor.getColumnIndex(email))
                    data.loyality = cursor.getInt(cursor.getColumnIndex(loyality))
                    data.billingName = cursor.getString(cursor.getColumnIndex(billing_name))
                    data.address = cursor.getString(cursor.getColumnIndex(address))
                    data.city = cursor.getString(cursor.getColumnIndex(city))
                    data.region = cursor.getString(cursor.getColumnIndex(region))
                    data.postal = cursor.getString(cursor.getColumnIndex(postal))
                    data.country = cursor.getString(cursor.getColumnIndex(country))
                    data.description = cursor.getString(cursor.getColumnIndex(description))
                    data.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                    dataList.add(data)
                } while (cursor.moveToNext())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the try block, so the cursor and connection are closed both on success and
        // after a caught exception.
        closeDb()
        return dataList
    }

    /**
     * Same mapping as allCustomerData, but keeps only rows whose name or number contains input
     * anywhere; for input "98" each pattern becomes %98%, which matches a number such as 9198765.
     * An empty input gives %% and so lists every row of the user.
     */
    fun getAllCustomerData(input: String): ArrayList<CustomerData> {
        val dataList: ArrayList<CustomerData> = ArrayList()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // the search text is bound as arguments so quotes in it can't break the query
            val query =
                "SELECT * FROM $CustomerTable WHERE $user_id = '${PreferenceUtils.getInstance().getUserId()}' AND ($name LIKE ? OR $number LIKE ?)"
            // Both placeholders get the same pattern; SQLite LIKE ignores ASCII letter case, so
            // "ana" also matches "Ana".
            cursor = sqLiteDatabase.rawQuery(query, arrayOf("%$input%", "%$input%"))
            if (cursor.moveToFirst()) {
                do {
                    val data = CustomerData()
                    data.customerId = cursor.getInt(cursor.getColumnIndex(customer_id))
                    data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    data.name = cursor.getString(cursor.getColumnIndex(name))
                    data.jobTitle = cursor.getString(cursor.getColumnIndex(job_title))
                    data.number = cursor.getString(cursor.getColumnIndex(number))
                    data.email = cursor.getString(cursor.getColumnIndex(email))
                    data.loyality = cursor.getInt(cursor.getColumnIndex(loyality))
                    data.billingName = cursor.getString(cursor.getColumnIndex(billing_name))
                    data.address = cursor.getString(cursor.getColumnIndex(address))
                    data.city = cursor.getString(cursor.getColumnIndex(city))
                    data.region = cursor.getString(cursor.getColumnIndex(region))
                    data.postal = cursor.getString(cursor.getColumnIndex(postal))
                    data.country = cursor.getString(cursor.getColumnIndex(country))
                    data.description = cursor.getString(cursor.getColumnIndex(description))
                    data.gstNumber = cursor.getString(cursor.getColumnIndex(gst_number))
                    dataList.add(data)
                } while (cursor.moveToNext())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return dataList
    }

    /**
     * Returns the rowid reported by insert, or -1 when insert fails or an exception is caught.
     */
    fun addCustomerData(customerData: CustomerData): Long {
        var id = -1L
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()
            try {
                // customer_id is copied from customerData, so this insert does not choose the id
                // itself.
                values.put(customer_id, customerData.customerId)
                // user_id comes from PreferenceUtils, not from customerData.userId, so the new row
                // is tied to the current preference user.
                values.put(user_id, PreferenceUtils.getInstance().getUserId())
                values.put(name, customerData.name)
                values.put(job_title, customerData.jobTitle)
                values.put(number, customerData.number)
                values.put(email, customerData.email)
                values.put(loyality, customerData.loyality)
                values.put(billing_name, customerData.billingName)
                values.put(address, customerData.address)
                values.put(city, customerData.city)
                values.put(region, customerData.region)
                values.put(postal, customerData.postal)
                values.put(country, customerData.country)
                values.put(description, customerData.description)
                values.put(gst_number, customerData.gstNumber)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If an exception stopped the filling above, insert still runs with the columns put so
            // far.
            id = sqLiteDatabase.insert(CustomerTable, null, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return id
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has this customer_id, or -1 after
     * a caught exception.
     */
    fun updateCustomerData(customerData: CustomerData): Long {
        var id: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()
            try {
                // customer_id is left out of values so the key is never rewritten, while user_id
                // is reset to the current preference value.
                values.put(user_id, PreferenceUtils.getInstance().getUserId())
                values.put(name, customerData.name)
                values.put(job_title, customerData.jobTitle)
                values.put(number, customerData.number)
                values.put(email, customerData.email)
                values.put(loyality, customerData.loyality)
                values.put(billing_name, customerData.billingName)
                values.put(address, customerData.address)
                values.put(city, customerData.city)
                values.put(region, customerData.region)
                values.put(postal, customerData.postal)
                values.put(country, customerData.country)
                values.put(description, customerData.description)
                values.put(gst_number, customerData.gstNumber)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            id =
                sqLiteDatabase.update(CustomerTable, values, customer_id + " = " + "'" + customerData.customerId + "'", null)
                    .toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return id
    }

    /**
     * True when at least one row of the current user has exactly this number; only customer_id is
     * selected because just the row count is read.
     */
    fun isCustomerExists(customerNumber: String): Boolean {
        var count =  0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query =
                "SELECT $customer_id FROM $CustomerTable WHERE $number = ? AND $user_id = '${PreferenceUtils.getInstance().getUserId()}'"
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(customerNumber))
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return count > 0
    }

    /**
     * Deletes by customer_id for any user; returns true only when delete reports at least one
     * removed row, and false after a caught exception.
     */
    fun deleteCustomerData(customerId: Int): Boolean {
        var id =  0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            id = sqLiteDatabase.delete(CustomerTable, customer_id +" = "+"'$customerId'",  null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return id > 0
    }

    /**
     * This is the highest customer id over all users.
     */
    // Callers read it both as maxId and as getMaxId().
    val maxId: Long @JvmName("getMaxIdValue") get() = getMaxId()

    /**
     * Returns -1 only after a caught exception; on an empty table MAX yields NULL, which getInt
     * reads as 0, so the result is then 0.
     */
    fun getMaxId(): Long {
        var maxId =  -1L
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query =
                "SELECT MAX($customer_id) FROM $CustomerTable"
            cursor = sqLiteDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0).toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return maxId
    }

    /**
     * Counts every row of the table across all users, as the number of ids the query returns; 0
     * also after a caught exception.
     */
    fun getCount(): Int {
        var count =  0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            cursor = sqLiteDatabase.rawQuery("select $customer_id from $CustomerTable",  null)
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return count
    }

    /**
     * Removes every row of CustomerTable for all users and leaves the table itself in place; an
     * already empty table gives false, because delete then reports 0 rows.
     */
    fun dropTable(): Boolean {
        var returnValue = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            returnValue = sqLiteDatabase.delete(CustomerTable,  null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return returnValue > 0
    }

    /**
     * This closes the last query cursor if it is still open, and only a connection that is still open.
     */
    fun closeDb() {
        // isInitialized covers an instance that has not run a query yet, since insert, update and
        // delete never assign cursor; isClosed skips a cursor an earlier call already closed, as
        // the field keeps the last one.
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        // Closing the connection here means the next operation opens it again through
        // writableDatabase.
        if (sqLiteDatabase.isOpen) {
            sqLiteDatabase.close()
        }
    }
}

/*
 * Stores and reads pending carts in PendingCartTable. Reads and inserts are scoped to the user id
 * held in PreferenceUtils. Each public method takes the database from the shared DbHelper and
 * keeps that handle, plus any cursor, in the instance fields. It then runs one query or write and
 * calls closeDb, so those fields only ever hold the latest call's handles. Exceptions are caught
 * and printed, and the method falls back to its default result: an empty list, null, -1 or false.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrelix.developer.biller.pojo.PendingCartData
import com.alrelix.developer.biller.utils.PreferenceUtils

class PendingCartManager(context: Context) {

    /**
     * Replaced on each call and released by closeDb at the end of that call.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Only the query methods assign this, which is why closeDb checks isInitialized before
     * touching it.
     */
    private lateinit var cursor: Cursor

    private val dbHelper = DbHelper.getInstance(context)
    /**
     * These names are the column keys for every query and ContentValues, so they must match the
     * columns of PendingCartTable.
     */
    private val cart_id = "cart_id"
    private val user_id = "user_id"
    private val cart_status = "cart_status"
    private val customer_name = "customer_name"
    private val customer_number = "customer_number"
    private val date = "date"

    companion object {
        const val PendingCartTable = "PendingCartTable"
    }

    fun getPendingCarts(): ArrayList<PendingCartData> {
        val carts = ArrayList<PendingCartData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // Filters by the current user only, so carts of every status are returned.
            var sql = "SELECT * FROM $PendingCartTable WHERE $user_id = '${PreferenceUtils.getInstance().userId}'"
            cursor = sqLiteDatabase.rawQuery(sql, null)
            // On an empty result moveToFirst is false, and the list stays empty.
            if (cursor.moveToFirst()) {
                do {
                    val pendingCartData = PendingCartData()
                    pendingCartData.cartId = cursor.getInt(cursor.getColumnIndex(cart_id))
                    pendingCartData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    pendingCartData.cartStatus = cursor.getInt(cursor.getColumnIndex(cart_status))
                    pendingCartData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                    pendingCartData.customerNumber = cursor.getString(cursor.getColumnIndex(customer_number))
                    pendingCartData.date = cursor.getString(cursor.getColumnIndex(date))
                    carts.add(pendingCartData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // A failure partway through keeps the rows already added, so a partial list can be
            // returned.
            e.printStackTrace()
        }
        closeDb()
        return carts
    }

    /**
     * Status 1 marks the active cart. Only the first matching row is read, so if several carts
     * have status 1, the row order SQLite gives decides which one is returned.
     */
    public val activeCart: PendingCartData? get() {
        var pendingCartData: PendingCartData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            var sql = "SELECT * FROM $PendingCartTable WHERE $cart_status = '1' AND $user_id = '${PreferenceUtils.getInstance().userId}'"
            cursor = sqLiteDatabase.rawQuery(sql, null)
            if (cursor.moveToFirst()) {
                pendingCartData = PendingCartData()
                pendingCartData.cartId = cursor.getInt(cursor.getColumnIndex(cart_id))
                pendingCartData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                pendingCartData.cartStatus = cursor.getInt(cursor.getColumnIndex(cart_status))
                pendingCartData.customerName = cursor.getString(cursor.getColumnIndex(customer_name))
                pendingCartData.customerNumber = cursor.getString(cursor.getColumnIndex(customer_number))
                pendingCartData.date = cursor.getString(cursor.getColumnIndex(date))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return pendingCartData
    }

    /**
     * Returns the row id from insert, or -1 when insert fails or an exception is caught. cartId is
     * never put, so the row takes whatever cart_id the table supplies.
     */
    fun addPendingCart(pendingCartData: PendingCartData): Long {
        var isInserted = -1L
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val contentValues = ContentValues()
            // A failing put is printed and skipped, and insert still runs with the values put so
            // far.
            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(cart_status, pendingCartData.cartStatus)
                contentValues.put(customer_name, pendingCartData.customerName)
                contentValues.put(customer_number, pendingCartData.customerNumber)
                contentValues.put(date, pendingCartData.date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isInserted = sqLiteDatabase.insert(PendingCartTable, null, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return isInserted
    }

    /**
     * Rewrites every column except cart_id on the row whose cart_id equals pendingCartData.cartId,
     * and user_id is reset to the current preference value. The result is the number of rows
     * changed: 0 when no cart has that id, -1 on an exception.
     */
    fun updatePendingCart(pendingCartData: PendingCartData): Long {
        var isUpdated = -1L
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val contentValues = ContentValues()
            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(cart_status, pendingCartData.cartStatus)
                contentValues.put(customer_name, pendingCartData.customerName)
                contentValues.put(customer_number, pendingCartData.customerNumber)
                contentValues.put(date, pendingCartData.date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isUpdated = sqLiteDatabase.update(PendingCartTable, contentValues, "$cart_id = '${pendingCartData.cartId}'", null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return isUpdated
    }

    /**
     * Returns true only when at least one row with that cart id was removed.
     */
    fun deletePendingCart(cartId: Int): Boolean {
        var isDeleted = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            isDeleted = sqLiteDatabase.delete(PendingCartTable, "$cart_id = '$cartId'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return isDeleted > 0
    }

    /**
     * MAX over an empty table yields a NULL row, and getInt reads that as 0. So an empty table
     * gives 0, and -1 means the query threw.
     */
    // Callers read it both as maxId and as getMaxId().
    val maxId: Long @JvmName("getMaxIdValue") get() = getMaxId()

    /**
     * Reads the single aggregate column by index 0 and widens the Int to Long.
     */
    fun getMaxId(): Long {
        var maxId = -1L
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val selectQuery = "SELECT MAX($cart_id) FROM $PendingCartTable"
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0).toLong()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        closeDb()
        return maxId
    }

    /**
     * Every method calls this before returning. sqLiteDatabase has no isInitialized check, so this
     * must only run after a method has assigned it.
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

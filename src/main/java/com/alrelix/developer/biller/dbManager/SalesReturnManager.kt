/*
 * Reads, inserts, updates, counts and clears sales return rows in a local SQLite table reached
 * through DbHelper. Each public method opens a writable database into a shared field and works
 * inside a try/catch that prints any exception and falls back to an empty list, -1 or 0. It then
 * calls closeDb. Because the database and cursor are fields reused by every call, closeDb closes
 * whatever the most recent call opened. The user id used for filtering and for written rows comes
 * from PreferenceUtils, not from the caller.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrelix.developer.biller.pojo.SalesReturnData
import com.alrelix.developer.biller.utils.PreferenceUtils

class SalesReturnManager(context: Context) {
    private val dbHelper: DbHelper? = DbHelper.getInstance(context)
    private lateinit var sqLiteDatabase: SQLiteDatabase
    private lateinit var cursor: Cursor

    /**
     * Returns only the current user's rows whose created_date lies between startDate and endDate,
     * both ends included by BETWEEN. If nothing matches or the query throws, the list comes back
     * empty rather than null.
     */
    fun getFilteredSalesReturnData(startDate: String, endDate: String): ArrayList<SalesReturnData> {
        val salesReturnData = ArrayList<SalesReturnData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + SalesReturnTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().getUserId() + "'" + " AND " + created_date + " BETWEEN ? AND ?", arrayOf(startDate, endDate))
            // moveToFirst is false for an empty result, which skips the do-while so no row is read
            // from an empty cursor.
            if (cursor.moveToFirst()){
                do {
                    val dataObject = SalesReturnData()
                    dataObject.setReturnId(cursor.getInt(cursor.getColumnIndex(return_id)))
                    dataObject.setUserId(cursor.getInt(cursor.getColumnIndex(user_id)))
                    dataObject.setBillId(cursor.getInt(cursor.getColumnIndex(bill_id)))
                    dataObject.setDiscount(cursor.getDouble(cursor.getColumnIndex(discount)))
                    dataObject.setAmount(cursor.getDouble(cursor.getColumnIndex(amount)))
                    dataObject.setCreatedDate(cursor.getString(cursor.getColumnIndex(created_date)))
                    dataObject.setNote(cursor.getString(cursor.getColumnIndex(note)))
                    salesReturnData.add(dataObject)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the try/catch, so the cursor and database are closed even when an exception
        // was caught.
        closeDb()
        return salesReturnData
    }
    /**
     * Returns the row id from insert, which is -1 when the insert fails. It is also -1 when an
     * exception is thrown before or during the insert.
     */
    fun addSalesReturnData(salesReturnData: SalesReturnData): Long {
        var returnId: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val contentValues = ContentValues()
            try {
                // The stored user_id is the logged-in user's id, whatever user id the passed
                // object carries; return_id is not put.
                contentValues.put(user_id, PreferenceUtils.getInstance().getUserId())
                contentValues.put(bill_id, salesReturnData.getBillId())
                contentValues.put(discount, salesReturnData.getDiscount())
                contentValues.put(amount, salesReturnData.getAmount())
                contentValues.put(created_date, salesReturnData.getCreatedDate())
                contentValues.put(note, salesReturnData.getNote())
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            returnId = sqLiteDatabase.insert(SalesReturnTable, null, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
            returnId = -1L
        }
        closeDb()
        return returnId
    }
    /**
     * Returns the number of rows changed, so 0 means no row had that return_id. It returns -1 if
     * an exception is thrown.
     */
    fun updateSalesReturnData(salesReturnData: SalesReturnData): Long {
        var returnId: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val contentValues = ContentValues()
            try {
                // The update also rewrites user_id to the current user, so a row keeps belonging
                // to whoever last saved it.
                contentValues.put(user_id, PreferenceUtils.getInstance().getUserId())
                contentValues.put(bill_id, salesReturnData.getBillId())
                contentValues.put(discount, salesReturnData.getDiscount())
                contentValues.put(amount, salesReturnData.getAmount())
                contentValues.put(created_date, salesReturnData.getCreatedDate())
                contentValues.put(note, salesReturnData.getNote())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            returnId = sqLiteDatabase.update(SalesReturnTable, contentValues, return_id + " = '" + salesReturnData.getReturnId() + "'", null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            returnId = -1L
        }
        closeDb()
        return returnId
    }
    /**
     * Counts rows for every user, with no user_id filter, by fetching return_id and reading the
     * cursor size; it is 0 on failure.
     */
    val count: Int
        get() {
            var count: Int
            try {
                sqLiteDatabase = dbHelper!!.writableDatabase
                cursor = sqLiteDatabase.rawQuery("select " + return_id + " from " + SalesReturnTable, null)
                count = cursor.count
            } catch (e: Exception) {
                e.printStackTrace()
                count = 0
            }
            closeDb()
            return count
        }

    /**
     * Deletes every row but keeps the table. It returns true only when at least one row was
     * removed, so an empty table or a failure gives false.
     */
    fun dropTable(): Boolean {
        var isTableDeleted: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            isTableDeleted = sqLiteDatabase.delete(SalesReturnTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            isTableDeleted = -1
        }
        closeDb()
        return isTableDeleted > 0
    }

    /**
     * The cursor check lets methods that never ran a query, such as add or update, close only the
     * database.
     */
    fun closeDb() {
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        if (sqLiteDatabase.isOpen) {
            sqLiteDatabase.close()
        }
    }

    /**
     * Table and column names shared by the SQL strings and ContentValues keys above.
     */
    companion object {
        const val SalesReturnTable = "SalesReturnTable"
        const val return_id = "return_id"
        const val user_id = "user_id"
        const val bill_id = "bill_id"
        const val discount = "discount"
        const val amount = "amount"
        const val created_date = "created_date"
        const val note = "note"
    }
}

/*
 * Keeps vendor rows in an SQLite table reached through a shared DbHelper, with most reads and
 * writes tied to the user id held by PreferenceUtils. Each public method opens a writable database
 * and stores it, and any cursor, in the instance fields. It then runs one statement, prints any
 * exception and calls closeDb before returning. When something fails, the method returns its
 * starting value instead, such as -1, 0, false or the list built so far. Because the database and
 * cursor are fields, they hold whatever the latest call opened.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alrelix.developer.biller.pojo.VendorData
import com.alrelix.developer.biller.utils.PreferenceUtils

class VendorManager(context: Context) {

    private val dbHelper: DbHelper? = DbHelper.getInstance(context)

    /**
     * Set only by the query methods, so it can still point at an old, already closed cursor from
     * an earlier call.
     */
    private lateinit var cursor : Cursor
    private lateinit var sqLiteDatabase: SQLiteDatabase

    /**
     * On an exception it returns the rows read so far, which may be an empty list.
     */
    fun getAllVendors(): ArrayList<VendorData> {
        val arrayList = ArrayList<VendorData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The current user id is joined into the SQL text, so only that user's vendors come
            // back, sorted by name from A to Z.
            val selectQuery = "SELECT * FROM " + VendorTable +
                    " WHERE " + user_id + " = " + PreferenceUtils.getInstance().userId +
                    " ORDER BY " + vendor_name + " ASC"
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            // On an empty result moveToFirst is false and the loop is skipped, so the method
            // returns an empty list.
            if (cursor.moveToFirst()) {
                do {
                    val vendorData = VendorData()

                    vendorData.vendorId = cursor.getInt(cursor.getColumnIndex(vendor_id))
                    vendorData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    vendorData.vendorName = cursor.getString(cursor.getColumnIndex(vendor_name))
                    vendorData.vendorNumber = cursor.getString(cursor.getColumnIndex(vendor_number))
                    vendorData.taxNumber = cursor.getString(cursor.getColumnIndex(tax_number))
                    vendorData.email = cursor.getString(cursor.getColumnIndex(email))
                    vendorData.address = cursor.getString(cursor.getColumnIndex(address))
                    vendorData.createdDate = cursor.getString(cursor.getColumnIndex(created_date))

                    arrayList.add(vendorData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return arrayList
    }

    fun addVendor(vendorData: VendorData): Long {
        // Stays -1 only when an exception is thrown; insert itself also returns -1 when SQLite
        // rejects the row.
        var result: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()
            // If a put throws, the insert below still runs with the values added before it.
            try {
                values.put(user_id, PreferenceUtils.getInstance().userId)
                values.put(vendor_name, vendorData.vendorName)
                values.put(vendor_number, vendorData.vendorNumber)
                values.put(tax_number, vendorData.taxNumber)
                values.put(email, vendorData.email)
                values.put(address, vendorData.address)
                // The created date comes from the caller as it is; nothing here fills it in.
                values.put(created_date, vendorData.createdDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result = sqLiteDatabase.insert(VendorTable, null, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return result
    }

    fun updateVendor(vendorData: VendorData): Long {
        var result: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()
            try {
                // Every update also writes the current user id into the row, along with the other
                // fields.
                values.put(user_id, PreferenceUtils.getInstance().userId)
                values.put(vendor_name, vendorData.vendorName)
                values.put(vendor_number, vendorData.vendorNumber)
                values.put(tax_number, vendorData.taxNumber)
                values.put(email, vendorData.email)
                values.put(address, vendorData.address)
                values.put(created_date, vendorData.createdDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The WHERE clause matches on vendor id alone, and the result is the number of rows
            // changed. So a missing id gives 0, and -1 comes only from an exception.
            result = sqLiteDatabase.update(VendorTable, values,
                    ("$vendor_id=  " + vendorData.vendorId), null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return result
    }

    fun deleteVendor(vendorId: Int): Boolean {
        var isDeleted = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // A thrown exception leaves -1 and no match gives 0; both make the method return
            // false.
            isDeleted = sqLiteDatabase.delete(VendorTable, "$vendor_id = '$vendorId'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return isDeleted > 0
    }

    fun isVendorExists(vendorName: String): Boolean {
        var count = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The name is bound as a parameter, while the user id is placed straight into the SQL
            // text.
            val selectQuery = "SELECT $vendor_id FROM $VendorTable " +
                    "WHERE $vendor_name = ? AND $user_id = ${PreferenceUtils.getInstance().userId}"
            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(vendorName))
            // The row count is enough here; no column is read.
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return count > 0
    }

    fun getCount(): Int {
        var count = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // Counts only the current user's rows. An exception leaves the count at 0.
            val selectQuery = "SELECT $vendor_id FROM $VendorTable " +
                    "WHERE $user_id = ${PreferenceUtils.getInstance().userId}"
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return count
    }

    fun getMaxId(): Int {
        var maxId = -1
        // Not filtered by user, so it looks at every vendor in the table. On an empty table MAX
        // yields one NULL row, which getInt reads as 0. So -1 comes back only after an exception.
        val selectQuery = "SELECT MAX($vendor_id) from $VendorTable"
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        closeDb()

        return maxId
    }

    fun dropTable(): Boolean {
        var isDeleted = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // A null WHERE clause removes every row for every user but keeps the table. An empty
            // table gives 0 deleted rows, so the method returns false.
            isDeleted = sqLiteDatabase.delete(VendorTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()

        return isDeleted > 0
    }

    fun closeDb() {
        // The lateinit check is needed because addVendor, updateVendor, deleteVendor and dropTable
        // never assign a cursor.
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        // Only the cursor's initialization is checked here, so this line expects sqLiteDatabase to
        // have been assigned already.
        if (sqLiteDatabase.isOpen)
            sqLiteDatabase.close()
    }

    /**
     * Table and column names used to build every statement in this class.
     */
    companion object {
        const val VendorTable = "VendorTable"

        const val vendor_id = "vendor_id"
        const val user_id = "user_id"
        const val vendor_name = "vendor_name"
        const val vendor_number = "vendor_number"
        const val tax_number = "tax_number"
        const val email = "email"
        const val address = "address"
        const val created_date = "created_date"
    }
}

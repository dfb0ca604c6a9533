/*
 * Reads and writes department rows in a SQLite table, scoped to the user id from PreferenceUtils
 * for listing, existence checks, counting, adds and updates. Each public operation opens the
 * writable database from the shared DbHelper, stores the handle and any cursor in the instance
 * fields, runs one query or statement, then calls closeDb before returning. Exceptions inside an
 * operation are caught and printed, and the method returns a fallback: an empty or partial list,
 * -1, 0 or false. Every call reassigns the shared fields, so calls on one instance should not
 * overlap.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrelix.developer.biller.pojo.DepartmentData
import com.alrelix.developer.biller.utils.PreferenceUtils

class DepartmentManager(context: Context) {

    companion object {
        /**
         * Department data table
         */
        const val DepartmentTable = "DepartmentTable"

        /**
         * Department table columns
         */
        const val department_id = "department_id"
        const val user_id = "user_id"
        const val department_name = "department_name"
        const val created_date = "created_date"
    }

    /**
     * Set at the start of every operation and closed by closeDb at its end.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Holds the latest query's cursor; insert, update and delete leave the previous one in place,
     * and closeDb skips it if it is already closed.
     */
    private lateinit var cursor: Cursor
    /**
     * The !! in each operation means a null helper ends up in that operation's catch block.
     */
    private val dbHelper: DbHelper? = DbHelper.getInstance(context)

    /**
     * Rebuilt on every access, so each read runs a new query and returns a fresh list sorted by
     * department name ascending. Rows whose user_id differs from the current preference value are
     * excluded. If reading fails partway through, the rows read so far are still returned.
     */
    val allDepartments: ArrayList<DepartmentData> get() {
        val data = ArrayList<DepartmentData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val selectQuery =
                "SELECT * FROM $DepartmentTable WHERE $user_id = ${
                    PreferenceUtils.getInstance().userId
                } ORDER BY $department_name ASC"
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            // moveToFirst is false for an empty result, so no DepartmentData is created and the
            // list stays empty.
            if (cursor.moveToFirst()) {
                do {
                    val departmentData = DepartmentData()
                    departmentData.departmentId =
                        cursor.getInt(cursor.getColumnIndex(department_id))
                    departmentData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    departmentData.departmentName =
                        cursor.getString(cursor.getColumnIndex(department_name))
                    departmentData.createdDate =
                        cursor.getString(cursor.getColumnIndex(created_date))
                    data.add(departmentData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return data
    }

    /**
     * Returns the new row id, or -1 on failure. The current user id is stored with the row so the
     * user-filtered queries find it.
     */
    fun addDepartment(departmentName: String?, createdDate: String?): Long {
        var id: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()

            try {

                values.put(user_id, PreferenceUtils.getInstance().userId)
                values.put(department_name, departmentName)
                values.put(created_date, createdDate)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // insert itself returns -1 on a write failure, so callers see the same value for both
            // kinds of failure.
            id = sqLiteDatabase.insert(DepartmentTable, null, values)
        } catch (e: Exception) {
            id = -1L
            e.printStackTrace()
        }
        closeDb()
        return id
    }

    /**
     * Returns the number of rows changed: 0 when no row has that id, -1 on exception. The user id
     * is rewritten to the current preference value, and created_date is left unchanged.
     */
    fun updateDepartment(departmentId: Int, departmentName: String?): Long {
        var id: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()

            try {

                values.put(user_id, PreferenceUtils.getInstance().userId)
                values.put(department_name, departmentName)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            id = sqLiteDatabase.update(
                DepartmentTable, values,
                "$department_id= " + " $departmentId", null
            ).toLong()
        } catch (e: Exception) {
            id = -1L
            e.printStackTrace()
        }
        closeDb()
        return id
    }

    /**
     * True only when at least one row was removed; a missing id gives 0 and an exception gives -1,
     * both false.
     */
    fun deleteDepartment(departmentId: Int): Boolean {
        var status: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            status = sqLiteDatabase.delete(
                DepartmentTable, "$department_id = '" + departmentId + "'",
                null
            )
        } catch (e: Exception) {
            status = -1
            e.printStackTrace()
        }
        closeDb()
        return status > 0
    }

    /**
     * Any matching row among the current user's departments makes the result true; an exception
     * yields false.
     */
    fun isDepartmentExists(departmentName: String): Boolean {
        var count: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The department name is bound as an argument rather than concatenated
            val selectQuery = "SELECT $department_id FROM $DepartmentTable WHERE $department_name = ?" +
                    " AND $user_id = ${PreferenceUtils.getInstance().userId}"
            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(departmentName))
            count = cursor.count
        } catch (e: Exception) {
            count = 0
            e.printStackTrace()
        }
        closeDb()
        return count > 0
    }

    /**
     * Counts only the current user's departments by the cursor's row count, returning 0 on
     * exception.
     */
    fun getCount(): Int {
        var count: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val selectQuery =
                "SELECT $department_id FROM $DepartmentTable WHERE $user_id = ${
                    PreferenceUtils.getInstance().userId
                }"
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            count = cursor.count
        } catch (e: Exception) {
            count = 0
            e.printStackTrace()
        }
        closeDb()
        return count
    }

    /**
     * Takes the largest department_id across all users' rows. On an empty table MAX still yields
     * one NULL row, so moveToFirst succeeds; -1 comes from an exception.
     */
    fun getMaxId(): Int {
        var insertId: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val maxQuery = "SELECT MAX($department_id) from $DepartmentTable"
            cursor = sqLiteDatabase.rawQuery(maxQuery, null)
            insertId = if (cursor.moveToFirst()) cursor.getInt(0) else -1
        } catch (e: Exception) {
            insertId = -1
            e.printStackTrace()
        }
        closeDb()
        return insertId
    }

    /**
     * Deletes every row of every user but keeps the table; an empty table gives false.
     */
    fun dropTable(): Boolean {
        var value: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            value = sqLiteDatabase.delete(DepartmentTable, null, null)
        } catch (e: Exception) {
            value = -1
            e.printStackTrace()
        }
        closeDb()
        return value > 0
    }

    /**
     * The isInitialized check covers operations that never assigned a cursor.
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

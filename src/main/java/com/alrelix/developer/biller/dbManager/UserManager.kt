/*
 * Reads and writes rows of UserTable through the shared DbHelper instance. Each query or update
 * method opens the writable database, runs one insert, update or query, and prints any exception
 * its try catches. It then calls closeDb before returning, so a caught failure comes back as -1,
 * 0, false or null. The database handle and the latest cursor live in fields that every such
 * method overwrites, so closeDb releases whatever the most recent call opened.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alrelix.developer.biller.pojo.UserData

class UserManager(context: Context) {

    private val dbHelper: DbHelper? = DbHelper.getInstance(context)
    /**
     * Assigned at the start of every query or update method; closeDb reads it without an
     * isInitialized check, so it must be set before closeDb runs.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase

    /**
     * Column names serve both as ContentValues keys and inside SQL text, so they must match the
     * columns of UserTable.
     */
    private val first_name = "first_name"
    private val last_name = "last_name"
    private val email = "email"
    private val password = "password"

    /**
     * Holds the cursor of the latest query so closeDb can close it; addUser and updatePassword
     * never assign it.
     */
    private lateinit var cursor: Cursor

    /**
     * Returns the new row id, or -1 when an exception is caught before the insert finishes.
     */
    fun addUser(userData: UserData): Long {
        var rowId: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            var cv = ContentValues()
            try {
                cv.put(first_name, userData.firstName)
                cv.put(last_name, userData.lastName)
                cv.put(email, userData.email)
                cv.put(password, userData.password)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // insert reports a constraint or SQL error by returning -1 rather than throwing, so
            // rowId can stay -1 without any stack trace.
            rowId = sqLiteDatabase.insert(UserTable, null, cv)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeDb()
        return rowId
    }

    /**
     * Compares only the row count: one matching row gives 1 and true, no match gives 0 and false.
     */
    fun isUserExists(email_address: String): Boolean {
        var i = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val sql = "SELECT $user_id FROM $UserTable WHERE $email = ?"
            cursor = sqLiteDatabase.rawQuery(sql, arrayOf(email_address))
            i = cursor.getCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return i > 0
    }

    /**
     * Email and password must both match; if several rows match, only the first is mapped, and no
     * match leaves the result null.
     */
    fun checkLogin(email_address: String, passWord: String): UserData? {
        var userData: UserData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val sql = "SELECT * FROM $UserTable WHERE $email = ? AND $password = ?"
            cursor = sqLiteDatabase.rawQuery(sql, arrayOf(email_address, passWord))
            if (cursor.moveToFirst()) {
                userData = UserData()
                userData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                userData.firstName = cursor.getString(cursor.getColumnIndex(first_name))
                userData.lastName = cursor.getString(cursor.getColumnIndex(last_name))
                userData.email = cursor.getString(cursor.getColumnIndex(email))
                userData.password = cursor.getString(cursor.getColumnIndex(password))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        closeDb()
        return userData
    }

    fun checkPassword(userId: Int, passWord: String): Boolean {
        var c = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The id goes into the SQL text as a quoted literal, while only the password is bound
            // through the argument array.
            val sql = "SELECT $user_id FROM $UserTable WHERE $user_id = '$userId' AND $password = ?"
            cursor = sqLiteDatabase.rawQuery(sql, arrayOf(passWord))
            // The count is read only after moveToFirst succeeds, so an empty result keeps c at 0.
            if (cursor.moveToFirst()) {
                c = cursor.count
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return c > 0
    }

    /**
     * Returns the number of rows updated, not a row id: 1 when one user has this id, 0 when none
     * does, -1 when an exception is caught.
     */
    fun updatePassword(userId: Int, passWord: String?): Long {
        var rowId: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            var cv = ContentValues()
            try {
                // A null passWord is stored as SQL NULL in the column.
                cv.put(password, passWord)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            rowId = sqLiteDatabase.update(UserTable, cv, "$user_id = '$userId'", null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return rowId
    }

    /**
     * Maps the row the same way checkLogin does, but matches on email alone.
     */
    fun getUserDataByEmail(email_address: String): UserData? {
        var userData: UserData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val sql = "SELECT * FROM $UserTable WHERE $email = ? "
            cursor = sqLiteDatabase.rawQuery(sql, arrayOf(email_address))
            if (cursor.moveToFirst()) {
                userData = UserData()
                userData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                userData.firstName = cursor.getString(cursor.getColumnIndex(first_name))
                userData.lastName = cursor.getString(cursor.getColumnIndex(last_name))
                userData.email = cursor.getString(cursor.getColumnIndex(email))
                userData.password = cursor.getString(cursor.getColumnIndex(password))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        closeDb()
        return userData
    }

    fun getUserDataById(userId: Int): UserData? {
        var userData: UserData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The id is written into the SQL text, so rawQuery gets no selection arguments.
            val sql = "SELECT * FROM $UserTable WHERE $user_id = '$userId' "
            cursor = sqLiteDatabase.rawQuery(sql, null)
            if (cursor.moveToFirst()) {
                userData = UserData()
                userData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                userData.firstName = cursor.getString(cursor.getColumnIndex(first_name))
                userData.lastName = cursor.getString(cursor.getColumnIndex(last_name))
                userData.email = cursor.getString(cursor.getColumnIndex(email))
                userData.password = cursor.getString(cursor.getColumnIndex(password))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        closeDb()
        return userData
    }

    fun getCount(): Int {
        var c = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // Selects only the id column, since only the cursor's row count is used.
            cursor = sqLiteDatabase.rawQuery("select $user_id from $UserTable", null)
            c = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return c
    }

    /**
     * Runs at the end of every query or update method, so the next call has to reopen the database
     * through dbHelper.
     */
    fun closeDb() {
        // The isInitialized guard covers the case where only addUser or updatePassword has run.
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        if (sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close()
        }
    }

    /**
     * Table and id column names are public constants that can be read without a UserManager
     * instance.
     */
    companion object {
        const val UserTable = "UserTable"
        const val user_id = "user_id"
    }

}

/*
 * Reads and writes rows of the expenses table for the user id held in PreferenceUtils, using the
 * database from DbHelper's shared instance. Each public method opens the writable database and
 * stores it, along with any cursor, in the instance fields. It catches every exception by printing
 * it and falling back to an empty list, zero or -1, then calls closeDb. Because each call
 * overwrites these fields, calls on one instance should run one at a time. The companion constants
 * name the table and its columns for both queries and ContentValues.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alrelix.developer.biller.pojo.ExpenseData
import com.alrelix.developer.biller.utils.PreferenceUtils

class ExpensesManager(context: Context) {
    /**
     * The type is nullable, but every method dereferences it with !!, so a null here ends up in
     * that method's catch block.
     */
    private val dbHelper: DbHelper?
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Only the query methods assign this, which is why closeDb checks whether it is initialized.
     */
    private lateinit var cursor: Cursor

    companion object {
        const val ExpensesTable = "ExpensesTable"
        const val expense_id = "expense_id"
        const val user_id = "user_id"
        const val to_whom = "to_whom"
        const val amount = "amount"
        const val created_date = "created_date"
        const val note = "note"
    }

    init {
        dbHelper = DbHelper.getInstance(context)
    }

    /**
     * Returns the current user's rows whose created_date lies between startDate and endDate, with
     * both bounds included because SQL BETWEEN is inclusive.
     */
    fun getFilteredExpenseData(startDate: String, endDate: String): ArrayList<ExpenseData> {
        val expenseList = ArrayList<ExpenseData>()
        val qry: String
        var expenses: ExpenseData
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            qry = "SELECT * FROM " + ExpensesTable +
                    " WHERE " + user_id + " = ? AND " + created_date + " BETWEEN ? AND ?"
            cursor = sqLiteDatabase.rawQuery(
                qry,
                arrayOf(PreferenceUtils.getInstance().userId.toString(), startDate, endDate)
            )
            // An empty result makes moveToFirst false, so the method returns an empty list; if
            // reading fails partway, the rows already added are kept.
            if (cursor.moveToFirst()) {
                do {
                    expenses = ExpenseData()
                    expenses.expenseId = cursor.getInt(cursor.getColumnIndex(expense_id))
                    expenses.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    expenses.toWhom = cursor.getString(cursor.getColumnIndex(to_whom))
                    expenses.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                    expenses.createdDate = cursor.getString(cursor.getColumnIndex(created_date))
                    expenses.note = cursor.getString(cursor.getColumnIndex(note))
                    expenseList.add(expenses)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return expenseList
    }

    fun getTotalFilteredExpenseData(startDate: String, endDate: String): Double {
        var totalExpense = 0.0
        val qry: String
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The sum is aliased back to the amount column name so that getColumnIndex(amount)
            // finds it in the single row an aggregate returns.
            qry = "SELECT  Sum(" + amount + ") AS " + amount + " FROM " + ExpensesTable +
                    " WHERE " + user_id + " = ? AND " + created_date + " BETWEEN ? AND ?"
            cursor = sqLiteDatabase.rawQuery(
                qry,
                arrayOf(PreferenceUtils.getInstance().userId.toString(), startDate, endDate)
            )
            if (cursor.moveToFirst()) {
                totalExpense = cursor.getDouble(cursor.getColumnIndex(amount))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            totalExpense = 0.0
        }
        closeDb()
        return totalExpense
    }

    /**
     * Returns the new row id from insert, or -1 when insert fails or throws. The user_id comes
     * from preferences rather than from expenseData, and expense_id is not put.
     */
    fun addExpenseData(expenseData: ExpenseData): Long {
        var returnId :Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val contentValues = ContentValues()

            // A failing put is only printed, so insert still runs with whatever values were put
            // before the failure.
            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(to_whom, expenseData.toWhom)
                contentValues.put(amount, expenseData.amount)
                contentValues.put(created_date, expenseData.createdDate)
                contentValues.put(note, expenseData.note)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            returnId = sqLiteDatabase.insert(ExpensesTable, null, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
            returnId = -1
        }

        closeDb()
        return returnId
    }

    /**
     * Returns the number of rows changed, as a Long: 0 when no row has that expenseId, and -1 on
     * an exception. It also rewrites user_id to the current preference user.
     */
    fun updateExpenseData(expenseData: ExpenseData): Long {
        var returnId :Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val contentValues = ContentValues()

            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(to_whom, expenseData.toWhom)
                contentValues.put(amount, expenseData.amount)
                contentValues.put(created_date, expenseData.createdDate)
                contentValues.put(note, expenseData.note)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            returnId = sqLiteDatabase.update(ExpensesTable, contentValues, expense_id + " = '" + expenseData.expenseId + "'",null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            returnId = -1
        }

        closeDb()
        return returnId
    }

    /**
     * Counts every row in the table across all user ids, since the query has no WHERE clause.
     */
    fun getCount(): Int {
        var count = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            cursor = sqLiteDatabase.rawQuery("select ${expense_id} from $ExpensesTable", null)
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
            count = 0
        }

        closeDb()
        return count
    }

    /**
     * Deletes all rows but keeps the table. It returns true only if at least one row was removed,
     * so an already empty table gives false.
     */
    fun dropTable(): Boolean {
        var deletedRows = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            deletedRows = sqLiteDatabase.delete(ExpensesTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            deletedRows = -1
        }

        closeDb()
        return deletedRows > 0
    }

    /**
     * Runs at the end of every method, so each call opens the database afresh and leaves no cursor
     * open behind it.
     */
    fun closeDb() {
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        if (null != sqLiteDatabase) {
            if (sqLiteDatabase.isOpen) {
                sqLiteDatabase.close()
            }
        }
    }

}

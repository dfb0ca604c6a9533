/*
 * Stores, reads, counts and removes rows of the category table through a shared DbHelper, one
 * SQLite round trip per public call. Every method follows the same order: open the writable
 * database into the sqLiteDatabase field, run one statement, catch and print any exception, then
 * call closeDb, which closes the cursor and database that the call left in the shared fields. On
 * failure, each method returns its starting value (an empty or partial list, -1, 0 or false)
 * instead of throwing. Only the row's user id comes from PreferenceUtils; the caller supplies
 * category ids.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.utils.PreferenceUtils

class CategoryManager(context: Context) {

    private val dbHelper: DbHelper? = DbHelper.getInstance(context)
    /**
     * Reassigned at the start of every call, so it always refers to the database the current call
     * opened.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    private val CategoryTable = "CategoryTable"
    /**
     * Shared by the query methods; closeDb closes only the most recent cursor, and only if it is
     * still open.
     */
    private lateinit var cursor: Cursor

    companion object {
        const val category_id = "category_id"
        const val user_id = "user_id"
        const val category_name = "category_name"
    }

    /**
     * columnName goes straight into ORDER BY, so it must be a column of the table; for example,
     * category_name returns the rows alphabetically by name. If an exception occurs mid-loop, the
     * rows read so far are still returned.
     */
    fun getAllCategories(columnName: String): ArrayList<CategoryData> {
        val categoryList: ArrayList<CategoryData> = ArrayList();
        try {
            sqLiteDatabase = dbHelper?.writableDatabase!!
            val query = "SELECT * FROM $CategoryTable ORDER BY $columnName ASC"
            cursor = sqLiteDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                do {
                    val categoryData = CategoryData()
                    categoryData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    categoryData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    categoryData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    categoryList.add(categoryData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return categoryList
    }

    /**
     * insert returns the new row id, or -1 if it fails; cnt also stays -1 when an exception is
     * caught first.
     */
    fun addCategory(categoryId: Int, categoryName: String?):Long {
        var cnt: Long = -1
        try {
            sqLiteDatabase = dbHelper?.writableDatabase!!
            val contentValues = ContentValues()
            try {
                contentValues.put(category_id, categoryId)
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(category_name, categoryName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            cnt = sqLiteDatabase.insert(CategoryTable, null, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return cnt
    }

    /**
     * Returns the number of rows whose category_id matches; 0 means no row was changed.
     * category_id itself is not rewritten.
     */
    fun updateCategory(categoryId: Int, categoryName: String?):Long {
        var cnt: Long = -1
        try {
            sqLiteDatabase = dbHelper?.writableDatabase!!
            val contentValues = ContentValues()
            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(category_name, categoryName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            cnt = sqLiteDatabase.update(CategoryTable, contentValues, "$category_id=  $categoryId", null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return cnt
    }

    /**
     * Returns true only if at least one row was removed; an absent id gives 0 rows and therefore
     * false.
     */
    fun deleteCategory(categoryId: Int): Boolean {
        var aBoolean = false
        var cnt = -1
        try {
            sqLiteDatabase = dbHelper?.writableDatabase!!
            cnt = sqLiteDatabase.delete(CategoryTable, "$category_id = '$categoryId'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        if (cnt > 0)
            aBoolean = true
        return aBoolean
    }

    /**
     * The name is bound as a parameter and must match exactly; one or more matching rows gives
     * true.
     */
    fun isCategoryExists(categoryName: String): Boolean {
        var cnt = 0
        try {
            sqLiteDatabase = dbHelper?.writableDatabase!!
            val query = "SELECT $category_id FROM $CategoryTable WHERE $category_name = ?"
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(categoryName))
            cnt = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return if (cnt > 0)
            true
        else
            false
    }

    /**
     * Counts rows by fetching every id and reading the cursor's size.
     */
    fun getCount():Int{
        var cnt = 0
        try {
            sqLiteDatabase = dbHelper?.writableDatabase!!
            val query = "SELECT $category_id FROM $CategoryTable"
            cursor = sqLiteDatabase.rawQuery(query, null)
            cnt = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return cnt
    }


    /**
     * The aggregate query returns one row. -1 remains only when an exception stops the call before
     * that row is read.
     */
    val maxId:Int get() {
        var cnt = -1
        try {
            sqLiteDatabase = dbHelper?.writableDatabase!!
            val selectQuery = "SELECT MAX($category_id) from $CategoryTable"
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            if (cursor.moveToFirst()) {
                cnt = cursor.getInt(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return cnt
    }


    /**
     * Deletes every row but keeps the table; an already empty table returns false because no rows
     * were removed.
     */
    fun dropTable(): Boolean {
        var aBoolean = false
        var cnt = -1
        try {
            sqLiteDatabase = dbHelper?.writableDatabase!!
            cnt = sqLiteDatabase.delete(CategoryTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        if (cnt > 0)
            aBoolean = true
        return aBoolean
    }


    fun closeDb() {
        if (this::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        if (sqLiteDatabase.isOpen) {
            sqLiteDatabase.close()
        }
    }
}

/*
 * Reads and writes rows of the stock table in SQLite and converts each row to or from a StockData
 * object. Every operation follows the same steps: get a writable database from dbHelper, run one
 * query or write, keep the database and any cursor in the class fields, then call closeDb to close
 * both. Exceptions are caught and printed. Callers get a fallback value instead: an empty or
 * partly filled list, null, -1, 0 or false. The handles are fields, so each call replaces the ones
 * left by the previous call on the same instance.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.PreferenceUtils

//stock database manager returns all of this type operations

class StockManager // constructor
(context: Context) {
    // Set once in init and dereferenced with !! by every operation, so a null helper makes each
    // method fall into its catch block.
    private val dbHelper: DbHelper?
    private lateinit var sqLiteDatabase: SQLiteDatabase
    // Only the read methods assign this. closeDb therefore checks isInitialized before closing it,
    // because an instance may have run only inserts, updates or deletes.
    private lateinit var cursor: Cursor

    init {
        dbHelper = DbHelper.getInstance(context)
    }

    //get all data  with sorting
    fun getAllProducts(columnName: String): ArrayList<StockData> {
        val container: ArrayList<StockData> = ArrayList()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val selectQuery = ("SELECT $stock_id,$product_id,$category_id,$user_id,$product_name,$category_name,$unit_id,$unit_name,$image_url, $stock,$stock_price,$date, $stock_remaining,$barcode FROM "
                    + StockTable + " Group By " + product_id + " ORDER BY " + columnName + " ASC")

            // Stored in the field rather than a local so that closeDb can close it afterwards.
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            // moveToFirst is false for an empty table, so the method returns an empty list.
            if (cursor.moveToFirst()) {
                do {
                    val stockData = StockData()
                    stockData.stockId = cursor.getInt(cursor.getColumnIndex(stock_id))
                    stockData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    stockData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    stockData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    stockData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    stockData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    stockData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    stockData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    stockData.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                    stockData.stock = cursor.getDouble(cursor.getColumnIndex(stock))
                    stockData.stockPrice = cursor.getDouble(cursor.getColumnIndex(stock_price))
                    stockData.date = cursor.getString(cursor.getColumnIndex(date))
                    stockData.stockRemaining = cursor.getDouble(cursor.getColumnIndex(stock_remaining))
                    stockData.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                    container.add(stockData)
                } while (cursor.moveToNext())
            }
        } catch (ex: Exception) {
            // If reading fails partway through the loop, the rows already added stay in the list
            // and are returned.
            ex.printStackTrace()
        }
        // closeDb runs after the try block rather than in finally. This still works because every
        // exception is caught above.
        closeDb()
        return container
    }


    // Runs a fresh query each time the property is read. There is no grouping or ordering, so rows
    // with the same product_id each appear, in whatever order SQLite returns them.
    val allProducts: ArrayList<StockData>
        get() {
            val container: ArrayList<StockData> = ArrayList()
            try {
                sqLiteDatabase = dbHelper!!.writableDatabase
                val selectQuery = "SELECT * FROM $StockTable"

                cursor = sqLiteDatabase.rawQuery(selectQuery, null)
                if (cursor.moveToFirst()) {
                    do {
                        val stockData = StockData()
                        stockData.stockId = cursor.getInt(cursor.getColumnIndex(stock_id))
                        stockData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                        stockData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                        stockData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                        stockData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                        stockData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                        stockData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                        stockData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                        stockData.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                        stockData.stock = cursor.getDouble(cursor.getColumnIndex(stock))
                        stockData.stockPrice = cursor.getDouble(cursor.getColumnIndex(stock_price))
                        stockData.date = cursor.getString(cursor.getColumnIndex(date))
                        stockData.stockRemaining = cursor.getDouble(cursor.getColumnIndex(stock_remaining))
                        stockData.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                        container.add(stockData)
                    } while (cursor.moveToNext())
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            closeDb()
            return container
        }


    // Returns the new row id, or -1 when the insert fails or an exception is caught. stock_id is
    // written from the caller's object. user_id comes from PreferenceUtils, not from stockData.
    fun addProduct(stockData: StockData): Long {
        var uniqueID: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val values = ContentValues().apply {

                // If any put throws, the remaining puts are skipped and the insert still runs with
                // only the columns already added.
                try {
                    put(stock_id, stockData.stockId)
                    put(product_id, stockData.productId)
                    put(category_id, stockData.categoryId)
                    put(user_id, PreferenceUtils.getInstance().userId)
                    put(product_name, stockData.productName)
                    put(category_name, stockData.categoryName)
                    put(unit_id, stockData.unitId)
                    put(unit_name, stockData.unitName)
                    put(image_url, stockData.imageUrl)
                    put(stock, stockData.stock)
                    put(stock_price, stockData.stockPrice)
                    put(date, stockData.date)
                    put(stock_remaining, stockData.stockRemaining)
                    put(barcode, stockData.barcode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            uniqueID = sqLiteDatabase.insert(StockTable, null, values)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        closeDb()
        return uniqueID
    }

    // Updates every row whose product_id matches and returns how many rows changed, which is 0
    // when none match. It returns -1 only when an exception is caught. stock_id, product_id and
    // date are not in the values, so they keep their stored values.
    fun updateProduct(stockData: StockData): Long {
        var uniqueID = -1L
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val values = ContentValues()
            try {
                values.apply {
                    put(category_id, stockData.categoryId)
                    put(user_id, PreferenceUtils.getInstance().userId)
                    put(product_name, stockData.productName)
                    put(category_name, stockData.categoryName)
                    put(unit_id, stockData.unitId)
                    put(unit_name, stockData.unitName)
                    put(image_url, stockData.imageUrl)
                    put(stock, stockData.stock)
                    put(stock_price, stockData.stockPrice)
                    put(stock_remaining, stockData.stockRemaining)
                    put(barcode, stockData.barcode)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // productId is an Int, so the built clause holds only digits. For example, 12 gives
            // "product_id = '12' ".
            uniqueID = sqLiteDatabase.update(StockTable, values, "$product_id = '" + stockData.productId + "' ", null).toLong()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        closeDb()
        return uniqueID
    }


    // Renames the category on every stock row with that category id and stamps the current user id
    // on those rows. It returns the number of rows changed.
    fun updateCategory(categoryId: Int, categoryName: String?): Long {
        var uniqueID = -1L
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val values = ContentValues()
            try {
                values.apply {
                    put(user_id, PreferenceUtils.getInstance().userId)
                    put(category_name, categoryName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // For categoryId 7 the clause becomes "category_id=  7".
            uniqueID = sqLiteDatabase.update(StockTable, values, "$category_id=  $categoryId", null).toLong()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeDb()
        return uniqueID
    }

    // Deletes every row with this product id. It returns true when at least one row was removed,
    // and false when none matched or an exception was caught.
    fun deleteProduct(productId: Int): Boolean {
        var count = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            count = sqLiteDatabase.delete(StockTable, "$product_id = '$productId'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return count > 0
    }

    // Deletes all stock rows in the category, with the same true and false results as
    // deleteProduct.
    fun deleteProductByCategory(categoryId: Int): Boolean {
        var count = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            count = sqLiteDatabase.delete(StockTable, "$category_id = '$categoryId'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return count > 0
    }


    //return true if product name exists
    fun isProductExists(productName: String, categoryId: Int): Boolean {
        var count = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val selectQuery = ("SELECT " + stock_id + " FROM "
                    + StockTable + " WHERE " + product_name + " = ?"
                    + " AND " + category_id + " = " + "'" + categoryId + "'")

            // Only the row count is used. Any match in that category makes the result true.
            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(productName))
            count = cursor.count
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeDb()
        return count > 0
    }

    // Returns the first row for the product, or null when no row matches or an exception is
    // caught. When several rows share the product id, the query does not fix which one comes
    // first.
    fun getStockDataByProduct(productId: Int): StockData? {
        var stockData: StockData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val selectQuery = ("SELECT $stock_id,$product_id,$category_id,$user_id,$product_name,$category_name,$unit_id,$unit_name,$image_url,$stock,$stock_price,$date, " +
                    "" + stock_remaining + ",$barcode FROM " + StockTable + " WHERE " + product_id + " = " + "'" + productId + "'" + " ")

            cursor = sqLiteDatabase.rawQuery(selectQuery, null)
            if (cursor.moveToFirst()) {
                stockData = StockData()
                stockData.stockId = cursor.getInt(cursor.getColumnIndex(stock_id))
                stockData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                stockData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                stockData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                stockData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                stockData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                stockData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                stockData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                stockData.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                stockData.stock = cursor.getDouble(cursor.getColumnIndex(stock))
                stockData.stockPrice = cursor.getDouble(cursor.getColumnIndex(stock_price))
                stockData.date = cursor.getString(cursor.getColumnIndex(date))
                stockData.stockRemaining = cursor.getDouble(cursor.getColumnIndex(stock_remaining))
                stockData.barcode = cursor.getString(cursor.getColumnIndex(barcode))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeDb()
        return stockData
    }


    // Counts rows, not distinct products, so repeated product ids are each counted. The result is
    // 0 on error.
    val count: Int
        get() {
            var count = 0
            try {
                sqLiteDatabase = dbHelper!!.writableDatabase
                val selectQuery = "SELECT $stock_id FROM $StockTable"
                cursor = sqLiteDatabase.rawQuery(selectQuery, null)
                count = cursor.count
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            closeDb()
            return count
        }


    // MAX over an empty table still returns one row whose value is NULL. moveToFirst therefore
    // succeeds, and the result is whatever getInt gives for NULL. The -1 default survives only
    // when the query itself fails.
    val maxId: Int
        get() {
            var count = -1
            try {
                sqLiteDatabase = dbHelper!!.writableDatabase
                val selectQuery = "SELECT MAX(" + stock_id + ") FROM " + StockTable
                cursor = sqLiteDatabase.rawQuery(selectQuery, null)
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            closeDb()
            return count
        }


    // Removes all rows but keeps the table itself. A null where clause makes delete remove every
    // row and return the count. An empty table therefore gives false.
    fun dropTable(): Boolean {
        var affectedRows = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            affectedRows = sqLiteDatabase.delete(StockTable, null, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeDb()
        return affectedRows > 0
    }

    // Reads sqLiteDatabase without an initialization check. It therefore assumes one of the
    // operations above has already assigned that field, which each of them does before calling it.
    fun closeDb() {
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        if (sqLiteDatabase.isOpen) {
            sqLiteDatabase.close()
        }
    }


    // These names serve both as SQL text in the queries and as ContentValues keys. They must match
    // the columns of the stored table exactly.
    companion object {

        //stock table
        const val StockTable: String = "StockTable"

        //stock table for field names
        const val stock_id = "stock_id"
        const val product_id = "product_id"
        const val category_id = "category_id"
        const val user_id = "user_id"
        const val product_name = "product_name"
        const val category_name = "category_name"
        const val unit_id = "unit_id"
        const val unit_name = "unit_name"
        const val image_url = "image_url"
        const val stock = "stock"
        const val stock_price = "stock_price"
        const val date = "date"
        const val stock_remaining = "stock_remaining"
        const val barcode = "barcode"

    }
}

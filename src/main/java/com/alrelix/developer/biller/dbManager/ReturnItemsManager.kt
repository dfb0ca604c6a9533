/*
 * Records and reads the items of sales returns, one row per returned product of a bill, in
 * ReturnItemsTable. Every public method follows the same pattern: fetch the helper's writable
 * database into a shared field, run one query or write, print and swallow any exception, then call
 * closeDb. Reads join return rows to SoldItemsTable, and for date ranges also to SalesReturnTable,
 * to pick up product name, price and unit. They map each row into SoldItemData. Writes derive the
 * returned quantity, its prorated amount and the GST included in that amount.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

class ReturnItemsManager(context: Context) {
    /**
     * Reassigned at the start of every public method; closeDb reads it unguarded, so calling
     * closeDb before any other method throws UninitializedPropertyAccessException.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    private val dbHelper: DbHelper? =
        DbHelper.getInstance(context)
    /**
     * Only the read methods assign this, which is why closeDb checks isInitialized before touching
     * it.
     */
    private lateinit var cursor: Cursor
    /**
     * Returns every return row of the given return id, each enriched from the sold-item row with
     * the same product and bill; the list is empty when nothing matches or any step throws.
     */
    fun getAllProductsByReturnId(returnId: Int): ArrayList<SoldItemData> {
        val list: ArrayList<SoldItemData> = ArrayList()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query =
                "SELECT DISTINCT p.*, s." + product_name + ",s." + price + ",s." + unit_name + " FROM 'SoldItemsTable' s " +
                        "INNER JOIN '" + ReturnItemsTable + "' p ON (p." + product_id + " = s." + product_id + " AND p." + bill_id + " = s." + bill_id + ") " +
                        "WHERE " + return_id + " = '" + returnId + "' " +
                        "ORDER BY s." + product_name + " ASC"

            cursor = sqLiteDatabase.rawQuery(query, null)
            // moveToFirst is false for an empty result, so the loop body never runs and the empty
            // list is returned.
            if (cursor.moveToFirst()) {
                do {
                    val data = SoldItemData()
                    // Columns are looked up by name; identifiers and quantities come from p.*,
                    // while product_name, price and unit_name are the columns selected from s.
                    data.id = cursor.getInt(cursor.getColumnIndex(id))
                    data.returnId = cursor.getInt(cursor.getColumnIndex(return_id))
                    data.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    data.productId =
                        cursor.getInt(cursor.getColumnIndex(product_id))
                    data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    data.productName =
                        cursor.getString(cursor.getColumnIndex(product_name))
                    data.price = cursor.getDouble(cursor.getColumnIndex(price))
                    // The quantity read here is the returned quantity stored on the return row,
                    // not the quantity originally sold.
                    data.selectedQty = cursor.getDouble(cursor.getColumnIndex(qty))
                    data.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                    data.unitName =
                        cursor.getString(cursor.getColumnIndex(unit_name))
                    data.gstAmount =
                        cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    list.add(data)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the try/catch, so cursor and database are closed whether or not the query
        // failed.
        closeDb()
        return list
    }

    /**
     * Filters to the current user from PreferenceUtils, rows with a positive quantity, and parent
     * returns whose created_date lies between startDate and endDate inclusive; the dates are bound
     * to the two placeholders in that order.
     */
    fun getAllReturnItems(startDate: String, endDate: String): ArrayList<SoldItemData> {
        val list: ArrayList<SoldItemData> = ArrayList()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query =
                "SELECT DISTINCT p.*, s." + product_name + ",s." + price + ",s." + unit_id + ",s." + unit_name + " FROM 'SalesReturnTable' sr " +
                        "INNER JOIN '" + ReturnItemsTable + "' p ON (sr." + return_id + " = p." + return_id + ") " +
                        "INNER JOIN 'SoldItemsTable' s ON (p." + product_id + " = s." + product_id + " AND p." + bill_id + " = s." + bill_id + ") " +
                        "WHERE p." + user_id + " = '" + PreferenceUtils.instance.userId + "' AND p." + qty + ">0 AND sr.created_date BETWEEN ? AND ? " +
                        "ORDER BY s." + product_name + " ASC"
            // The argument array order must match the placeholder order: first startDate, then
            // endDate.
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(startDate, endDate))
            if (cursor.moveToFirst()) {
                do {
                    val data = SoldItemData()
                    data.id = cursor.getInt(cursor.getColumnIndex(id))
                    data.returnId = cursor.getInt(cursor.getColumnIndex(return_id))
                    data.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    data.productId =
                        cursor.getInt(cursor.getColumnIndex(product_id))
                    data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    data.productName =
                        cursor.getString(cursor.getColumnIndex(product_name))
                    data.price = cursor.getDouble(cursor.getColumnIndex(price))
                    data.selectedQty = cursor.getDouble(cursor.getColumnIndex(qty))
                    data.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                    data.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    data.unitName =
                        cursor.getString(cursor.getColumnIndex(unit_name))
                    data.gstAmount =
                        cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    list.add(data)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return list
    }

    /**
     * Unlike getAllReturnItems, this query joins sold items on product only and groups by
     * product_id, so each product appears once. SQLite fills the non-aggregated columns such as
     * qty and amount from a single row of each group rather than totalling them.
     */
    fun getUniqueReturnItems(startDate: String, endDate: String): ArrayList<SoldItemData> {
        val list: ArrayList<SoldItemData> = ArrayList()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query =
                "SELECT p.*, s." + product_name + ",s." + price + ",s." + unit_id + ",s." + unit_name + " FROM 'SalesReturnTable' sr " +
                        "INNER JOIN '" + ReturnItemsTable + "' p ON (sr." + return_id + " = p." + return_id + ") " +
                        "INNER JOIN 'SoldItemsTable' s ON (p." + product_id + " = s." + product_id + ") " +
                        "WHERE p." + user_id + " = '" + PreferenceUtils.instance.userId + "' AND p." + qty + ">0 AND sr.created_date BETWEEN ? AND ? " +
                        "Group By p." + product_id + " ORDER BY s." + product_name + " ASC"
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(startDate, endDate))
            if (cursor.moveToFirst()) {
                do {
                    val data = SoldItemData()
                    data.id = cursor.getInt(cursor.getColumnIndex(id))
                    data.returnId = cursor.getInt(cursor.getColumnIndex(return_id))
                    data.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    data.productId =
                        cursor.getInt(cursor.getColumnIndex(product_id))
                    data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    data.productName =
                        cursor.getString(cursor.getColumnIndex(product_name))
                    data.price = cursor.getDouble(cursor.getColumnIndex(price))
                    data.selectedQty = cursor.getDouble(cursor.getColumnIndex(qty))
                    data.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                    data.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    data.unitName =
                        cursor.getString(cursor.getColumnIndex(unit_name))
                    data.gstAmount =
                        cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    list.add(data)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return list
    }

    /**
     * Inserts one return row per item under returnId, tagging each with the current user.
     */
    fun addAllSoldItem(returnId: Int, soldItemDatas: ArrayList<SoldItemData>) {
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // One ContentValues is reused for every item; each key is put again on every pass, so
            // no value carries over from the previous item.
            val contentValues = ContentValues()
            soldItemDatas.forEach {
                contentValues.put(return_id, returnId)
                contentValues.put(bill_id, it.billId)
                contentValues.put(user_id, PreferenceUtils.instance.userId)
                contentValues.put(product_id, it.productId)
                // Returned quantity is the item's maximum returnable quantity minus its
                // selectedQty; for example, a maximum of 5 with selectedQty 2 stores 3.
                val selectedQty = it.maxReturnQty - it.selectedQty
                contentValues.put(qty, selectedQty)
                // Prorate the sold line amount by the returned quantity and take the GST included in it
                var returnableAmount =
                    Utils.parseDecimal(Utils.formatDecimal((selectedQty * it.price) / it.qty))
                // Uses the IGST rate when isIgstApplicable is 1, otherwise CGST plus SGST. Cess is
                // passed in both cases and the GST is extracted from the already prorated amount.
                // For example, selectedQty 3, price 200 and qty 4 give 150 before the tax split.
                var gstAmount =
                    if (it.isIgstApplicable == 1) Utils.calculateIncludedGST(
                        returnableAmount,
                        it.igst,
                        it.cess
                    )
                    else Utils.calculateIncludedGST(
                        returnableAmount,
                        it.cgst + it.sgst,
                        it.cess
                    )
                contentValues.put(amount, returnableAmount)
                contentValues.put(gst_amount, gstAmount)
                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and
                // that result is not checked here.
                sqLiteDatabase.insert(ReturnItemsTable, null, contentValues)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
    }

    /**
     * Removes every return row of the bill and reports true when at least one row was deleted.
     */
    fun deleteProductByBillId(billId: Int): Boolean {
        var result = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            result = sqLiteDatabase.delete(
                ReturnItemsTable,
                "$bill_id = '$billId'",
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * result is overwritten on each pass, so the returned flag reflects only the last bill id. An
     * empty list returns false without deleting anything.
     */
    fun deleteProductByBillId(billIds: ArrayList<Int>): Boolean {
        var result = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            billIds.forEach {
                result = sqLiteDatabase.delete(
                    ReturnItemsTable,
                    "$bill_id = '$it'",
                    null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * Deletes all rows but keeps the table itself; delete with a null where clause returns the
     * number of rows removed, so the result is true only if the table had rows.
     */
    fun dropTable(): Boolean {
        var result = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            result = sqLiteDatabase.delete(ReturnItemsTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * Closes the cursor if it was ever assigned and is still open, then closes the database if it
     * is open.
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
     * Column and table names shared by the queries and writes above; ReturnItemsTable_BackUp is
     * not referenced by any method in this class.
     */
    companion object {
        const val amount: String = "amount"
        const val id = "id"
        const val price: String = "price"
        const val product_name = "product_name"
        const val qty: String = "qty"
        const val return_id: String = "return_id"
        const val product_id: String = "product_id"
        const val unit_id: String = "unit_id"
        const val user_id: String = "user_id"
        const val bill_id: String = "bill_id"
        const val gst_amount: String = "gst_amount"
        const val unit_name: String = "unit_name"
        const val ReturnItemsTable: String = "ReturnItemsTable"
        const val ReturnItemsTable_BackUp: String = "ReturnItemsTable_BackUp"
    }
}

/*
 * Reads and writes purchase-return rows in one SQLite table, mapping each row to and from
 * PurchaseData field by field. Most reads and the count are limited to the user id that
 * PreferenceUtils currently holds, and every write stamps that id. Each public method follows the
 * same sequence: it puts a database from the shared DbHelper into the sqLiteDatabase field, runs
 * one query or write, then calls closeDb, which closes whatever the cursor and database fields
 * last held. Because those handles are shared instance fields, overlapping calls on one instance
 * would overwrite each other's handles. Exceptions are caught and printed, so callers get an empty
 * list, null, -1, 0 or false.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alrelix.developer.biller.pojo.PurchaseData
import com.alrelix.developer.biller.utils.PreferenceUtils

class PurchaseReturnManager(context: Context?) {

    /**
     * Reassigned by every public method and closed again by closeDb, so it holds a live handle
     * only during a single call.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * The context is force-unwrapped, so constructing the manager with a null context throws
     * NullPointerException before any query runs.
     */
    private val dbHelper: DbHelper? = DbHelper.getInstance(context!!)
    /**
     * Holds the most recent query's cursor so that closeDb can release it; write methods leave it
     * unchanged.
     */
    private lateinit var cursor: Cursor


    /**
     * Returns every return row belonging to the current user, in the order SQLite yields them, or
     * an empty list when there are none.
     */
    fun getAllPurchaseReturns(): ArrayList<PurchaseData> {
        val list = ArrayList<PurchaseData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // The user id is concatenated into the SQL, so for user 7 the query reads SELECT *
            // FROM PurchaseReturnTable WHERE user_id = 7.
            val selectQuery =
                "SELECT * FROM " + PurchaseReturnTable + " WHERE " + user_id + " = " + PreferenceUtils.getInstance().userId
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)

            // moveToFirst is false on an empty result, so the do-while body is skipped and the
            // list stays empty.
            if (cursor.moveToFirst()) {
                do {
                    val modal = PurchaseData()
                    // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                    // throws, which ends the loop in the catch block below.
                    modal.returnId = cursor.getInt(cursor.getColumnIndex(return_id))
                    modal.note = cursor.getString(cursor.getColumnIndex(note))
                    modal.purchaseId = cursor.getInt(cursor.getColumnIndex(purchase_id))
                    modal.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    modal.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    modal.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    modal.vendorId = cursor.getInt(cursor.getColumnIndex(vendor_id))
                    modal.vendorName = cursor.getString(cursor.getColumnIndex(vendor_name))
                    modal.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    modal.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    modal.purchaseAmount = cursor.getDouble(cursor.getColumnIndex(purchase_amount))
                    modal.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    modal.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    modal.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    modal.isTaxIncluded = cursor.getInt(cursor.getColumnIndex(is_tax_included))
                    modal.taxAmount = cursor.getDouble(cursor.getColumnIndex(tax_amount))
                    modal.otherAmount = cursor.getDouble(cursor.getColumnIndex(other_amount))
                    modal.createdDate = cursor.getString(cursor.getColumnIndex(created_date))

                    list.add(modal)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // Rows mapped before an exception stay in the list, so a failure partway through
            // returns a partial result rather than an empty one.
            e.printStackTrace()
        }

        // Placed after the catch so that the cursor and database are closed on both the success
        // path and the failure path.
        closeDb()
        return list
    }

    /**
     * Same mapping as getAllPurchaseReturns, but only rows whose created_date lies between the two
     * bounds, with both ends included.
     */
    fun getFilteredPurchaseReturnData(startDate: String, endDate: String): ArrayList<PurchaseData> {
        val list = ArrayList<PurchaseData>()

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // Dates are bound as arguments instead of being concatenated into the SQL
            val selectQuery =
                "SELECT * FROM " + PurchaseReturnTable + " WHERE " + user_id + " = '" + PreferenceUtils.getInstance().userId + "' " +
                        "AND " + created_date + " BETWEEN ? AND ?"
            // BETWEEN compares created_date by its stored value, so the two bounds must use the
            // same format as the stored dates to select the intended range.
            cursor = sqLiteDatabase.rawQuery(selectQuery, arrayOf(startDate, endDate))

            if (cursor.moveToFirst()) {
                do {
                    val modal = PurchaseData()
                    modal.returnId = cursor.getInt(cursor.getColumnIndex(return_id))
                    modal.note = cursor.getString(cursor.getColumnIndex(note))
                    modal.purchaseId = cursor.getInt(cursor.getColumnIndex(purchase_id))
                    modal.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    modal.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    modal.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    modal.vendorId = cursor.getInt(cursor.getColumnIndex(vendor_id))
                    modal.vendorName = cursor.getString(cursor.getColumnIndex(vendor_name))
                    modal.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    modal.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    modal.purchaseAmount = cursor.getDouble(cursor.getColumnIndex(purchase_amount))
                    modal.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    modal.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    modal.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    modal.isTaxIncluded = cursor.getInt(cursor.getColumnIndex(is_tax_included))
                    modal.taxAmount = cursor.getDouble(cursor.getColumnIndex(tax_amount))
                    modal.otherAmount = cursor.getDouble(cursor.getColumnIndex(other_amount))
                    modal.createdDate = cursor.getString(cursor.getColumnIndex(created_date))

                    list.add(modal)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return list
    }


    /**
     * Looks a row up by return_id alone, without the user filter, and returns null when no row
     * matches or the lookup fails.
     */
    fun getPurchaseReturnData(returnId: Int): PurchaseData? {
        var modal: PurchaseData? = null

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val selectQuery = ("SELECT * FROM "
                    + PurchaseReturnTable + " WHERE "
                    + return_id + " = "
                    + returnId)
            cursor = sqLiteDatabase.rawQuery(selectQuery, null)

            // Only the first matching row is mapped; any further rows with the same return_id are
            // ignored.
            if (cursor.moveToFirst()) {
                modal = PurchaseData()
                modal.returnId = cursor.getInt(cursor.getColumnIndex(return_id))
                modal.note = cursor.getString(cursor.getColumnIndex(note))
                modal.purchaseId = cursor.getInt(cursor.getColumnIndex(purchase_id))
                modal.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                modal.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                modal.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                modal.vendorId = cursor.getInt(cursor.getColumnIndex(vendor_id))
                modal.vendorName = cursor.getString(cursor.getColumnIndex(vendor_name))
                modal.productName = cursor.getString(cursor.getColumnIndex(product_name))
                modal.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                modal.purchaseAmount = cursor.getDouble(cursor.getColumnIndex(purchase_amount))
                modal.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                modal.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                modal.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                modal.isTaxIncluded = cursor.getInt(cursor.getColumnIndex(is_tax_included))
                modal.taxAmount = cursor.getDouble(cursor.getColumnIndex(tax_amount))
                modal.otherAmount = cursor.getDouble(cursor.getColumnIndex(other_amount))
                modal.createdDate = cursor.getString(cursor.getColumnIndex(created_date))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return modal
    }

    /**
     * Inserts one row built from purchaseData and returns the new row id, or -1 when the insert
     * fails. return_id is not put, so its value comes from the table's own rules.
     */
    fun addPurchaseReturnData(purchaseData: PurchaseData): Long {
        var returnId = -1L

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val contentValues = ContentValues()
            // If any put throws, the remaining columns are skipped and the insert below still runs
            // with the columns already put.
            try {
                contentValues.put(note, purchaseData.note)
                contentValues.put(purchase_id, purchaseData.purchaseId)
                contentValues.put(product_id, purchaseData.productId)
                contentValues.put(category_id, purchaseData.categoryId)
                // The owner comes from the current user preference, not from purchaseData.userId,
                // so a saved row always belongs to whoever is logged in.
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(vendor_id, purchaseData.vendorId)
                contentValues.put(vendor_name, purchaseData.vendorName)
                contentValues.put(product_name, purchaseData.productName)
                contentValues.put(category_name, purchaseData.categoryName)
                contentValues.put(purchase_amount, purchaseData.purchaseAmount)
                contentValues.put(qty, purchaseData.qty)
                contentValues.put(unit_id, purchaseData.unitId)
                contentValues.put(unit_name, purchaseData.unitName)
                contentValues.put(is_tax_included, purchaseData.isTaxIncluded)
                contentValues.put(tax_amount, purchaseData.taxAmount)
                contentValues.put(other_amount, purchaseData.otherAmount)
                contentValues.put(created_date, purchaseData.createdDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing,
            // and that value is returned unchanged.
            returnId = sqLiteDatabase.insert(PurchaseReturnTable, null, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return returnId
    }

    /**
     * Overwrites every mapped column of the row whose return_id equals purchaseData.returnId and
     * returns the number of rows changed, so 0 means nothing matched.
     */
    fun updatePurchaseReturnData(purchaseData: PurchaseData): Long {
        var id = -1L

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            val contentValues = ContentValues()
            try {
                contentValues.put(note, purchaseData.note)
                contentValues.put(purchase_id, purchaseData.purchaseId)
                contentValues.put(product_id, purchaseData.productId)
                contentValues.put(category_id, purchaseData.categoryId)
                // As in addPurchaseReturnData, the update reassigns the row to the current user,
                // whatever user id it had before.
                contentValues.put(user_id, PreferenceUtils.getInstance().userId)
                contentValues.put(vendor_id, purchaseData.vendorId)
                contentValues.put(vendor_name, purchaseData.vendorName)
                contentValues.put(product_name, purchaseData.productName)
                contentValues.put(category_name, purchaseData.categoryName)
                contentValues.put(purchase_amount, purchaseData.purchaseAmount)
                contentValues.put(qty, purchaseData.qty)
                contentValues.put(unit_id, purchaseData.unitId)
                contentValues.put(unit_name, purchaseData.unitName)
                contentValues.put(is_tax_included, purchaseData.isTaxIncluded)
                contentValues.put(tax_amount, purchaseData.taxAmount)
                contentValues.put(other_amount, purchaseData.otherAmount)
                contentValues.put(created_date, purchaseData.createdDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The match uses return_id alone, with no user filter, and the quoted id is written
            // into the WHERE text instead of being passed as an argument.
            id = sqLiteDatabase.update(
                PurchaseReturnTable,
                contentValues,
                return_id + " = '" + purchaseData.returnId + "'",
                null
            ).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return id
    }


    /**
     * Returns true only when at least one row was removed; a failure leaves d at -1, which also
     * gives false.
     */
    fun deletePurchaseReturn(returnId: Int): Boolean {
        var d = -1

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            d = sqLiteDatabase.delete(
                PurchaseReturnTable,
                return_id + " = '" + returnId + "'",
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return d > 0
    }

    /**
     * Counts only the current user's rows; it selects return_id alone because only the number of
     * rows in the cursor is used.
     */
    fun getCount(): Int {
        var count = 0

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            cursor = sqLiteDatabase.rawQuery(
                "SELECT $return_id FROM $PurchaseReturnTable WHERE $user_id = ${PreferenceUtils.getInstance().userId}",
                null
            )
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return count
    }

    /**
     * Reads the largest return_id across all users' rows, not only the current user's.
     */
    fun getMaxId(): Long {
        var id = -1L

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            cursor = sqLiteDatabase.rawQuery("SELECT MAX($return_id) FROM $PurchaseReturnTable", null)

            // An aggregate query yields one row even on an empty table, where MAX is NULL, so id
            // stays -1 only when an exception occurs.
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0).toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return id
    }

    /**
     * Deletes every row of every user but keeps the table itself, and returns true when delete
     * reports at least one removed row.
     */
    fun dropTable(): Boolean {
        var d = -1

        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            d = sqLiteDatabase.delete(PurchaseReturnTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        closeDb()
        return d > 0
    }

    /**
     * Closes the last cursor and the database after every public method. The cursor is checked for
     * initialization, but sqLiteDatabase is not, so this must follow a call that assigned it.
     */
    fun closeDb() {
        // The isClosed check lets a cursor that is already closed from an earlier call pass
        // through without being closed a second time.
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        if (sqLiteDatabase.isOpen) {
            sqLiteDatabase.close()
        }
    }

    /**
     * Table and column names shared by the SQL strings and the ContentValues keys; they must match
     * the columns of the table in the database DbHelper opens.
     */
    companion object {
        const val PurchaseReturnTable = "PurchaseReturnTable"
        const val return_id = "return_id"
        const val note = "note"
        const val purchase_id = "purchase_id"
        const val product_id = "product_id"
        const val category_id = "category_id"
        const val user_id = "user_id"
        const val vendor_id = "vendor_id"
        const val vendor_name = "vendor_name"
        const val product_name = "product_name"
        const val category_name = "category_name"
        const val purchase_amount = "purchase_amount"
        const val qty = "qty"
        const val unit_id = "unit_id"
        const val unit_name = "unit_name"
        const val is_tax_included = "is_tax_included"
        const val tax_amount = "tax_amount"
        const val other_amount = "other_amount"
        const val created_date = "created_date"
    }
}

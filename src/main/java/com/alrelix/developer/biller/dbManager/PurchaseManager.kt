/*
 * Reads and writes rows of the purchase table in the SQLite database reached through DbHelper,
 * scoped in most queries to the user id held by PreferenceUtils. Each public method gets the
 * writable database, runs one query or change, keeps the database and any cursor in the shared
 * fields, then calls closeDb before returning. Exceptions are caught and printed, so callers get
 * an empty list, null, -1, 0 or false instead of a thrown error. The three readers copy the same
 * twenty-one columns into a PurchaseData, and the two writers put the same twenty columns, leaving
 * out purchase_id.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrelix.developer.biller.pojo.PurchaseData
import com.alrelix.developer.biller.utils.PreferenceUtils

/**
 * Each method call opens and then closes the database itself, so a caller needs no setup or
 * teardown beyond building the instance.
 */
class PurchaseManager(context: Context) {

    /**
     * Nullable because getInstance is typed that way; every method dereferences it with !! inside
     * its try block.
     */
    private val dbHelper: DbHelper? = DbHelper.getInstance(context)
    /**
     * Holds the database handle of the most recent call only; closeDb closes whatever was stored
     * here last.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Set only by the methods that run rawQuery; the insert, update and delete methods leave any
     * earlier cursor in place.
     */
    private lateinit var cursor: Cursor

    /**
     * Runs the query again on every read of the property; nothing is cached between reads.
     */
    val allPurchases: ArrayList<PurchaseData> get() {
        val purchaseDataArrayList: ArrayList<PurchaseData> = ArrayList()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The user id is written straight into the SQL text rather than bound, so for user id
            // 7 the statement ends in "WHERE user_id = 7".
            val getSQL = "SELECT * FROM $PurchaseTable WHERE $user_id = ${PreferenceUtils.getInstance().userId}"
            cursor = sqLiteDatabase.rawQuery(getSQL, null)
            // moveToFirst is false on an empty result, so the do-while body never runs against a
            // cursor with no rows and the list stays empty.
            if (cursor.moveToFirst()) {
                do {
                    val purchaseData = PurchaseData()
                    // getColumnIndex gives -1 for a column the table lacks, and the read that
                    // follows fails into the catch, leaving the list with only the rows added
                    // before that point.
                    purchaseData.purchaseId = cursor.getInt(cursor.getColumnIndex(purchase_id))
                    purchaseData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    purchaseData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    purchaseData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    purchaseData.vendorId = cursor.getInt(cursor.getColumnIndex(vendor_id))
                    purchaseData.vendorName = cursor.getString(cursor.getColumnIndex(vendor_name))
                    purchaseData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    purchaseData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    purchaseData.purchaseAmount = cursor.getDouble(cursor.getColumnIndex(purchase_amount))
                    purchaseData.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    purchaseData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    purchaseData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    purchaseData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    purchaseData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    purchaseData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    // Both tax flags are kept as ints here, in the same form addPurchaseData
                    // writes them.
                    purchaseData.isTaxIncluded = cursor.getInt(cursor.getColumnIndex(is_tax_included))
                    purchaseData.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    purchaseData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    purchaseData.taxAmount = cursor.getDouble(cursor.getColumnIndex(tax_amount))
                    purchaseData.otherAmount = cursor.getDouble(cursor.getColumnIndex(other_amount))
                    purchaseData.createdDate = cursor.getString(cursor.getColumnIndex(created_date))
                    purchaseDataArrayList.add(purchaseData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Called outside the try so the cursor and database are closed after both a normal pass
        // and a caught exception.
        closeDb()
        return purchaseDataArrayList
    }

    /**
     * Same mapping as allPurchases, narrowed to rows whose created_date lies in the inclusive
     * range startDate to endDate. The bounds are bound as text, so BETWEEN compares them as
     * strings: they must use the same text form as the stored created_date values, and a startDate
     * that sorts after endDate matches nothing.
     */
    fun getFilteredPurchases(startDate: String, endDate: String): ArrayList<PurchaseData>{
        val purchaseDataArrayList: ArrayList<PurchaseData> = ArrayList()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // Unlike allPurchases, the user id is quoted here, so user id 7 gives "user_id = '7'
            // AND created_date BETWEEN ? AND ?".
            val getSQL = "SELECT * FROM $PurchaseTable WHERE $user_id = '${PreferenceUtils.getInstance().userId}' AND $created_date BETWEEN ? AND ?"
            // The two array entries fill the two placeholders in order, start first.
            cursor = sqLiteDatabase.rawQuery(getSQL, arrayOf(startDate, endDate))
            if (cursor.moveToFirst()) {
                do {
                    val purchaseData = PurchaseData()
                    purchaseData.purchaseId = cursor.getInt(cursor.getColumnIndex(purchase_id))
                    purchaseData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    purchaseData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    purchaseData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    purchaseData.vendorId = cursor.getInt(cursor.getColumnIndex(vendor_id))
                    purchaseData.vendorName = cursor.getString(cursor.getColumnIndex(vendor_name))
                    purchaseData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    purchaseData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    purchaseData.purchaseAmount = cursor.getDouble(cursor.getColumnIndex(purchase_amount))
                    purchaseData.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    purchaseData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    purchaseData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    purchaseData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    purchaseData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    purchaseData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    purchaseData.isTaxIncluded = cursor.getInt(cursor.getColumnIndex(is_tax_included))
                    purchaseData.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    purchaseData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    purchaseData.taxAmount = cursor.getDouble(cursor.getColumnIndex(tax_amount))
                    purchaseData.otherAmount = cursor.getDouble(cursor.getColumnIndex(other_amount))
                    purchaseData.createdDate = cursor.getString(cursor.getColumnIndex(created_date))
                    purchaseDataArrayList.add(purchaseData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return purchaseDataArrayList
    }

    /**
     * Looks the row up by purchase id alone, with no user filter, and returns null when no row
     * matches or the query fails.
     */
    fun getPurchaseData(purchaseId: Int): PurchaseData? {
        var purchaseData: PurchaseData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val getSQL =
                "SELECT * FROM $PurchaseTable WHERE $purchase_id = $purchaseId"
            cursor = sqLiteDatabase.rawQuery(getSQL, null)
            // Only the first row is read; purchase_id is expected to pick out at most one row.
            if (cursor.moveToFirst()) {
                // The object is assigned before its fields are filled, so a failing column read
                // returns a partly filled PurchaseData rather than null.
                purchaseData = PurchaseData()
                purchaseData.purchaseId = cursor.getInt(cursor.getColumnIndex(purchase_id))
                purchaseData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                purchaseData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                purchaseData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                purchaseData.vendorId = cursor.getInt(cursor.getColumnIndex(vendor_id))
                purchaseData.vendorName = cursor.getString(cursor.getColumnIndex(vendor_name))
                purchaseData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                purchaseData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                purchaseData.purchaseAmount = cursor.getDouble(cursor.getColumnIndex(purchase_amount))
                purchaseData.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                purchaseData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                purchaseData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                purchaseData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                purchaseData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                purchaseData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                purchaseData.isTaxIncluded = cursor.getInt(cursor.getColumnIndex(is_tax_included))
                purchaseData.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                purchaseData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                purchaseData.taxAmount = cursor.getDouble(cursor.getColumnIndex(tax_amount))
                purchaseData.otherAmount = cursor.getDouble(cursor.getColumnIndex(other_amount))
                purchaseData.createdDate = cursor.getString(cursor.getColumnIndex(created_date))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return purchaseData
    }

    /**
     * Inserts a new row and returns the row id from insert, or -1 if insert fails or an exception
     * is caught. purchaseData.purchaseId is not written, so the database chooses the new key, and
     * user_id comes from the preferences rather than from purchaseData.userId.
     */
    fun addPurchaseData(purchaseData: PurchaseData): Long {
        var id: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cv = ContentValues()
            // If a put throws, the inner catch lets the insert go on with only the columns added
            // so far.
            try {
                cv.put(product_id, purchaseData.productId)
                cv.put(category_id, purchaseData.categoryId)
                cv.put(user_id, PreferenceUtils.getInstance().userId)
                cv.put(vendor_id, purchaseData.vendorId)
                cv.put(vendor_name, purchaseData.vendorName)
                cv.put(product_name, purchaseData.productName)
                cv.put(category_name, purchaseData.categoryName)
                cv.put(purchase_amount, purchaseData.purchaseAmount)
                cv.put(qty, purchaseData.qty)
                cv.put(unit_id, purchaseData.unitId)
                cv.put(unit_name, purchaseData.unitName)
                cv.put(cgst, purchaseData.cgst)
                cv.put(sgst, purchaseData.sgst)
                cv.put(igst, purchaseData.igst)
                cv.put(is_tax_included, purchaseData.isTaxIncluded)
                cv.put(is_igst_applicable, purchaseData.isIgstApplicable)
                cv.put(gst_slab, purchaseData.gstSlab)
                cv.put(tax_amount, purchaseData.taxAmount)
                cv.put(other_amount, purchaseData.otherAmount)
                cv.put(created_date, purchaseData.createdDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // SQLiteDatabase.insert returns -1 when the row could not be added, which matches the
            // default of id.
            id = sqLiteDatabase.insert(PurchaseTable, null, cv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return id
    }

    /**
     * Overwrites every column except purchase_id on the row whose key equals
     * purchaseData.purchaseId and returns the number of rows changed: 0 when no row has that id,
     * -1 when an exception is caught. user_id is reset to the current preference value on each
     * update.
     */
    fun updatePurchaseData(purchaseData: PurchaseData): Long {
        var id: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cv = ContentValues()
            try {
                cv.put(product_id, purchaseData.productId)
                cv.put(category_id, purchaseData.categoryId)
                cv.put(user_id, PreferenceUtils.getInstance().userId)
                cv.put(vendor_id, purchaseData.vendorId)
                cv.put(vendor_name, purchaseData.vendorName)
                cv.put(product_name, purchaseData.productName)
                cv.put(category_name, purchaseData.categoryName)
                cv.put(purchase_amount, purchaseData.purchaseAmount)
                cv.put(qty, purchaseData.qty)
                cv.put(unit_id, purchaseData.unitId)
                cv.put(unit_name, purchaseData.unitName)
                cv.put(cgst, purchaseData.cgst)
                cv.put(sgst, purchaseData.sgst)
                cv.put(igst, purchaseData.igst)
                cv.put(is_tax_included, purchaseData.isTaxIncluded)
                cv.put(is_igst_applicable, purchaseData.isIgstApplicable)
                cv.put(gst_slab, purchaseData.gstSlab)
                cv.put(tax_amount, purchaseData.taxAmount)
                cv.put(other_amount, purchaseData.otherAmount)
                cv.put(created_date, purchaseData.createdDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // update reports an Int row count, widened to Long for the return; for purchaseId 12
            // the where clause reads "purchase_id = '12'".
            id = sqLiteDatabase.update(
                PurchaseTable,
                cv,
                "$purchase_id = '" + purchaseData.purchaseId + "'",
                null
            ).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return id
    }

    /**
     * Removes the row with the given purchase id for any user and returns true only when delete
     * reports at least one removed row.
     */
    fun deletePurchase(purchaseId: Int): Boolean {
        var id = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            id = sqLiteDatabase.delete(
                PurchaseTable,
                "$purchase_id = '$purchaseId'",
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return id > 0
    }

    /**
     * Counts the current user's rows through the cursor's row count and returns 0 when the query
     * fails.
     */
    fun getCount(): Int {
        var count = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // Only one column is selected since only the number of rows is used.
            val getSQL = "SELECT product_id FROM $PurchaseTable WHERE $user_id = ${PreferenceUtils.getInstance().userId}"
            cursor = sqLiteDatabase.rawQuery(getSQL, null)
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return count
    }

    /**
     * Returns the largest purchase_id across all users in the table. An aggregate MAX query yields
     * one row even when the table is empty, so moveToFirst succeeds and -1 is left only after a
     * caught exception.
     */
    fun getMaxId(): Long {
        var maxId:Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val getSQL = "SELECT MAX($purchase_id) FROM $PurchaseTable"
            cursor = sqLiteDatabase.rawQuery(getSQL, null)
            if (cursor.moveToFirst()) {
                // The value is read as an Int and then widened, so it is limited to the Int range.
                maxId = cursor.getInt(0).toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return maxId
    }

    /**
     * Deletes every row for all users but keeps the table itself; true only when delete reports a
     * positive count.
     */
    fun dropTable(): Boolean {
        var id = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            id = sqLiteDatabase.delete(PurchaseTable, null,null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return id > 0
    }
    
    /**
     * Public and called by every method above after its try block; it closes the cursor before the
     * database that produced it.
     */
    fun closeDb() {
        // The isInitialized check covers an instance whose calls so far never ran a query, and
        // isClosed skips a cursor already closed by an earlier call.
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        // Closing here means the next call gets the database again from dbHelper through
        // writableDatabase.
        if (sqLiteDatabase.isOpen) {
            sqLiteDatabase.close()
        }
    }
    
    /**
     * Table and column names used to build the SQL text, the ContentValues keys and the
     * getColumnIndex lookups, so renaming one changes all of them together.
     */
    companion object {
        // Purchase Table
        const val PurchaseTable = "PurchaseTable"
        /**
         * Key matched by getPurchaseData, updatePurchaseData and deletePurchase; neither writer
         * puts a value for it.
         */
        const val purchase_id = "purchase_id"
        const val product_id = "product_id"
        const val vendor_id = "vendor_id"
        const val vendor_name = "vendor_name"
        /**
         * Filled from PreferenceUtils on insert and update, and used as the filter in
         * allPurchases, getFilteredPurchases and getCount.
         */
        const val user_id = "user_id"
        const val category_id = "category_id"
        const val product_name = "product_name"
        const val category_name = "category_name"
        const val purchase_amount = "purchase_amount"
        const val qty = "qty"
        const val unit_id = "unit_id"
        const val unit_name = "unit_name"
        const val cgst = "cgst"
        const val sgst = "sgst"
        const val igst = "igst"
        const val is_tax_included = "is_tax_included"
        const val is_igst_applicable = "is_igst_applicable"
        const val gst_slab = "gst_slab"
        const val tax_amount = "tax_amount"
        const val other_amount = "other_amount"
        /**
         * Compared as text by the BETWEEN range in getFilteredPurchases, so its stored form
         * decides which rows a range picks up.
         */
        const val created_date = "created_date"
    }
}

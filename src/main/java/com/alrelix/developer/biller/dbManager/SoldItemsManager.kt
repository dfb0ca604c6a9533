/*
 * Reads and writes per-product sale rows in an SQLite table reached through a shared DbHelper.
 * Each public method follows the same steps: it opens the writable database, runs one query,
 * insert loop, update loop or delete, and prints any exception it catches. It then calls closeDb,
 * which closes the last cursor and the database handle. Read methods map each matched row column
 * by column into SoldItemData and return the list, which is empty when nothing matches or the
 * first step fails. Writes stamp rows with the user id from PreferenceUtils, and deletes report
 * whether any rows were removed.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.utils.PreferenceUtils

/**
 * Keeps no record data of its own. Each public method opens and closes its own database session,
 * so no open or init call is needed before use.
 */
class SoldItemsManager(context: Context) {

    /**
     * This value can be null, and each method dereferences it with !!. A null helper therefore
     * throws inside the try block, the exception is printed, and the result stays at its default:
     * an empty list, false, or nothing written.
     */
    private val dbHelper: DbHelper? = DbHelper.getInstance(context)

    /**
     * Shared by all methods, and each one reassigns it. closeDb closes whichever handle was
     * assigned last, so the handle belongs to the instance rather than to a single call.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Only the read methods assign it. After a session that only writes, closeDb's checks skip it:
     * either it was never initialized, or the earlier read's cursor is already closed.
     */
    private lateinit var cursor: Cursor

    /**
     * Returns every row of one bill, sorted by product name, with no user filter. If a column read
     * throws partway through, the rows already mapped stay in the returned list.
     */
    fun getAllProductsByBillId(billId: Int): ArrayList<SoldItemData> {
        val productDatas = ArrayList<SoldItemData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // Each read except getTaxDatas selects all columns, so each getColumnIndex lookup
            // below finds its column. For a name absent from the result, getColumnIndex returns
            // -1, and the typed getter then throws into the catch.
            val sql =
                "SELECT * FROM $SoldItemsTable WHERE $bill_id = '$billId' ORDER BY $product_name ASC"
            cursor = sqLiteDatabase.rawQuery(sql, null)
            // moveToFirst is false for an empty result, so no row is mapped and an empty list is
            // returned.
            if (cursor.moveToFirst()) {
                do {
                    val productData = SoldItemData()
                    productData.id = cursor.getInt(cursor.getColumnIndex(id))
                    productData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    productData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    productData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    productData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    productData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    productData.categoryName =
                        cursor.getString(cursor.getColumnIndex(category_name))
                    productData.price = cursor.getDouble(cursor.getColumnIndex(price))
                    productData.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    productData.selectedQty = cursor.getDouble(cursor.getColumnIndex(selected_qty))
                    // maxReturnQty has no column of its own. It is filled from the same
                    // selected_qty column, so it starts equal to selectedQty, and only this read
                    // sets it.
                    productData.maxReturnQty = cursor.getDouble(cursor.getColumnIndex(selected_qty))
                    productData.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                    productData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    productData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    productData.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                    productData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                    productData.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                    productData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    productData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    productData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    productData.isGSTIncluded =
                        cursor.getInt(cursor.getColumnIndex(is_gst_included))
                    productData.isIgstApplicable =
                        cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    productData.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    productData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    productData.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                    productData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    productData.discountAmount =
                        cursor.getDouble(cursor.getColumnIndex(discount_amount))
                    productData.minDiscountQty =
                        cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                    productData.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                    productData.cessAmount = cursor.getDouble(cursor.getColumnIndex(cess_amount))
                    productData.isCessApplicable =
                        cursor.getInt(cursor.getColumnIndex(is_cess_applicable))

                    productDatas.add(productData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // Exceptions are only printed, so a caller cannot tell a failed read from a bill with
            // no lines.
            e.printStackTrace()
        }
        // closeDb also closes the cursor, so every row must be copied into SoldItemData before
        // this point, as the loop above does.
        closeDb()
        return productDatas
    }

    /**
     * Lists every sold line for the current user whose bill_date lies in the range from startDate
     * to endDate, inclusive at both ends. A product sold on three bills appears three times.
     */
    fun getAllSoldItems(startDate: String, endDate: String): ArrayList<SoldItemData> {
        val productDatas = ArrayList<SoldItemData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The user id is read from PreferenceUtils at call time and concatenated into the
            // text. The two dates are bound as arguments in the order startDate, endDate, so a
            // start that sorts after the end matches nothing.
            val sql =
                "SELECT * FROM $SoldItemsTable WHERE $user_id = '" + PreferenceUtils.getInstance().userId + "'" +
                        " AND $bill_date BETWEEN ? AND ? ORDER BY $product_name  ASC"
            cursor = sqLiteDatabase.rawQuery(sql, arrayOf(startDate, endDate))
            if (cursor.moveToFirst()) {
                do {
                    val productData = SoldItemData()
                    productData.id = cursor.getInt(cursor.getColumnIndex(id))
                    productData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    productData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    productData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    productData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    productData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    productData.categoryName =
                        cursor.getString(cursor.getColumnIndex(category_name))
                    productData.price = cursor.getDouble(cursor.getColumnIndex(price))
                    productData.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    // Unlike getAllProductsByBillId, this mapping leaves maxReturnQty at the
                    // SoldItemData default.
                    productData.selectedQty = cursor.getDouble(cursor.getColumnIndex(selected_qty))
                    productData.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                    productData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    productData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    productData.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                    productData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                    productData.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                    productData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    productData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    productData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    productData.isGSTIncluded =
                        cursor.getInt(cursor.getColumnIndex(is_gst_included))
                    productData.isIgstApplicable =
                        cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    productData.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    productData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    productData.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                    productData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    productData.discountAmount =
                        cursor.getDouble(cursor.getColumnIndex(discount_amount))
                    productData.minDiscountQty =
                        cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                    productData.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                    productData.cessAmount = cursor.getDouble(cursor.getColumnIndex(cess_amount))
                    productData.isCessApplicable =
                        cursor.getInt(cursor.getColumnIndex(is_cess_applicable))

                    productDatas.add(productData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return productDatas
    }

    /**
     * Returns one row per product id in the date range for the current user. SQLite fills the
     * columns outside GROUP BY from one row of each group, so qty, amount and billId describe a
     * single sale, not a total. Two sales of one product with amounts 100 and 40 yield one item
     * whose amount is 100 or 40, never 140.
     */
    fun getUniqueSoldItems(startDate: String, endDate: String): ArrayList<SoldItemData> {
        val productDatas = ArrayList<SoldItemData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val sql =
                "SELECT * FROM $SoldItemsTable WHERE $user_id = '" + PreferenceUtils.getInstance().userId + "'" +
                        " AND $bill_date BETWEEN ? AND ? Group By $product_id ORDER BY $product_name  ASC"
            cursor = sqLiteDatabase.rawQuery(sql, arrayOf(startDate, endDate))
            if (cursor.moveToFirst()) {
                do {
                    val productData = SoldItemData()
                    productData.id = cursor.getInt(cursor.getColumnIndex(id))
                    productData.billId = cursor.getInt(cursor.getColumnIndex(bill_id))
                    productData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    productData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    productData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    productData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    productData.categoryName =
                        cursor.getString(cursor.getColumnIndex(category_name))
                    productData.price = cursor.getDouble(cursor.getColumnIndex(price))
                    productData.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    productData.selectedQty = cursor.getDouble(cursor.getColumnIndex(selected_qty))
                    productData.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                    productData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    productData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    productData.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                    productData.billDate = cursor.getString(cursor.getColumnIndex(bill_date))
                    productData.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                    productData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    productData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    productData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    productData.isGSTIncluded =
                        cursor.getInt(cursor.getColumnIndex(is_gst_included))
                    productData.isIgstApplicable =
                        cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    productData.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    productData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    productData.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                    productData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    productData.discountAmount =
                        cursor.getDouble(cursor.getColumnIndex(discount_amount))
                    productData.minDiscountQty =
                        cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                    productData.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                    productData.cessAmount = cursor.getDouble(cursor.getColumnIndex(cess_amount))
                    productData.isCessApplicable =
                        cursor.getInt(cursor.getColumnIndex(is_cess_applicable))

                    productDatas.add(productData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return productDatas
    }

    /**
     * Builds a tax summary with one row per distinct cgst rate among rows whose gst_amount is
     * positive. gst_amount and cess_amount are summed per rate, while sgst, igst, gst_slab and
     * cess come from one row of the group. For example, two lines at cgst 9 with gst amounts 18
     * and 36 and cess amounts 0 and 5 give one item with gstAmount 54 and cessAmount 5.
     */
    fun getTaxDatas(startDate: String, endDate: String): ArrayList<SoldItemData> {
        val productDatas = ArrayList<SoldItemData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The sums are aliased back to their column names, so the same constants find them in
            // the cursor. Columns such as product_name are not selected, so the mapping below must
            // not read them.
            val sql = "SELECT SUM($gst_amount) AS $gst_amount ,$sgst,$cgst,$igst," +
                    "$gst_slab, SUM($cess_amount) AS $cess_amount ,$cess FROM $SoldItemsTable WHERE $user_id = '" + PreferenceUtils.getInstance().userId + "'" +
                    " AND $gst_amount>0 AND $bill_date BETWEEN ? AND ? Group By $cgst ORDER BY $cgst  ASC"
            cursor = sqLiteDatabase.rawQuery(sql, arrayOf(startDate, endDate))
            if (cursor.moveToFirst()) {
                do {
                    // Only the tax fields are filled here; every other field of each SoldItemData
                    // keeps its default.
                    val productData = SoldItemData()
                    productData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    productData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    productData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    productData.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    productData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    productData.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                    productData.cessAmount = cursor.getDouble(cursor.getColumnIndex(cess_amount))
                    productDatas.add(productData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return productDatas
    }

    /**
     * Inserts one row per cart item under the given bill id and date, tagged with the current user
     * id. The inserts run one by one with no transaction, so if an exception stops the loop, the
     * items inserted before it remain.
     */
    fun addAllSoldItem(
        billId: Int,
        billDate: String?,
        cartProductDatas: ArrayList<CartProductData>
    ) {
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // A single ContentValues is reused for every item. Each key is put again on every
            // pass, so no value from the previous item carries over into the next row.
            val iValues = ContentValues()
            cartProductDatas.forEach {

                iValues.put(bill_id, billId)
                iValues.put(user_id, PreferenceUtils.getInstance().userId)
                iValues.put(product_id, it.productId)
                iValues.put(category_id, it.categoryId)
                iValues.put(product_name, it.productName)
                iValues.put(category_name, it.categoryName)
                iValues.put(price, it.price)
                iValues.put(qty, it.qty)
                iValues.put(selected_qty, it.selectedQty)
                iValues.put(amount, it.amount)
                iValues.put(unit_id, it.unitId)
                iValues.put(unit_name, it.unitName)
                iValues.put(image_url, it.imageUrl)
                iValues.put(bill_date, billDate)
                iValues.put(hsn, it.hsn)
                iValues.put(cgst, it.cgst)
                iValues.put(sgst, it.sgst)
                iValues.put(igst, it.igst)
                iValues.put(is_gst_included, it.isGSTIncluded)
                iValues.put(is_igst_applicable, it.isIgstApplicable)
                iValues.put(gst_amount, it.gstAmount)
                iValues.put(gst_slab, it.gstSlab)
                iValues.put(mrp, it.mrp)
                iValues.put(discount, it.discount)
                iValues.put(discount_amount, it.discountAmount)
                iValues.put(min_discount_qty, it.minDiscountQty)

                // The cess preference is read once per item. When it is off, zeros are stored
                // whatever the cart item holds, so getTaxDatas sums zero cess for those rows.
                if (PreferenceUtils.getInstance().isCessApplicable) {
                    iValues.put(cess, it.cess)
                    iValues.put(cess_amount, it.cessAmount)
                    iValues.put(is_cess_applicable, it.isCessApplicable)
                } else {
                    iValues.put(cess, 0)
                    iValues.put(cess_amount, 0)
                    iValues.put(is_cess_applicable, 0)
                }

                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing. That
                // value is not checked here, so a rejected row does not stop the loop.
                sqLiteDatabase.insert(SoldItemsTable, null, iValues)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        closeDb()
    }

    /**
     * Rewrites each row whose id equals the item's id with all of the item's values. An item whose
     * id has no row changes nothing, and an empty list only opens and closes the database.
     */
    fun updateAllSoldItem(soldItemDatas: ArrayList<SoldItemData>) {
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val iValues = ContentValues()
            soldItemDatas.forEach {
                iValues.put(bill_id, it.billId)
                // user_id comes from the current preference, not from the item, so an update
                // reassigns the row to the current preference user id.
                iValues.put(user_id, PreferenceUtils.getInstance().userId)
                iValues.put(product_id, it.productId)
                iValues.put(category_id, it.categoryId)
                iValues.put(product_name, it.productName)
                iValues.put(category_name, it.categoryName)
                iValues.put(price, it.price)
                iValues.put(qty, it.qty)
                iValues.put(selected_qty, it.selectedQty)
                iValues.put(amount, it.amount)
                iValues.put(unit_id, it.unitId)
                iValues.put(unit_name, it.unitName)
                iValues.put(image_url, it.imageUrl)
                iValues.put(bill_date, it.billDate)
                iValues.put(hsn, it.hsn)
                iValues.put(cgst, it.cgst)
                iValues.put(sgst, it.sgst)
                iValues.put(igst, it.igst)
                iValues.put(is_gst_included, it.isGSTIncluded)
                iValues.put(is_igst_applicable, it.isIgstApplicable)
                iValues.put(gst_amount, it.gstAmount)
                iValues.put(gst_slab, it.gstSlab)
                iValues.put(mrp, it.mrp)
                iValues.put(discount, it.discount)
                iValues.put(discount_amount, it.discountAmount)
                iValues.put(min_discount_qty, it.minDiscountQty)
                // Unlike addAllSoldItem, cess values are written exactly as the item holds them,
                // without checking the cess preference.
                iValues.put(cess, it.cess)
                iValues.put(cess_amount, it.cessAmount)
                iValues.put(is_cess_applicable, it.isCessApplicable)
                sqLiteDatabase.update(
                        SoldItemsTable,
                        iValues,
                        "$id = '" + it.id + "'",
                        null
                )

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        closeDb()
    }

    /**
     * Deletes every line of one bill. Returns true when at least one row was removed, and false
     * when none existed or the call failed.
     */
    fun deleteProductByBillId(billId: Int): Boolean {
        var x = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            x = sqLiteDatabase.delete(SoldItemsTable, "$bill_id = '$billId'", null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        closeDb()
        return x > 0
    }

    /**
     * Deletes the lines of each bill id in turn, and x is overwritten on every pass, so the result
     * reports only the last id. With ids [3, 7] where only bill 3 has rows, the call returns
     * false. An empty list also returns false.
     */
    fun deleteProductByBillId(billIds: ArrayList<Int>): Boolean {
        var x = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            billIds.forEach {
                x = sqLiteDatabase.delete(SoldItemsTable, "$bill_id = '$it'", null)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        closeDb()
        return x > 0
    }

    /**
     * Removes the current user's lines whose bill_date sorts strictly before date; a line dated
     * exactly date is kept. The user id is written into the clause unquoted, while the date is
     * bound as an argument.
     */
    fun deleteData(date: String): Boolean {
        var x = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            x = sqLiteDatabase.delete(
                "$SoldItemsTable",
                "$user_id= " + PreferenceUtils.getInstance().userId +
                " AND $bill_date < ?", arrayOf(date)
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        closeDb()
        return x > 0
    }

    /**
     * A delete with a null where clause removes every row for every user, returns their count, and
     * leaves the table in place. x starts at -1, so a failure also returns false, as does an
     * already empty table.
     */
    fun dropTable(): Boolean {
        var x = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            x = sqLiteDatabase.delete("$SoldItemsTable", null, null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        closeDb()
        return x > 0
    }

    /**
     * The property is lateinit. If it was never assigned, for example because writableDatabase
     * threw on the very first call, reading it here throws outside any try block. It closes the
     * last cursor, if one was opened and is still open, and then the handle.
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
     * These table and column names serve both as the SQL text and as the ContentValues keys.
     * Renaming one changes which column every query and write targets, so each must match the
     * table's actual column names.
     */
    companion object {
        const val SoldItemsTable = "SoldItemsTable"
        const val SoldItemsTable_BackUp = "SoldItemsTable_BackUp"

        const val id = "id"
        const val bill_id = "bill_id"
        const val user_id = "user_id"
        const val product_id = "product_id"
        const val category_id = "category_id"
        const val product_name = "product_name"
        const val category_name = "category_name"
        const val price = "price"
        const val qty = "qty"
        const val selected_qty = "selected_qty"
        const val amount = "amount"
        const val unit_id = "unit_id"
        const val unit_name = "unit_name"
        const val image_url = "image_url"
        const val bill_date = "bill_date"
        const val hsn = "hsn"
        const val cgst = "cgst"
        const val sgst = "sgst"
        const val igst = "igst"
        const val is_gst_included = "is_gst_included"
        const val is_igst_applicable = "is_igst_applicable"
        const val gst_amount = "gst_amount"
        const val gst_slab = "gst_slab"
        const val mrp = "mrp"
        const val discount = "discount"
        const val discount_amount = "discount_amount"
        const val min_discount_qty = "min_discount_qty"
        const val cess = "cess"
        const val cess_amount = "cess_amount"
        const val is_cess_applicable = "is_cess_applicable"
    }

}

/*
 * Stores the lines of each cart in one SQLite table and reads them back, with price, quantity,
 * tax, discount and cess columns on each line. Each public method gets a writable database from
 * the DbHelper singleton and runs one query, insert, update or delete. It catches and prints any
 * exception, then calls closeDb, and returns a fallback value (an empty list, null, -1, 0, 0.0 or
 * false) when the work fails. All methods share the database and cursor fields, and closeDb acts
 * on whatever the latest call assigned, so one instance should not run two calls at the same time.
 * A line is keyed by cart_id, product_id and cart_item_id together, and user_id is always written
 * from PreferenceUtils rather than taken from the caller's object.
 */
package com.alrelix.developer.biller.dbManager

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.utils.PreferenceUtils

/**
 * The context is used only to fetch the DbHelper instance and is not stored as a property.
 */
class CartManager(context: Context) {

    /**
     * Every method dereferences this with !! at the start of its try block, before any SQL runs.
     */
    private val dbHelper: DbHelper? = DbHelper.getInstance(context)
    /**
     * Each method assigns this before use, and closeDb closes the handle from the most recent
     * call.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * Only the query methods assign this. closeDb checks isInitialized because a write-only method
     * can run before any query has set it.
     */
    private lateinit var cursor: Cursor
    /**
     * These column names are private to this class. The tax, discount, barcode, cess and
     * cart_item_id names live in the companion object as public constants.
     */
    private val cart_id = "cart_id"
    private val user_id = "user_id"
    private val product_id = "product_id"
    private val category_id = "category_id"
    private val product_name = "product_name"
    private val category_name = "category_name"
    private val price = "price"
    private val qty = "qty"
    private val selected_qty = "selected_qty"
    private val amount = "amount"
    private val unit_id = "unit_id"
    private val unit_name = "unit_name"
    private val image_url = "image_url"

    /**
     * The lint warning about an unclosed cursor is suppressed because the cursor is kept in the
     * field and closed by closeDb after the loop, not inside this method.
     */
    @SuppressLint("Recycle")
    fun getAllProductsByCartId(cartId: Int): ArrayList<CartProductData> {
        // An empty cart or a failed query returns an empty list, not null. Rows already mapped
        // before an exception stay in the returned list.
        val list = ArrayList<CartProductData>()
        try {
            // A new handle is needed on every call, because closeDb closed the one from the
            // previous call.
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT * FROM $CartTable WHERE $cart_id = '$cartId'"
            cursor = sqLiteDatabase.rawQuery(query, null)
            // moveToFirst is false when there are no rows, so the do-while starts only when at
            // least one row exists, and moveToNext ends it after the last row.
            if (cursor.moveToFirst()) {
                do {
                    val productData = CartProductData()
                    // Every field is located by column name, so the mapping does not depend on the
                    // table's column order. getColumnIndex returns -1 when a name is missing from
                    // the result.
                    productData.cartItemId = cursor.getInt(cursor.getColumnIndex(cart_item_id))
                    productData.cartId = cursor.getInt(cursor.getColumnIndex(cart_id))
                    productData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    productData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    productData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    productData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    productData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    productData.price = cursor.getDouble(cursor.getColumnIndex(price))
                    productData.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    productData.selectedQty = cursor.getDouble(cursor.getColumnIndex(selected_qty))
                    productData.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                    productData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    productData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    productData.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                    productData.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                    productData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    productData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    productData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    // The flag columns hold integers and are read with getInt.
                    // updateProductToWithoutGST writes 0 into these same columns.
                    productData.isGSTIncluded = cursor.getInt(cursor.getColumnIndex(is_gst_included))
                    productData.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    productData.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    productData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    productData.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                    productData.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                    productData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    productData.discountAmount = cursor.getDouble(cursor.getColumnIndex(discount_amount))
                    productData.minDiscountQty = cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                    productData.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                    productData.cessAmount = cursor.getDouble(cursor.getColumnIndex(cess_amount))
                    productData.isCessApplicable = cursor.getInt(cursor.getColumnIndex(is_cess_applicable))
                    list.add(productData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs after the catch, so the cursor and database are closed after a failed read as
        // well.
        closeDb()
        return list
    }

    /**
     * Inserts one cart line built from every field of cartProductData, including a cart_item_id
     * chosen by the caller. Returns the new row id from insert, which is -1 when the insert fails
     * or when an exception is caught here.
     */
    fun addProductToCart(cartProductData: CartProductData): Long {
        var result: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cv = ContentValues()
            // A failing put is printed, and the insert below still runs with whatever columns were
            // added before the failure.
            try {
                // The caller supplies this value. maxCartItemId reads the current highest value of
                // this column across all carts.
                cv.put(cart_item_id, cartProductData.cartItemId)
                cv.put(cart_id, cartProductData.cartId)
                // user_id comes from the stored preferences rather than cartProductData.userId, so
                // the row is tagged with the current user.
                cv.put(user_id, PreferenceUtils.getInstance().userId)
                cv.put(product_id, cartProductData.productId)
                cv.put(category_id, cartProductData.categoryId)
                cv.put(product_name, cartProductData.productName)
                cv.put(category_name, cartProductData.categoryName)
                cv.put(price, cartProductData.price)
                cv.put(qty, cartProductData.qty)
                cv.put(selected_qty, cartProductData.selectedQty)
                cv.put(amount, cartProductData.amount)
                cv.put(unit_id, cartProductData.unitId)
                cv.put(unit_name, cartProductData.unitName)
                cv.put(image_url, cartProductData.imageUrl)
                cv.put(hsn, cartProductData.hsn)
                cv.put(cgst, cartProductData.cgst)
                cv.put(sgst, cartProductData.sgst)
                cv.put(igst, cartProductData.igst)
                cv.put(is_gst_included, cartProductData.isGSTIncluded)
                cv.put(is_igst_applicable, cartProductData.isIgstApplicable)
                cv.put(gst_amount, cartProductData.gstAmount)
                cv.put(gst_slab, cartProductData.gstSlab)
                cv.put(barcode, cartProductData.barcode)
                cv.put(mrp, cartProductData.mrp)
                cv.put(discount, cartProductData.discount)
                cv.put(discount_amount, cartProductData.discountAmount)
                cv.put(min_discount_qty, cartProductData.minDiscountQty)
                cv.put(cess, cartProductData.cess)
                cv.put(cess_amount, cartProductData.cessAmount)
                cv.put(is_cess_applicable, cartProductData.isCessApplicable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result = sqLiteDatabase.insert(CartTable, null, cv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result
    }

    /**
     * Rewrites the one cart line that matches cart_id, product_id and cart_item_id together.
     * cart_id and product_id appear only in the WHERE clause and are left unchanged, and
     * cart_item_id is written back with the same value it matched. Returns the number of rows
     * changed, which is 0 when nothing matches and -1 after an exception.
     */
    fun updateProductToCart(cartProductData: CartProductData): Long {
        var result: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cv = ContentValues()
            try {
                cv.put(cart_item_id, cartProductData.cartItemId)
                cv.put(user_id, PreferenceUtils.getInstance().userId)
                cv.put(category_id, cartProductData.categoryId)
                cv.put(product_name, cartProductData.productName)
                cv.put(category_name, cartProductData.categoryName)
                cv.put(price, cartProductData.price)
                cv.put(qty, cartProductData.qty)
                cv.put(selected_qty, cartProductData.selectedQty)
                cv.put(amount, cartProductData.amount)
                cv.put(unit_id, cartProductData.unitId)
                cv.put(unit_name, cartProductData.unitName)
                cv.put(image_url, cartProductData.imageUrl)
                cv.put(hsn, cartProductData.hsn)
                cv.put(cgst, cartProductData.cgst)
                cv.put(sgst, cartProductData.sgst)
                cv.put(igst, cartProductData.igst)
                cv.put(is_gst_included, cartProductData.isGSTIncluded)
                cv.put(is_igst_applicable, cartProductData.isIgstApplicable)
                cv.put(gst_amount, cartProductData.gstAmount)
                cv.put(gst_slab, cartProductData.gstSlab)
                cv.put(barcode, cartProductData.barcode)
                cv.put(mrp, cartProductData.mrp)
                cv.put(discount, cartProductData.discount)
                cv.put(discount_amount, cartProductData.discountAmount)
                cv.put(min_discount_qty, cartProductData.minDiscountQty)
                cv.put(cess, cartProductData.cess)
                cv.put(cess_amount, cartProductData.cessAmount)
                cv.put(is_cess_applicable, cartProductData.isCessApplicable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // For cartId 3, productId 12 and cartItemId 7, the clause reads cart_id = '3' AND
            // product_id = '12' AND cart_item_id = '7'.
            result = sqLiteDatabase.update(CartTable, cv, cart_id + " = '" + cartProductData.cartId + "' AND " + product_id + " = '" + cartProductData.productId + "' AND " + cart_item_id + " = '" + cartProductData.cartItemId + "'", null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result
    }

    /**
     * Zeroes every GST and cess column and flag on all rows in all carts, because update is called
     * with no WHERE clause. Price, amount, discount and quantity are left as stored, and the
     * result is the number of rows changed.
     */
    fun updateProductToWithoutGST(): Long {
        var result: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cv = ContentValues()
            try {
                // Each row in the table is also re-tagged with the current user.
                cv.put(user_id, PreferenceUtils.getInstance().userId)
                cv.put(cgst, 0)
                cv.put(sgst, 0)
                cv.put(igst, 0)
                cv.put(is_gst_included, 0)
                cv.put(is_igst_applicable, 0)
                cv.put(gst_amount, 0)
                cv.put(gst_slab, 0)
                cv.put(cess, 0)
                cv.put(cess_amount, 0)
                cv.put(is_cess_applicable, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result = sqLiteDatabase.update(CartTable, cv, null, null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result
    }

    /**
     * Sets the category name on every cart line whose category_id matches, in every cart. The
     * clause is built without quotes, for example category_id=  5 for id 5.
     */
    fun updateCategory(categoryId: Int, categoryName: String?): Long {
        var result: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cv = ContentValues()
            try {
                cv.put(user_id, PreferenceUtils.getInstance().userId)
                cv.put(category_name, categoryName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result = sqLiteDatabase.update(CartTable, cv, category_id + "=  " + categoryId, null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result
    }

    /**
     * Copies catalogue fields from a ProductData onto every cart line with that product_id, across
     * all carts. selected_qty and amount are not written, so each line keeps its chosen quantity
     * and stored line amount while its price and tax data change.
     */
    fun updateProduct(productData: ProductData): Long {
        var result: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cv = ContentValues()
            try {
                cv.put(user_id, PreferenceUtils.getInstance().userId)
                cv.put(category_id, productData.categoryId)
                cv.put(product_name, productData.productName)
                cv.put(category_name, productData.categoryName)
                cv.put(price, productData.price)
                cv.put(qty, productData.qty)
                cv.put(unit_id, productData.unitId)
                cv.put(unit_name, productData.unitName)
                cv.put(image_url, productData.imageUrl)
                cv.put(hsn, productData.hsn)
                cv.put(cgst, productData.cgst)
                cv.put(sgst, productData.sgst)
                cv.put(igst, productData.igst)
                cv.put(is_gst_included, productData.isGSTIncluded)
                cv.put(is_igst_applicable, productData.isIgstApplicable)
                cv.put(gst_amount, productData.gstAmount)
                cv.put(gst_slab, productData.gstSlab)
                cv.put(barcode, productData.barcode)
                cv.put(mrp, productData.mrp)
                cv.put(discount, productData.discount)
                // This method sets the discount amount to 0 and does not recompute it; cess_amount
                // below is treated the same way.
                cv.put(discount_amount, 0)
                cv.put(min_discount_qty, productData.minDiscountQty)
                cv.put(cess, productData.cess)
                cv.put(cess_amount, 0)
                cv.put(is_cess_applicable, productData.isCessApplicable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only product_id is matched, so one call can change many rows. Its return value
            // counts all of them.
            result = sqLiteDatabase.update(CartTable, cv, product_id + " = '" + productData.productId + "'", null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result
    }

    /**
     * Removes one line matched on all three keys. Returns true only when delete reports at least
     * one removed row, so a line that is already gone gives false.
     */
    fun deleteProductFromCart(productId: Int, cartId: Int, cartItemId: Int): Boolean {
        var result = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            result = sqLiteDatabase.delete(CartTable, product_id + " = '" + productId + "' AND " + cart_id + " = '" + cartId + "' AND " + cart_item_id + " = '" + cartItemId + "'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * Removes the product from every cart, because cart_id is not part of the match.
     */
    fun deleteProduct(productId: Int): Boolean {
        var result = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            result = sqLiteDatabase.delete(CartTable, product_id + " = '" + productId + "'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * Removes every cart line in the given category, across all carts.
     */
    fun deleteProductByCategory(categoryId: Int): Boolean {
        var result = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            result = sqLiteDatabase.delete(CartTable, category_id + " = '" + categoryId + "'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * Empties one cart. A cart with no lines returns false, the same as a failure.
     */
    fun deleteProductByCartId(cartId: Int): Boolean {
        var result = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            result = sqLiteDatabase.delete(CartTable, cart_id + " = '" + cartId + "'", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * Matches on product_id and cart_id only. When the same product sits in one cart under several
     * cart_item_id values, only the first row the cursor returns is mapped. Null means no row
     * matched or an exception occurred before the object was created; an exception during mapping
     * returns a partly filled object.
     */
    fun getProduct(productId: Int, cartId: Int): CartProductData? {
        var cartProductData: CartProductData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT * FROM " + CartTable + " WHERE " + product_id + " = '" + productId + "' AND " + cart_id + " = '" + cartId + "'"
            cursor = sqLiteDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                cartProductData = CartProductData()
                cartProductData.cartItemId = cursor.getInt(cursor.getColumnIndex(cart_item_id))
                cartProductData.cartId = cursor.getInt(cursor.getColumnIndex(cart_id))
                cartProductData.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                cartProductData.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                cartProductData.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                cartProductData.productName = cursor.getString(cursor.getColumnIndex(product_name))
                cartProductData.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                cartProductData.price = cursor.getDouble(cursor.getColumnIndex(price))
                cartProductData.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                cartProductData.selectedQty = cursor.getDouble(cursor.getColumnIndex(selected_qty))
                cartProductData.amount = cursor.getDouble(cursor.getColumnIndex(amount))
                cartProductData.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                cartProductData.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                cartProductData.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                cartProductData.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                cartProductData.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                cartProductData.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                cartProductData.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                cartProductData.isGSTIncluded = cursor.getInt(cursor.getColumnIndex(is_gst_included))
                cartProductData.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                cartProductData.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                cartProductData.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                cartProductData.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                cartProductData.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                cartProductData.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                cartProductData.discountAmount = cursor.getDouble(cursor.getColumnIndex(discount_amount))
                cartProductData.minDiscountQty = cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                cartProductData.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                cartProductData.cessAmount = cursor.getDouble(cursor.getColumnIndex(cess_amount))
                cartProductData.isCessApplicable = cursor.getInt(cursor.getColumnIndex(is_cess_applicable))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return cartProductData
    }

    /**
     * Only the row count matters here, so just cart_id is selected and cursor.count is read
     * without stepping through the rows.
     */
    fun isProductExists(productId: Int, cartId: Int): Boolean {
        var result = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT $cart_id FROM $CartTable WHERE $product_id = '$productId' AND $cart_id = '$cartId'"
            cursor = sqLiteDatabase.rawQuery(query, null)
            result = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * Counts rows, not quantities. Two lines with selected_qty 3 and 5 give 2.
     */
    fun getCountForCart(cartId: Int): Int {
        var count = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT $cart_id FROM $CartTable WHERE $cart_id = '$cartId'"
            cursor = sqLiteDatabase.rawQuery(query, null)
            count = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return count
    }

    /**
     * Returns the sum of the amount column over the cart's lines. Amounts of 120.5 and 79.5 give
     * 200.0.
     */
    fun getTotalAmountForCart(cartId: Int): Double {
        var count = 0.0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // SUM over no rows still returns one row holding NULL. getDouble reads that as 0.0, so
            // an empty cart and an unknown cart id both give 0.0.
            val query = "SELECT Sum($amount) AS $amount FROM $CartTable WHERE $cart_id = '$cartId'"
            cursor = sqLiteDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                count = cursor.getDouble(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return count
    }

    /**
     * Returns the highest cart_item_id across all carts, read as an Int and widened to Long. On an
     * empty table MAX yields NULL, which getInt reads as 0, so -1 remains only when the query
     * throws.
     */
    val maxCartItemId: Long get() {
        var count: Long = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT MAX(cart_item_id) FROM $CartTable"
            cursor = sqLiteDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0).toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return count
    }

    /**
     * Deletes every row of CartTable with a null WHERE clause and leaves the table itself in
     * place. Returns true when delete reports more than zero rows.
     */
    fun dropTable(): Boolean {
        var result = -1
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            result = sqLiteDatabase.delete(CartTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return result > 0
    }

    /**
     * Closes the cursor only if a query has assigned it and it is still open, then closes the
     * database if it is open. Every public method calls this as its last step, and the next call
     * reopens the database through dbHelper.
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
     * Public constants for the table name and for the cart item, tax, barcode, discount and cess
     * columns, available to code outside this class. The other column names remain private
     * instance fields.
     */
    companion object {
        const val CartTable = "CartTable"
        const val cart_item_id = "cart_item_id"
        const val hsn = "hsn"
        const val cgst = "cgst"
        const val sgst = "sgst"
        const val igst = "igst"
        const val is_gst_included = "is_gst_included"
        const val is_igst_applicable = "is_igst_applicable"
        const val gst_amount = "gst_amount"
        const val gst_slab = "gst_slab"
        const val barcode = "barcode"
        const val mrp = "mrp"
        const val discount = "discount"
        const val discount_amount = "discount_amount"
        const val min_discount_qty = "min_discount_qty"
        const val cess = "cess"
        const val cess_amount = "cess_amount"
        const val is_cess_applicable = "is_cess_applicable"

    }

}

/*
 * Stores, looks up, edits and deletes product rows in a local SQLite table, turning cursor rows
 * into ProductData objects on read and ProductData fields into ContentValues on write. Every
 * public method follows the same cycle: it takes the writable database from the DbHelper, runs one
 * query or statement inside a try block that prints and swallows exceptions, then calls closeDb,
 * which closes the last cursor and the database before the result is returned. Callers therefore
 * see no exception from these methods; a failure shows up as an empty list, null, false, -1 or
 * "0". The database and cursor live in shared fields, so overlapping calls on one instance would
 * replace each other's handles. maxBarcode also runs the maxId getter's full open, query and close
 * cycle in the middle of its own.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.utils.PreferenceUtils

/**
 * Holds no product data of its own beyond the helper and the handles of the current call; the
 * Context is used only to fetch the DbHelper instance.
 */
class ProductsManager(context: Context) {

    /**
     * Nullable, but every method dereferences it with !! as its first step. Each call asks it for
     * writableDatabase again because closeDb closes the database at the end of the previous call.
     */
    private val dbHelper: DbHelper? = DbHelper.getInstance(context)

    /**
     * Reassigned at the start of every method and read by closeDb. closeDb must therefore run only
     * after some method has set it; on a fresh manager the lateinit field is still unset and
     * reading it throws.
     */
    private lateinit var sqLiteDatabase: SQLiteDatabase
    /**
     * The cursor is kept as a field and is reassigned on each query; closeDb closes it along with
     * the database.
     */
    private lateinit var cursor: Cursor


    /**
     * Table and column names shared by every query, where clause and ContentValues key below; the
     * best-selling query reaches them through the class name.
     */
    companion object {

        const val ProductsTable = "ProductsTable"
        const val product_id = "product_id"
        const val category_id = "category_id"
        const val user_id = "user_id"
        const val product_name = "product_name"
        const val category_name = "category_name"
        const val price = "price"
        const val qty = "qty"
        const val unit_id = "unit_id"
        const val image_url = "image_url"
        const val stock = "stock"
        const val stock_price = "stock_price"
        const val mrp = "mrp"
        const val discount = "discount"
        const val min_discount_qty = "min_discount_qty"
        const val unit_name = "unit_name"
        const val barcode = "barcode"
        const val expires_in_days = "expires_in_days"
        const val hsn = "hsn"
        const val cgst = "cgst"
        const val sgst = "sgst"
        const val igst = "igst"
        /**
         * Flag columns such as this one are read with getInt and set to 0 by
         * updateProductToWithoutGST, so they hold integers rather than booleans.
         */
        const val is_igst_applicable = "is_igst_applicable"
        const val is_gst_included = "is_gst_included"
        const val cess = "cess"
        const val is_cess_applicable = "is_cess_applicable"
        const val gst_amount = "gst_amount"
        const val gst_slab = "gst_slab"
    }

    /**
     * Returns every product sorted ascending by the column passed in. columnName is placed
     * straight into the ORDER BY text, so it should be one of the column constants: product_name
     * gives "SELECT * FROM ProductsTable ORDER BY product_name ASC". The list is empty when the
     * table is empty or the query fails. If a row fails part way, the rows already added are still
     * returned.
     */
    fun getAllProducts(columnName: String): ArrayList<ProductData> {
        val categoryData = ArrayList<ProductData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT * FROM $ProductsTable ORDER BY $columnName ASC"
            cursor = sqLiteDatabase.rawQuery(query, null)
            // moveToFirst is false for an empty result, so the do-while body runs only when there
            // is a first row, and it advances until moveToNext returns false.
            if (cursor.moveToFirst()) {
                do {
                    val data = ProductData()

                    // Each column is found by name on every row. The same block of lookups appears
                    // in each read method, so a new column has to be added to each of these blocks
                    // and to addProduct and updateProduct to round-trip.
                    data.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    data.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    data.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    data.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    data.price = cursor.getDouble(cursor.getColumnIndex(price))
                    data.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    data.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    data.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    data.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                    data.stock = cursor.getDouble(cursor.getColumnIndex(stock))
                    data.stockPrice = cursor.getDouble(cursor.getColumnIndex(stock_price))
                    data.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                    data.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    data.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    data.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    data.isGSTIncluded = cursor.getInt(cursor.getColumnIndex(is_gst_included))
                    data.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    data.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    data.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    data.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                    data.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                    data.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    data.minDiscountQty = cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                    data.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                    data.isCessApplicable = cursor.getInt(cursor.getColumnIndex(is_cess_applicable))
                    data.expiresInDays = cursor.getInt(cursor.getColumnIndex(expires_in_days))

                    // Each row gets a fresh ProductData, so the list holds separate objects.
                    categoryData.add(data)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the catch as well, so the cursor and database are closed on both the success
        // and the failure path.
        closeDb()
        return categoryData
    }

    /**
     * Ranks products by total quantity sold on bills whose bill_date is greater than the given
     * date and returns up to 30 of them, highest total first. Products with no sold rows after
     * that date do not appear. For example, a product sold in quantities 2 and 3 after the date
     * gets topSales 5 and is listed ahead of one with a single sale of 4. The topSales value is in
     * the cursor but is not copied into ProductData.
     */
    fun getBestSellingProducts(date: String): ArrayList<ProductData> {

        val categoryData = ArrayList<ProductData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase

            // p.* brings back the products columns under their own names, so the same
            // getColumnIndex lookups as in getAllProducts work on this joined result. The
            // comparison is strict, so a bill_date equal to the given text is left out.
            val query = "SELECT p.*, SUM(s.selected_qty) as topSales FROM 'SoldItemsTable' s " +
                    "INNER JOIN '${ProductsManager.ProductsTable}' p ON (p.${ProductsManager.product_id} = s.product_id) " +
                    "WHERE s.bill_date > ? " +
                    "GROUP BY s.product_id " +
                    "ORDER BY topSales  DESC limit 30"

            // The date is bound as an argument rather than placed into the query text.
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(date))
            if (cursor.moveToFirst()) {
                do {
                    val data = ProductData()

                    data.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    data.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    data.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    data.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    data.price = cursor.getDouble(cursor.getColumnIndex(price))
                    data.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    data.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    data.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    data.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                    data.stock = cursor.getDouble(cursor.getColumnIndex(stock))
                    data.stockPrice = cursor.getDouble(cursor.getColumnIndex(stock_price))
                    data.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                    data.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    data.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    data.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    data.isGSTIncluded = cursor.getInt(cursor.getColumnIndex(is_gst_included))
                    data.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    data.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    data.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    data.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                    data.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                    data.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    data.minDiscountQty = cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                    data.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                    data.isCessApplicable = cursor.getInt(cursor.getColumnIndex(is_cess_applicable))
                    data.expiresInDays = cursor.getInt(cursor.getColumnIndex(expires_in_days))

                    categoryData.add(data)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return categoryData
    }

    /**
     * Returns the product for a scanned code, or null when no row matches or the query fails. For
     * example, "1234" finds a row with barcode 1234, or a row with an empty barcode and product_id
     * 1234.
     */
    fun getProductDataByBarcode(barcodeId: String): ProductData? {
        var data: ProductData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // Products without a barcode are matched by their id instead
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM $ProductsTable WHERE $barcode =? OR ($barcode=? AND $product_id=?)", arrayOf(barcodeId, "", barcodeId))
            // Only the first matching row is read; the query has no ORDER BY, so if several rows
            // match, which one comes first is not fixed.
            if (cursor.moveToFirst()) {

                data = ProductData()
                data.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                data.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                data.productName = cursor.getString(cursor.getColumnIndex(product_name))
                data.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                data.price = cursor.getDouble(cursor.getColumnIndex(price))
                data.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                data.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                data.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                data.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                data.stock = cursor.getDouble(cursor.getColumnIndex(stock))
                data.stockPrice = cursor.getDouble(cursor.getColumnIndex(stock_price))
                data.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                data.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                data.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                data.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                data.isGSTIncluded = cursor.getInt(cursor.getColumnIndex(is_gst_included))
                data.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                data.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                data.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                data.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                data.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                data.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                data.minDiscountQty = cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                data.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                data.isCessApplicable = cursor.getInt(cursor.getColumnIndex(is_cess_applicable))
                data.expiresInDays = cursor.getInt(cursor.getColumnIndex(expires_in_days))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return data
    }

    /**
     * Inserts a product with the product_id taken from productData, so the id is chosen by the
     * caller, not by the database. user_id is always taken from PreferenceUtils, not from
     * productData.userId. Returns the new row id, or -1 if the insert fails or throws.
     */
    fun addProduct(productData: ProductData): Long {
        var rowId: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cValues = ContentValues()
            // A failure while filling the values is only printed; the insert below still runs with
            // whatever columns were put before it.
            try {
                cValues.put(product_id, productData.productId)
                cValues.put(category_id, productData.categoryId)
                cValues.put(user_id, PreferenceUtils.getInstance().userId)
                cValues.put(product_name, productData.productName)
                cValues.put(category_name, productData.categoryName)
                cValues.put(price, productData.price)
                cValues.put(qty, productData.qty)
                cValues.put(unit_id, productData.unitId)
                cValues.put(unit_name, productData.unitName)
                cValues.put(image_url, productData.imageUrl)
                cValues.put(stock, productData.stock)
                cValues.put(stock_price, productData.stockPrice)
                cValues.put(hsn, productData.hsn)
                cValues.put(cgst, productData.cgst)
                cValues.put(sgst, productData.sgst)
                cValues.put(igst, productData.igst)
                cValues.put(is_gst_included, productData.isGSTIncluded)
                cValues.put(is_igst_applicable, productData.isIgstApplicable)
                cValues.put(gst_amount, productData.gstAmount)
                cValues.put(gst_slab, productData.gstSlab)
                cValues.put(barcode, productData.barcode)
                cValues.put(mrp, productData.mrp)
                cValues.put(discount, productData.discount)
                cValues.put(min_discount_qty, productData.minDiscountQty)
                cValues.put(cess, productData.cess)
                cValues.put(is_cess_applicable, productData.isCessApplicable)
                cValues.put(expires_in_days, productData.expiresInDays)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // SQLiteDatabase.insert returns -1 on a failed insert instead of throwing, so callers
            // see -1 from either path.
            rowId = sqLiteDatabase.insert(ProductsTable, null, cValues)
        } catch (e: Exception) {
            e.printStackTrace()
            rowId = -1
        }
        closeDb()
        return rowId
    }

    /**
     * Overwrites every column except product_id on the row whose id matches productData.productId
     * and stamps the current user_id from PreferenceUtils. The result is the number of rows
     * changed: 1 for an existing id, 0 when no row has that id, and -1 when the call throws.
     */
    fun updateProduct(productData: ProductData): Long {
        var rowId: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cValues = ContentValues()
            try {
                cValues.put(category_id, productData.categoryId)
                cValues.put(user_id, PreferenceUtils.getInstance().userId)
                cValues.put(product_name, productData.productName)
                cValues.put(category_name, productData.categoryName)
                cValues.put(price, productData.price)
                cValues.put(qty, productData.qty)
                cValues.put(unit_id, productData.unitId)
                cValues.put(unit_name, productData.unitName)
                cValues.put(image_url, productData.imageUrl)
                cValues.put(stock, productData.stock)
                cValues.put(stock_price, productData.stockPrice)
                cValues.put(hsn, productData.hsn)
                cValues.put(cgst, productData.cgst)
                cValues.put(sgst, productData.sgst)
                cValues.put(igst, productData.igst)
                cValues.put(is_gst_included, productData.isGSTIncluded)
                cValues.put(is_igst_applicable, productData.isIgstApplicable)
                cValues.put(gst_amount, productData.gstAmount)
                cValues.put(gst_slab, productData.gstSlab)
                cValues.put(barcode, productData.barcode)
                cValues.put(mrp, productData.mrp)
                cValues.put(discount, productData.discount)
                cValues.put(min_discount_qty, productData.minDiscountQty)
                cValues.put(cess, productData.cess)
                cValues.put(is_cess_applicable, productData.isCessApplicable)
                cValues.put(expires_in_days, productData.expiresInDays)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The id is written into the where text in quotes; productId 7 gives "product_id =
            // '7'".
            rowId = sqLiteDatabase.update(ProductsTable, cValues, "$product_id = \'" + productData.productId + "\'", null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            rowId = -1
        }
        closeDb()
        return rowId
    }

    /**
     * Clears tax data on every product. With no where clause, all rows get zero rates, zero cess,
     * zero gst_amount and slab, and every tax flag at 0, while prices, stock and other fields stay
     * as they are. Returns the number of rows updated, or -1 if it throws.
     */
    fun updateProductToWithoutGST(): Long {
        var rowId: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cValues = ContentValues()
            try {
                cValues.put(user_id, PreferenceUtils.getInstance().userId)
                cValues.put(cgst, 0)
                cValues.put(sgst, 0)
                cValues.put(igst, 0)
                cValues.put(is_gst_included, 0)
                cValues.put(is_igst_applicable, 0)
                cValues.put(gst_amount, 0)
                cValues.put(gst_slab, 0)
                cValues.put(cess, 0)
                cValues.put(is_cess_applicable, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            rowId = sqLiteDatabase.update(ProductsTable, cValues, null, null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            rowId = -1
        }
        closeDb()
        return rowId
    }

    /**
     * Renames the category_name copy stored on each product of one category, so the product rows
     * carry the new name. Returns how many products were updated: 0 for a category with no
     * products and -1 on an exception.
     */
    fun updateCategory(categoryId: Int, categoryName: String): Long {
        var rowId: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val cValues = ContentValues()
            try {
                cValues.put(user_id, PreferenceUtils.getInstance().userId)
                cValues.put(category_name, categoryName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // categoryId is an Int placed into the text unquoted; 3 gives "category_id=  3".
            rowId = sqLiteDatabase.update(ProductsTable, cValues, "$category_id=  $categoryId", null).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            rowId = -1
        }
        closeDb()
        return rowId
    }

    /**
     * Removes one product by id. The result is true only if at least one row was deleted, so an
     * unknown id and a failure both give false.
     */
    fun deleteProduct(productId: Int): Boolean {
        var result: Boolean
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // The id is quoted into the where text; productId 12 gives "product_id = '12'".
            result = sqLiteDatabase.delete(ProductsTable, "$product_id = \'$productId\'", null) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        closeDb()
        return result
    }

    /**
     * Removes all products of a category; an empty category also returns false, since nothing was
     * deleted.
     */
    fun deleteProductByCategory(categoryId: Int): Boolean {
        var result: Boolean
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            result = sqLiteDatabase.delete(ProductsTable, "$category_id = \'$categoryId\'", null) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        closeDb()
        return result
    }

    /**
     * Checks for a product of the same name inside one category. The name is bound as an argument
     * and must match exactly, and the result is whether the cursor has any rows.
     */
    fun isProductExists(productName: String, categoryId: Int): Boolean {
        var result: Boolean
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT $product_id FROM $ProductsTable WHERE $product_name = ? AND $category_id = \'$categoryId\'"
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(productName))
            // Rows are only counted, never read, so selecting product_id alone is enough.
            result = cursor.count > 0
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        closeDb()
        return result
    }

    /**
     * True when another product, in any category, already has this name; the product being edited
     * is excluded by its id. For example, renaming product 4 to "Tea" gives true if product 9 is
     * named "Tea" and false if only product 4 has that name. Unlike isProductExists, the category
     * is not checked.
     */
    fun isProductUpdating(productName: String, productId: Int): Boolean {
        var result: Boolean
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT $product_id FROM $ProductsTable WHERE $product_name = ? AND $product_id != \'$productId\'"
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(productName))
            result = cursor.count > 0
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        closeDb()
        return result
    }

    /**
     * Returns the whole ProductData for one product id, not only its unit id, or null when the id
     * is absent or the query fails.
     */
    fun getUnitIdByProductData(productId: Int): ProductData? {
        var data: ProductData? = null
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT * FROM $ProductsTable WHERE $product_id = '$productId' "
            cursor = sqLiteDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {

                data = ProductData()
                data.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                data.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                data.productName = cursor.getString(cursor.getColumnIndex(product_name))
                data.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                data.price = cursor.getDouble(cursor.getColumnIndex(price))
                data.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                data.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                data.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                data.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                data.stock = cursor.getDouble(cursor.getColumnIndex(stock))
                data.stockPrice = cursor.getDouble(cursor.getColumnIndex(stock_price))
                data.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                data.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                data.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                data.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                data.isGSTIncluded = cursor.getInt(cursor.getColumnIndex(is_gst_included))
                data.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                data.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                data.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                data.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                data.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                data.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                data.minDiscountQty = cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                data.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                data.isCessApplicable = cursor.getInt(cursor.getColumnIndex(is_cess_applicable))
                data.expiresInDays = cursor.getInt(cursor.getColumnIndex(expires_in_days))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return data
    }


    /**
     * Returns the products of one category sorted by product_name ascending; the list is empty
     * when the category has none or the query fails.
     */
    fun getProductDataByCategory(categoryId: Int): ArrayList<ProductData> {
        val categoryData = ArrayList<ProductData>()
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT * FROM $ProductsTable WHERE $category_id = '$categoryId' ORDER BY product_name ASC"
            cursor = sqLiteDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                do {
                    val data = ProductData()
                    data.productId = cursor.getInt(cursor.getColumnIndex(product_id))
                    data.categoryId = cursor.getInt(cursor.getColumnIndex(category_id))
                    data.userId = cursor.getInt(cursor.getColumnIndex(user_id))
                    data.productName = cursor.getString(cursor.getColumnIndex(product_name))
                    data.categoryName = cursor.getString(cursor.getColumnIndex(category_name))
                    data.price = cursor.getDouble(cursor.getColumnIndex(price))
                    data.qty = cursor.getDouble(cursor.getColumnIndex(qty))
                    data.unitId = cursor.getInt(cursor.getColumnIndex(unit_id))
                    data.unitName = cursor.getString(cursor.getColumnIndex(unit_name))
                    data.imageUrl = cursor.getString(cursor.getColumnIndex(image_url))
                    data.stock = cursor.getDouble(cursor.getColumnIndex(stock))
                    data.stockPrice = cursor.getDouble(cursor.getColumnIndex(stock_price))
                    data.hsn = cursor.getString(cursor.getColumnIndex(hsn))
                    data.cgst = cursor.getDouble(cursor.getColumnIndex(cgst))
                    data.sgst = cursor.getDouble(cursor.getColumnIndex(sgst))
                    data.igst = cursor.getDouble(cursor.getColumnIndex(igst))
                    data.isGSTIncluded = cursor.getInt(cursor.getColumnIndex(is_gst_included))
                    data.isIgstApplicable = cursor.getInt(cursor.getColumnIndex(is_igst_applicable))
                    data.gstAmount = cursor.getDouble(cursor.getColumnIndex(gst_amount))
                    data.gstSlab = cursor.getInt(cursor.getColumnIndex(gst_slab))
                    data.barcode = cursor.getString(cursor.getColumnIndex(barcode))
                    data.mrp = cursor.getDouble(cursor.getColumnIndex(mrp))
                    data.discount = cursor.getDouble(cursor.getColumnIndex(discount))
                    data.minDiscountQty = cursor.getDouble(cursor.getColumnIndex(min_discount_qty))
                    data.cess = cursor.getDouble(cursor.getColumnIndex(cess))
                    data.isCessApplicable = cursor.getInt(cursor.getColumnIndex(is_cess_applicable))
                    data.expiresInDays = cursor.getInt(cursor.getColumnIndex(expires_in_days))
                    categoryData.add(data)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return categoryData
    }

    /**
     * Counts products by fetching every id and reading cursor.count. A failure returns 0, the same
     * value as an empty table.
     */
    fun getCount(): Int {
        var sCount = 0
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT $product_id FROM $ProductsTable"
            cursor = sqLiteDatabase.rawQuery(query, null)
            sCount = cursor.count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return sCount
    }

    /**
     * Highest product_id as a Long, read with getInt first, so it only holds values in Int range.
     * Each read of the property opens, queries and closes the database. An aggregate query gives
     * one row even on an empty table, so the -1 of the else branch is reached in practice only
     * through the catch.
     */
    val maxId: Long get() {
        var maxId: Long
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT MAX($product_id) FROM $ProductsTable"
            cursor = sqLiteDatabase.rawQuery(query, null)
            maxId = if (cursor.moveToFirst()) {
                cursor.getInt(0).toLong()
            } else {
                -1
            }
        } catch (e: Exception) {
            e.printStackTrace()
            maxId = -1
        }
        closeDb()
        return maxId
    }

    /**
     * Returns the largest numeric barcode as text. It returns the highest product id when that
     * barcode is zero or empty, and "0" when the query fails. Each access runs its queries again.
     */
    val maxBarcode: String get() {
        var maxBarcode = "0"
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            // CAST to LONG gives numeric affinity in SQLite, so barcodes compare as numbers. With
            // "120", "99" and "" the maximum is 120, where a text comparison would pick "99"; text
            // that is not a number counts as 0.
            val query = "SELECT MAX(CAST($barcode AS LONG)) FROM $ProductsTable"
            cursor = sqLiteDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                val barCode: String = cursor.getString(0)
                // The cursor is closed here because maxId below assigns its own cursor and
                // database to the shared fields and closes them. The guards in closeDb then keep
                // the final call from closing them twice.
                cursor.close()
                try {
                    // Falls back to the highest product id when no numeric barcode is stored
                    maxBarcode = if (!TextUtils.isEmpty(barCode) && barCode.toLong() != 0L) {
                        barCode
                    } else {
                        "${maxId}"
                    }
                } catch (e: Exception) {
                    // If toLong fails, for example on a value with a decimal part such as "12.5",
                    // the raw text is returned unchanged.
                    e.printStackTrace()
                    maxBarcode = barCode
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeDb()
        return maxBarcode
    }

    /**
     * True when any product has exactly this barcode; an empty barCode matches every product saved
     * with an empty barcode.
     */
    fun isBarcodeExists(barCode: String): Boolean {
        var result: Boolean
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT $product_id FROM $ProductsTable WHERE $barcode = ?"
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(barCode))
            result = cursor.count > 0
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        closeDb()
        return result
    }

    /**
     * True when a product other than productId already uses this barcode, so keeping the same
     * barcode on the edited product gives false.
     */
    fun isBarcodeUpdating(barCode: String, productId: Int): Boolean {
        var result: Boolean
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            val query = "SELECT $product_id FROM $ProductsTable WHERE $barcode = ? AND $product_id != \'$productId\'"
            cursor = sqLiteDatabase.rawQuery(query, arrayOf(barCode))
            result = cursor.count > 0
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        closeDb()
        return result
    }

    /**
     * Deletes every row and keeps the table itself. The result is rowId > 0, and the -1 from the
     * catch also gives false.
     */
    fun dropTable(): Boolean {
        var rowId: Int
        try {
            sqLiteDatabase = dbHelper!!.writableDatabase
            rowId = sqLiteDatabase.delete(ProductsTable, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            rowId = -1
        }
        closeDb()
        return rowId > 0
    }

    /**
     * The cursor check uses isInitialized because write-only methods never assign a cursor. The
     * isClosed and isOpen checks let this run again after maxBarcode and the nested maxId call
     * have already closed the handles.
     */
    fun closeDb() {
        if (::cursor.isInitialized && !cursor.isClosed) {
            cursor.close()
        }
        // The database is closed after every call, which is why each method fetches
        // writableDatabase again at its start.
        if (sqLiteDatabase.isOpen) {
            sqLiteDatabase.close()
        }
    }

}

/*
 * Opens the app's single SQLite file and brings older copies forward through numbered migration
 * steps, and can also wipe the rows of every user table. The framework opens the file through this
 * helper, compares its stored version with DB_VERSION, and calls onUpgrade with both numbers.
 * onUpgrade then walks each version in between and runs any step that has a when branch. Callers
 * get the one shared helper from getInstance. clearFullDatabase reads that same shared field
 * rather than this, so getInstance must have run before it is called.
 */
package com.alrelix.developer.biller.dbManager

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.alrelix.developer.biller.utils.Utils

/**
 * The null argument leaves the cursor factory as the framework default, and DB_VERSION is the
 * schema version the framework checks on each open.
 */
class DbHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {


    companion object {
        private const val DB_NAME = "Biller.db"
        //Change database version everytime when upgrade dB
        private const val DB_VERSION = 58
        /**
         * Holds the shared helper once getInstance has run; clearFullDatabase reads it with !!.
         */
        var dbHelper : DbHelper? = null

        @JvmStatic
        fun getInstance(context: Context): DbHelper? {
            // Only the first call builds the helper, so later calls get the same instance and
            // their context argument goes unused.
            if (dbHelper == null) dbHelper = DbHelper(context)
            return dbHelper
        }

    }

    /**
     * Empty body, so a file with no stored version gets no tables from this helper; the framework
     * calls onCreate instead of onUpgrade in that case.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {

    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The parameter is read-only, so a local copy is what the loop steps forward.
        var version = oldVersion
        // Apply every migration step between the old and the new version
        while (++version <= newVersion) {
            // Pre-increment makes the first value oldVersion + 1 and the last newVersion. Example:
            // old 38 to new 58 runs only steps 39 and 44, in that order, while old 6 runs every
            // branch from 7 to 44.
            when (version) {
                7 -> {
                    // Each step has its own try. A throwing statement, such as ALTER on a column
                    // that already exists, skips the rest of that step, but the loop still moves
                    // on to later versions. Because nothing escapes, the framework's upgrade
                    // transaction commits and the new version is stored.
                    try {
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ExpensesTable (expense_id INTEGER PRIMARY KEY AUTOINCREMENT,to_whom TEXT,amount NUMERIC,note TEXT,user_id INTEGER,created_date TEXT DEFAULT '')")
                        sqLiteDatabase.execSQL("ALTER TABLE BillingTable ADD COLUMN packing_charge NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE BillingTable ADD COLUMN delivery_charge NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE BillingTable ADD COLUMN discount_perc NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN cart_item_id INTEGER DEFAULT 0")
                        // Both cart tables are emptied after CartTable gets its new column, so no
                        // cart row from before this step survives it.
                        sqLiteDatabase.execSQL("DELETE FROM PendingCartTable")
                        sqLiteDatabase.execSQL("DELETE FROM CartTable")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                10 -> {
                    try {
                        // The same barcode column, with an empty-text default, goes into products,
                        // cart and stock, so old rows read '' rather than NULL.
                        sqLiteDatabase.execSQL("ALTER TABLE ProductsTable ADD COLUMN barcode TEXT DEFAULT ''")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN barcode TEXT DEFAULT ''")
                        sqLiteDatabase.execSQL("ALTER TABLE StockTable ADD COLUMN barcode TEXT DEFAULT ''")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                17 -> {
                    try {
                        // created_date has no declared type; CURRENT_TIMESTAMP fills it with UTC
                        // text in the form YYYY-MM-DD HH:MM:SS when an insert leaves it out.
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SalesReturnTable (return_id INTEGER PRIMARY KEY AUTOINCREMENT,bill_id INTEGER,user_id INTEGER,discount NUMERIC,amount NUMERIC,note TEXT,created_date DEFAULT CURRENT_TIMESTAMP)")
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ReturnItemsTable (id INTEGER PRIMARY KEY AUTOINCREMENT,return_id INTEGER,bill_id INTEGER,user_id INTEGER,product_id INTEGER,qty NUMERIC,amount NUMERIC,gst_amount NUMERIC)")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                20 -> {
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE BillingTable ADD COLUMN department_name TEXT DEFAULT ''")
                        // The department name column on bills is added before its lookup table is
                        // created; old bills default to ''.
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DepartmentTable (department_id INTEGER PRIMARY KEY AUTOINCREMENT,department_name TEXT,user_id INTEGER,created_date TEXT DEFAULT '')")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                22 -> {
                    try {
                        // CREATE TABLE IF NOT EXISTS lets this step run over a file that already
                        // has these tables without failing on them.
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS VendorTable (vendor_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,vendor_name TEXT,vendor_number TEXT,tax_number TEXT,email TEXT,address TEXT,created_date TEXT DEFAULT '')")
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS PurchaseTable (purchase_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,product_id INTEGER,category_id INTEGER,vendor_id INTEGER,vendor_name TEXT,product_name TEXT,category_name TEXT,purchase_amount NUMERIC,qty NUMERIC,unit_id INTEGER,unit_name TEXT,igst NUMERIC,sgst NUMERIC,cgst NUMERIC,is_tax_included INTEGER,is_igst_applicable INTEGER,gst_slab INTEGER,tax_amount NUMERIC,other_amount NUMERIC,created_date TEXT DEFAULT '')")
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS PurchaseReturnTable (return_id INTEGER PRIMARY KEY AUTOINCREMENT,note TEXT,purchase_id INTEGER,user_id INTEGER,product_id INTEGER,category_id INTEGER,vendor_id INTEGER,vendor_name TEXT,product_name TEXT,category_name TEXT,purchase_amount NUMERIC,qty NUMERIC,unit_id INTEGER,unit_name TEXT,is_tax_included INTEGER,tax_amount NUMERIC,other_amount NUMERIC,created_date TEXT DEFAULT '')")
                        // ProductsTable gets mrp, discount and min_discount_qty. SoldItemsTable
                        // and CartTable get those three plus discount_amount, all defaulting to 0
                        // for existing rows.
                        sqLiteDatabase.execSQL("ALTER TABLE ProductsTable ADD COLUMN mrp NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE ProductsTable ADD COLUMN discount NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE ProductsTable ADD COLUMN min_discount_qty NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE SoldItemsTable ADD COLUMN mrp NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE SoldItemsTable ADD COLUMN discount NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE SoldItemsTable ADD COLUMN discount_amount NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE SoldItemsTable ADD COLUMN min_discount_qty NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN mrp NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN discount NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN discount_amount NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN min_discount_qty NUMERIC DEFAULT 0")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                28 -> {
                    try {
                        // Cess columns follow the same split: products and sold items and cart
                        // hold a rate and a flag, line tables also hold cess_amount, and bills
                        // hold total_cess.
                        sqLiteDatabase.execSQL("ALTER TABLE ProductsTable ADD COLUMN cess NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE ProductsTable ADD COLUMN is_cess_applicable INTEGER DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE SoldItemsTable ADD COLUMN cess NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE SoldItemsTable ADD COLUMN cess_amount NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE SoldItemsTable ADD COLUMN is_cess_applicable INTEGER DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN cess NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN cess_amount NUMERIC DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE CartTable ADD COLUMN is_cess_applicable INTEGER DEFAULT 0")
                        sqLiteDatabase.execSQL("ALTER TABLE BillingTable ADD COLUMN total_cess NUMERIC DEFAULT 0")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                36 -> {
                    try {

                        // The table is rebuilt by copy: a backup with the same columns, a copy of
                        // all rows except id, a drop, a re-create, and a copy back. Since id is
                        // left out of the first copy, the backup numbers rows afresh, and SELECT *
                        // then copies those new ids back.
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SoldItemsTable_BackUp (id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,bill_id INTEGER,product_id INTEGER,category_id INTEGER,product_name TEXT,category_name TEXT,price NUMERIC,qty NUMERIC,selected_qty NUMERIC,amount NUMERIC,unit_id INTEGER,unit_name TEXT,image_url TEXT,bill_date TEXT,hsn TEXT,cgst NUMERIC,sgst NUMERIC,igst NUMERIC,is_gst_included INTEGER,is_igst_applicable INTEGER,gst_amount NUMERIC,gst_slab INTEGER,mrp NUMERIC,discount NUMERIC,discount_amount NUMERIC,min_discount_qty NUMERIC,cess NUMERIC,cess_amount NUMERIC,is_cess_applicable INTEGER)")
                        sqLiteDatabase.execSQL("INSERT INTO SoldItemsTable_BackUp(user_id, bill_id, product_id, category_id, product_name, category_name, price, qty, selected_qty, amount, unit_id, unit_name, image_url, bill_date, hsn, cgst, sgst, igst, is_gst_included, is_igst_applicable, gst_amount, gst_slab, mrp, discount, discount_amount, min_discount_qty, cess, cess_amount, is_cess_applicable) SELECT user_id, bill_id, product_id, category_id, product_name, category_name, price, qty, selected_qty, amount, unit_id, unit_name, image_url, bill_date, hsn, cgst, sgst, igst, is_gst_included, is_igst_applicable, gst_amount, gst_slab, mrp, discount, discount_amount, min_discount_qty, cess, cess_amount, is_cess_applicable FROM SoldItemsTable")
                        sqLiteDatabase.execSQL("DROP TABLE SoldItemsTable")
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SoldItemsTable (id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,bill_id INTEGER,product_id INTEGER,category_id INTEGER,product_name TEXT,category_name TEXT,price NUMERIC,qty NUMERIC,selected_qty NUMERIC,amount NUMERIC,unit_id INTEGER,unit_name TEXT,image_url TEXT,bill_date TEXT,hsn TEXT,cgst NUMERIC,sgst NUMERIC,igst NUMERIC,is_gst_included INTEGER,is_igst_applicable INTEGER,gst_amount NUMERIC,gst_slab INTEGER,mrp NUMERIC,discount NUMERIC,discount_amount NUMERIC,min_discount_qty NUMERIC,cess NUMERIC,cess_amount NUMERIC,is_cess_applicable INTEGER)")
                        sqLiteDatabase.execSQL("INSERT INTO SoldItemsTable SELECT * FROM SoldItemsTable_BackUp")
                        sqLiteDatabase.execSQL("DROP TABLE SoldItemsTable_BackUp")

                        // ReturnItemsTable goes through the same backup, drop, re-create and
                        // copy-back sequence as SoldItemsTable above.
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ReturnItemsTable_BackUp (id INTEGER PRIMARY KEY AUTOINCREMENT,return_id INTEGER,bill_id INTEGER,user_id INTEGER,product_id INTEGER,qty NUMERIC,amount NUMERIC,gst_amount NUMERIC)")
                        sqLiteDatabase.execSQL("INSERT INTO ReturnItemsTable_BackUp(return_id, bill_id, user_id, product_id, qty, amount, gst_amount) SELECT return_id, bill_id, user_id, product_id, qty, amount, gst_amount FROM ReturnItemsTable")
                        sqLiteDatabase.execSQL("DROP TABLE ReturnItemsTable")
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ReturnItemsTable (id INTEGER PRIMARY KEY AUTOINCREMENT,return_id INTEGER,bill_id INTEGER,user_id INTEGER,product_id INTEGER,qty NUMERIC,amount NUMERIC,gst_amount NUMERIC)")
                        sqLiteDatabase.execSQL("INSERT INTO ReturnItemsTable SELECT * FROM ReturnItemsTable_BackUp")
                        sqLiteDatabase.execSQL("DROP TABLE ReturnItemsTable_BackUp")

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                39 -> {
                    try {
                        // Every payment row is read so that each row's payment_date can be
                        // rewritten one by one.
                        val cursor = sqLiteDatabase.rawQuery(
                            "SELECT * FROM PaymentTable",
                            null
                        )
                        // Convert stored payment dates to a sortable format
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                val cont = ContentValues()
                                // If a date fails to convert, cont stays empty. The update below
                                // then is skipped for that row.
                                try {
                                    // The target pattern runs from year down to second in
                                    // fixed-width fields, so comparing two such strings as text
                                    // gives the same order as comparing their times.
                                    cont.put(
                                        "payment_date",
                                        Utils.getDateInFormat(
                                            cursor.getString(cursor.getColumnIndex("payment_date")),
                                            "dd/MM/yyyy HH:mm:ss",
                                            "yyyy-MM-dd HH:mm:ss"
                                        )
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // The row is matched by the payment_id of the current cursor row.
                                // The ContentValues holds only payment_date, so no other column is
                                // touched.
                                if (cont.size() > 0) sqLiteDatabase.update("PaymentTable"
                                    , cont
                                    , "payment_id = '${cursor.getInt(cursor.getColumnIndex(
                                        "payment_id")
                                    )}'"
                                    , null)

                            } while (cursor.moveToNext())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                44 -> {
                    try {
                        // Existing product rows get 30 as their expires_in_days value.
                        sqLiteDatabase.execSQL("ALTER TABLE ProductsTable ADD COLUMN expires_in_days INTEGER DEFAULT 30")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }
    }

    /**
     * Deletes rows but keeps table definitions. If getInstance has not run, the !! throws, the
     * outer catch prints it, and nothing is deleted.
     */
    fun clearFullDatabase() {
        try {
            val db = dbHelper!!.writableDatabase
            val tableList = ArrayList<String>()

            val cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null)
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {

                val tableName = cursor.getString(1)
                // android_metadata holds the framework's locale row, and sqlite_sequence holds
                // AUTOINCREMENT counters. Since the counters are left alone, new rows keep
                // counting up from the old highest id instead of starting again.
                if (tableName != "android_metadata" && tableName != "sqlite_sequence") {
                    tableList.add(tableName)
                }
                cursor.moveToNext()
            }
            // The cursor is closed before any delete runs, so the reads are finished before the
            // writes begin.
            cursor.close()
            for (table in tableList) {
                // A per-table try lets one failing delete leave the remaining tables still to be
                // cleared.
                try {
                    // Keep the primary user account
                    if (table == "UserTable")
                        // Only rows whose user_id is known and not 1 are removed. A row with a
                        // NULL user_id also stays, because NULL != 1 is not true in SQL.
                        db.delete(table, "user_id != 1" , null)
                    else
                        db.delete(table, null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }
}

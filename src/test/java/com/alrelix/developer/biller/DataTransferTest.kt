/*
 * Drives the settings screen's data tools end to end under Robolectric, on a MainActivity from
 * TestRig, and checks the database afterwards through the app's manager objects. Each file action
 * follows the same path: a click on a settings row, then for import and restore a confirming
 * alert, then the document picker the activity started. answerPick answers that picker with a file
 * in the cache directory and lets the main looper run. The helpers at the end build data in two
 * ways: directly through the managers (addCatalogue), or through the screens as a shop keeper
 * would (makeBill). billList reads back what the bill list screen shows.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentBillings
import com.alrelix.developer.biller.fragment.FragmentSettings
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.opencsv.CSVReader
import java.io.File
import java.io.FileReader
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings' data jobs: backup and restore, clear and delete, CSV export and import. */
@RunWith(RobolectricTestRunner::class)
class DataTransferTest {

    @Test
    fun backupWritesTheDatabaseAndRestoreBringsBackABillDeletedAfterIt() {
        val a = TestRig.main()
        // The bill is made through the screens, so the backup holds a row written the way the app
        // writes it. Its id is looked for in the backup file below.
        val billId = makeBill(a)
        val bills = MainActivity.getBillingManager(a)!!
        val f = openSettings(a)

        // The backup target is in the app's cache directory, so the file can be opened afterwards
        // with SQLiteDatabase directly.
        val backup = File(a.cacheDir, "shop-backup.db")
        f.binding.tvBackup.performClick()
        // The backup click starts a create-document picker. Answering it with the file's Uri is
        // what makes the screen write there, and the success toast follows the write.
        answerPick(a, Intent.ACTION_CREATE_DOCUMENT, backup)
        assertEquals(a.getString(R.string.file_success), ShadowToast.getTextOfLatestToast())
        // Opening the written file read-only as SQLite shows it is a database copy. Its first
        // BillingTable row must carry the bill made above.
        SQLiteDatabase.openDatabase(backup.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT bill_id FROM BillingTable", null).use { assertTrue(it.moveToFirst()); assertEquals(billId, it.getInt(0)) }
        }

        // Deleting after the backup makes the restore observable: the bill is absent from the live
        // database until the backup is read back.
        assertTrue(bills.deleteBillingData(billId))
        assertNull(bills.getBillingDataById(billId))

        // Restore asks for confirmation first. The positive button must be pressed before the
        // open-document picker exists to be answered, and idle lets the dialog show.
        f.binding.tvRestore.performClick(); TestRig.idle()
        press(alert(), DialogInterface.BUTTON_POSITIVE)
        answerPick(a, Intent.ACTION_OPEN_DOCUMENT, backup)
        assertEquals(a.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast())
        // billList goes through the bill list screen, so this checks what the user sees after the
        // restore, not only the table.
        assertEquals(listOf(billId), billList(a))
    }

    @Test
    fun restoreBringsAnOlderBackupToTheCurrentVersionAndRefusesAFileThatIsNoDatabase() {
        val a = TestRig.main()
        // A backup from the first release: the bundled database's schema (version 6) with one bill.
        val old = File(a.cacheDir, "old-backup.db")
        // Copying the asset through streams gives a real SQLite file with that schema, without
        // running the app's own open or upgrade path on it.
        a.assets.open(Constant.DATABASE_NAME).use { input -> old.outputStream().use { input.copyTo(it) } }
        SQLiteDatabase.openDatabase(old.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            assertEquals(6, db.version)
            // Bill 7 is dated now because billList only shows today's bills. An older date would
            // leave the list empty even after a good restore.
            db.execSQL("INSERT INTO BillingTable(bill_id, user_id, bill_date, total, bill_amount, customer_name) VALUES (7, 1, ?, 75, 75, 'Common')",
                arrayOf(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())))
        }
        // A text file gives the restore something that opens as a file but is no SQLite database.
        val notes = File(a.cacheDir, "notes.txt").apply { writeText("not a database") }
        val f = openSettings(a)

        f.binding.tvRestore.performClick(); TestRig.idle()
        press(alert(), DialogInterface.BUTTON_POSITIVE)
        // Picking the text file ends in the file_not_exists_try_again toast. The live data stays
        // as it was, which on this fresh start is no bills at all.
        answerPick(a, Intent.ACTION_OPEN_DOCUMENT, notes)
        assertEquals(a.getString(R.string.file_not_exists_try_again), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Int>(), billList(a))

        // The second attempt repeats the same click, confirm and pick sequence from a newly opened
        // settings screen.
        openSettings(a).binding.tvRestore.performClick(); TestRig.idle()
        press(alert(), DialogInterface.BUTTON_POSITIVE)
        answerPick(a, Intent.ACTION_OPEN_DOCUMENT, old)
        assertEquals(a.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast())
        // DbHelper here is the private helper below that returns the app's singleton. These checks
        // therefore look at the live database the restore replaced, not at the backup file.
        val db = DbHelper().readableDatabase
        // A version 6 file must end at Constant.DATABASE_VERSION with the columns and table of
        // later versions. This shows an old backup is upgraded as it is restored.
        assertEquals(Constant.DATABASE_VERSION, db.version)
        assertTrue(columns(db, "BillingTable").containsAll(listOf("department_name", "total_cess", "packing_charge")))
        assertTrue(columns(db, "ProductsTable").containsAll(listOf("barcode", "mrp", "cess", "expires_in_days")))
        assertTrue(columns(db, "ExpensesTable").isNotEmpty())
        // The row inserted into the old file survives the upgrade and is shown in the bill list.
        assertEquals(listOf(7), billList(a))
    }

    @Test
    fun clearDatabaseAsksForThePasswordEmptiesTheTablesKeepsUserOneAndLogsOut() {
        val a = TestRig.main()
        // The bill gives BillingTable one row, so the count check below can tell a refused clear
        // from one that ran.
        makeBill(a)
        val users = MainActivity.getUserManager(a)!!
        // This second user must be gone after the clear. User 1, the admin, must still log in with
        // 123456.
        users.addUser(com.alrelix.developer.biller.pojo.UserData().apply {
            firstName = "Asha"; lastName = "Rao"; email = "asha@shop.test"; password = "secret"
        })
        val b = openSettings(a).binding
        // The clear row is shown on a fresh install; the end of this method shows it hidden after
        // one use.
        assertEquals(View.VISIBLE, b.lnrClearDb.visibility)

        b.tvClearDb.performClick(); TestRig.idle()
        val d = alert()
        // 123456 is the admin login password, yet the clear dialog refuses it. The dialog stays
        // open and the bill stays; only Admin is taken.
        d.findViewById<EditText>(R.id.edt_item).setText("123456")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertTrue("only the clear password", d.isShowing)
        assertEquals(1, MainActivity.getBillingManager(a)!!.count)
        d.findViewById<EditText>(R.id.edt_item).setText("Admin")
        press(d, DialogInterface.BUTTON_POSITIVE)

        // After the clear, the bill, category and product tables are all empty.
        assertEquals(0, MainActivity.getBillingManager(a)!!.count)
        assertEquals(0, MainActivity.getCategoryManager(a)!!.getAllCategories("category_id").size)
        assertEquals(0, MainActivity.getProductsManager(a)!!.getAllProducts("product_id").size)
        assertEquals(1, users.checkLogin("admin@admin.com", "123456")!!.userId)
        assertNull(users.checkLogin("asha@shop.test", "secret"))
        // Both preference flags are reset. clearDBStatus false is what hides the row later. With
        // loginStatus false, the activity finishes and starts LoginActivity.
        assertFalse(PreferenceUtils.getInstance().clearDBStatus)
        assertFalse(PreferenceUtils.getInstance().loginStatus)
        assertTrue(a.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        // Offered once: after a clear the row is hidden.
        TestRig.login()
        // A new MainActivity after logging in again reads the preferences afresh. The hidden row
        // is therefore a stored state, not leftover state of the old screen.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestRig.idle()
        assertEquals(View.GONE, openSettings(again).binding.lnrClearDb.visibility)
    }

    @Test
    fun deleteDataBeforeADateIsLicensedOnly() {
        val a = TestRig.main()
        val bills = MainActivity.getBillingManager(a)!!
        // The bill is dated in the past, so a delete-before-date would cover it if the delete ran.
        val old = bills.addBillingData(BillingData().apply {
            billDate = "2024-01-02 10:00:00"; total = 40.0; billAmount = 40.0; paymentOption = "Cash"; customerName = "Common"
        }).toInt()
        // Sold items are added for the bill, so a delete would have both bill and item rows to
        // remove.
        MainActivity.getSoldItemsManager(a)!!.addAllSoldItem(old, "2024-01-02 10:00:00", arrayListOf(CartProductData().apply {
            productId = 1; productName = "Chips"; categoryName = "Snacks"; price = 20.0; qty = 2.0; selectedQty = 2.0; amount = 40.0
        }))
        val b = openSettings(a).binding

        // Without a licence, the delete row only shows the delete_bill_limit alert, and the old
        // bill must still be there afterwards.
        b.tvDeleteData.performClick(); TestRig.idle()
        val limit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.delete_bill_limit), shadowOf(limit).message.toString())
        assertNotNull(bills.getBillingDataById(old))
    }

    @Test
    fun categoriesProductsAndStockGoOutAsCsvAndComeBackIn() {
        val a = TestRig.main()
        // addCatalogue puts in one category, one product and a stock of 12 through the managers.
        // Each export therefore has one data row under its header.
        addCatalogue(a)
        val f = openSettings(a)
        val b = f.binding

        val catFile = File(a.cacheDir, "category.csv")
        b.tvExportCategory.performClick()
        answerPick(a, Intent.ACTION_CREATE_DOCUMENT, catFile)
        // The category export is read back as parsed CSV. The header is the table's column names,
        // followed by the single row.
        assertEquals(listOf(listOf("category_id", "user_id", "category_name"), listOf("1", "1", "Snacks")), rows(catFile))
        val productFile = File(a.cacheDir, "product.csv")
        b.tvExportProducts.performClick()
        answerPick(a, Intent.ACTION_CREATE_DOCUMENT, productFile)
        val productRows = rows(productFile)
        assertEquals(2, productRows.size)
        // A product export row has 24 values; only the leading six are compared.
        assertEquals(24, productRows[0].size)
        assertEquals(listOf("1", "1", "1", "Chips", "Snacks", "20.0"), productRows[1].take(6))
        val stockFile = File(a.cacheDir, "stock.csv")
        b.tvExportStock.performClick()
        answerPick(a, Intent.ACTION_CREATE_DOCUMENT, stockFile)
        val stockRows = rows(stockFile)
        assertEquals(2, stockRows.size)
        assertEquals(listOf("1", "1", "1", "1", "Chips", "Snacks"), stockRows[1].take(6))
        // Index 9 of the stock row is the quantity, the 12.0 given in addCatalogue.
        assertEquals("12.0", stockRows[1][9])

        // A file of the same form, with one more row each, is read back in.
        catFile.appendText("\"2\",\"1\",\"Drinks\"\n")
        // The new product row is the exported Chips row with indices 0, 1, 3 and 4 changed:
        // product id and category id become 2, the names become Tea and Drinks. It is then quoted
        // and comma-joined, so every other value keeps the exported form.
        productFile.appendText(productRows[1].toMutableList().apply { this[0] = "2"; this[1] = "2"; this[3] = "Tea"; this[4] = "Drinks" }
            .joinToString(",", postfix = "\n") { "\"$it\"" })
        // For stock, index 0 is the stock id, 1 the product id, 4 the product name and 9 the
        // quantity. The new row points at product 2 with 5.0 on hand.
        stockFile.appendText(stockRows[1].toMutableList().apply { this[0] = "2"; this[1] = "2"; this[4] = "Tea"; this[9] = "5.0" }
            .joinToString(",", postfix = "\n") { "\"$it\"" })
        // The imports run in the same order as the exports: categories, products, stock. Each one
        // needs its confirming alert pressed before the open-document picker is answered.
        for ((view, file) in listOf(b.tvImportCategory to catFile, b.tvImportProducts to productFile, b.tvImportStock to stockFile)) {
            view.performClick(); TestRig.idle()
            press(alert(), DialogInterface.BUTTON_POSITIVE)
            answerPick(a, Intent.ACTION_OPEN_DOCUMENT, file)
            // The file name is the assertion message, so a failure says which of the three imports
            // went wrong.
            assertEquals(file.name, a.getString(R.string.import_success), ShadowToast.getTextOfLatestToast())
        }
        assertEquals(listOf("Snacks", "Drinks"), MainActivity.getCategoryManager(a)!!.getAllCategories("category_id").map { it.categoryName })
        assertEquals(listOf("Chips", "Tea"), MainActivity.getProductsManager(a)!!.getAllProducts("product_id").map { it.productName })
        // Old and appended rows are both in the tables, in id order, so each file was read in
        // full.
        assertEquals(listOf(12.0, 5.0), MainActivity.getStockManager(a)!!.allProducts.map { it.stock })
    }

    @Test
    fun csvImportRefusesOtherHeadersAndMalformedRowsWithNothingLostAndLimitsProductsWithoutLicence() {
        val a = TestRig.main()
        addCatalogue(a)
        val b = openSettings(a).binding
        val categories = MainActivity.getCategoryManager(a)!!
        val products = MainActivity.getProductsManager(a)!!

        // A CSV whose header is not the category columns gets import_try_again, and neither
        // categories nor products change.
        val other = File(a.cacheDir, "other.csv").apply { writeText("id,name\n5,Fruit\n") }
        importFile(a, b.tvImportCategory, other)
        assertEquals(a.getString(R.string.import_try_again), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Snacks"), categories.getAllCategories("category_id").map { it.categoryName })
        assertEquals(1, products.getAllProducts("product_id").size)

        // This file has the right header and rows and differs from a good one only by its .txt
        // name. It gets a different toast, file_not_exists_try_again.
        val notCsv = File(a.cacheDir, "category.txt").apply { writeText("category_id,user_id,category_name\n5,1,Fruit\n") }
        importFile(a, b.tvImportCategory, notCsv)
        assertEquals(a.getString(R.string.file_not_exists_try_again), ShadowToast.getTextOfLatestToast())

        // A value that is no number refuses the whole file, and the categories, products and stock stay.
        val header = "product_id,category_id,user_id,product_name,category_name,price,qty,unit_id,unit_name,image_url,stock,stock_price," +
            "hsn,cgst,sgst,igst,is_gst_included,is_igst_applicable,gst_amount,gst_slab"
        val stockHeader = "stock_id,product_id,category_id,user_id,product_name,category_name,unit_id,unit_name,image_url,stock,stock_price,date,stock_remaining"
        // Each file's first data row is valid; the second has six, ten or many where a number
        // belongs. Had the valid row gone in, Fruit, Nuts or a stock of 4 would show in the lists
        // checked below.
        for ((view, text) in listOf(b.tvImportCategory to "category_id,user_id,category_name\n5,1,Fruit\nsix,1,Nuts\n",
                b.tvImportProducts to "$header\n5,1,1,Nuts,Snacks,10,1,5,Pcs,,0,0,,0,0,0,1,0,0,0\n6,1,1,Tea,Snacks,ten,1,5,Pcs,,0,0,,0,0,0,1,0,0,0\n",
                b.tvImportStock to "$stockHeader\n5,1,1,1,Chips,Snacks,5,Pcs,,4,40,2024-01-03 10:00:00,4\n6,1,1,1,Chips,Snacks,5,Pcs,,many,40,2024-01-03 10:00:00,0\n")) {
            // The toast record is cleared each round, so the assertion reads this import's toast
            // rather than one left from before.
            ShadowToast.reset()
            importFile(a, view, File(a.cacheDir, "bad.csv").apply { writeText(text) })
            assertEquals(text, a.getString(R.string.import_try_again), ShadowToast.getTextOfLatestToast())
            assertEquals(listOf("Snacks"), categories.getAllCategories("category_id").map { it.categoryName })
            assertEquals(listOf("Chips"), products.getAllProducts("product_id").map { it.productName })
            assertEquals(listOf(12.0), MainActivity.getStockManager(a)!!.allProducts.map { it.stock })
        }

        // Without a licence a product file of 20 lines or more is refused.
        val many = File(a.cacheDir, "products.csv").apply {
            // The header and 19 rows make 20 lines. The alert text is max_product_limit filled
            // with 20, and Chips stays the only product.
            writeText(header + "\n" + (1..19).joinToString("") { "$it,5,1,Item $it,Fruit,10,1,5,Pcs,,0,0,,0,0,0,1,0,0,0\n" })
        }
        importFile(a, b.tvImportProducts, many)
        val limit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(String.format(a.getString(R.string.max_product_limit), 20), shadowOf(limit).message.toString())
        assertEquals(listOf("Chips"), products.getAllProducts("product_id").map { it.productName })
        // 18 rows make 19 lines, one under the limit, and the import succeeds. The rows use
        // category 5, named Fruit, which is not in the category table.
        many.writeText(header + "\n" + (1..18).joinToString("") { "$it,5,1,Item $it,Fruit,10,1,5,Pcs,,0,0,,0,0,0,1,0,0,0\n" })
        importFile(a, b.tvImportProducts, many)
        assertEquals(a.getString(R.string.import_success), ShadowToast.getTextOfLatestToast())
        assertEquals(18, products.getAllProducts("product_id").size)
        // Each new product gets a stock row of 0. Names are sorted by the number after "Item ", so
        // Item 10 comes after Item 9.
        assertEquals("a zero stock row for each new product", (1..18).map { "Item $it" },
            MainActivity.getStockManager(a)!!.allProducts.filter { it.stock == 0.0 }.map { it.productName }.sortedBy { it!!.substring(5).toInt() })
    }

    // ---- helpers ----

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * The most recently recorded AlertDialog; every dialog this class presses is taken from here.
     */
    private fun alert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * The click is followed by TestRig.idle, so the button's listener and anything it posts run
     * before the next check.
     */
    private fun press(d: AlertDialog, which: Int) {
        d.getButton(which).performClick()
        TestRig.idle()
    }

    /**
     * The cast fails the test if the side menu click did not leave FragmentSettings on screen.
     */
    private fun openSettings(a: MainActivity): FragmentSettings {
        MainActivity.tv_sidemenu_settings!!.performClick()
        return TestRig.shown(a) as FragmentSettings
    }

    /** The document picker the screen started, answered with a file the test owns. */
    private fun answerPick(a: MainActivity, action: String, file: File) {
        // Robolectric hands out each started-for-result intent once, so each answerPick matches
        // one picker launch. The action check tells a create picker from an open picker.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        // The result carries a file Uri, as a picker's result would. settle then runs the main
        // looper for 200 ms, so the work the result starts finishes before any toast is read.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    /**
     * The full import sequence: the row's click, the confirmation's positive button, then the
     * picker answered with the file.
     */
    private fun importFile(a: MainActivity, view: View, file: File) {
        view.performClick(); TestRig.idle()
        press(alert(), DialogInterface.BUTTON_POSITIVE)
        answerPick(a, Intent.ACTION_OPEN_DOCUMENT, file)
    }

    /**
     * Parsed with opencsv, so quoting in the file never reaches the comparisons.
     */
    private fun rows(file: File): List<List<String>> = CSVReader(FileReader(file)).use { r -> r.readAll().map { it.toList() } }

    private fun columns(db: SQLiteDatabase, table: String): List<String> =
        db.rawQuery("PRAGMA table_info($table)", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList() }

    /**
     * Named like the class, so call sites read DbHelper() while getting the app's shared instance
     * for the Robolectric application.
     */
    private fun DbHelper() = com.alrelix.developer.biller.dbManager.DbHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication())!!

    /** The bill numbers the bill list screen shows (today's bills). */
    private fun billList(a: MainActivity): List<Int> {
        MainActivity.tv_sidemenu_bill_list!!.performClick()
        val f = TestRig.shown(a) as FragmentBillings
        TestRig.idle()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // RecyclerView creates child views only after measure and layout. 1000 by 4000 pixels
        // leaves room for the few bills made here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 4000)
        // Each laid-out row's bill number text is parsed to Int, so the list is in screen order.
        return (0 until rv.childCount).map { (rv.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_bill_no).text.toString()).toInt() }
    }

    /** A category, a product and its stock of 12; no picture, so no image url, as the product screen stores one. */
    private fun addCatalogue(a: MainActivity) {
        // Category 1 and user 1 are used throughout, with product 1 and stock row 1 naming them,
        // so the ids line up across the three exports.
        MainActivity.getCategoryManager(a)!!.addCategory(1, "Snacks")
        MainActivity.getProductsManager(a)!!.addProduct(ProductData().apply {
            productId = 1; categoryId = 1; userId = 1; productName = "Chips"; categoryName = "Snacks"; price = 20.0; qty = 1.0
            unitId = 5; unitName = "Pcs"; isGSTIncluded = 1; expiresInDays = 30
        })
        MainActivity.getStockManager(a)!!.addProduct(StockData().apply {
            stockId = 1; productId = 1; categoryId = 1; userId = 1; productName = "Chips"; categoryName = "Snacks"
            unitId = 5; unitName = "Pcs"; stock = 12.0; stockRemaining = 12.0; stockPrice = 200.0; date = "2024-01-02 10:00:00"
        })
    }

    /** A bill of today made through the screens: category, product, home, add to cart, checkout, save; its number. */
    private fun makeBill(a: MainActivity): Int {
        // The Snacks category is added as a user would: the category screen's floating button,
        // then its dialog.
        click(MainActivity.tv_sidemenu_category!!)
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        var d = ShadowDialog.getShownDialogs().last { it is AlertDialog && it.isShowing } as AlertDialog
        d.findViewById<EditText>(R.id.edt_item).setText("Snacks")
        click(d.getButton(DialogInterface.BUTTON_POSITIVE))

        click(MainActivity.tv_sidemenu_products!!)
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val v = (TestRig.shown(a) as FragmentAddProduct).requireView()
        v.findViewById<EditText>(R.id.edt_product_name).setText("Chips")
        val categories = v.findViewById<Spinner>(R.id.sp_category)
        // Spinners are set by finding the item's index in the adapter, so neither the category nor
        // the unit order matters.
        categories.setSelection((0 until categories.adapter.count).first { (categories.adapter.getItem(it) as CategoryData).categoryName == "Snacks" })
        val units = v.findViewById<Spinner>(R.id.sp_unit)
        units.setSelection((0 until units.adapter.count).first { units.adapter.getItem(it).toString() == "Pcs" })
        // settle lets the spinners' selection listeners run before the text fields are filled.
        settle()
        for ((id, text) in listOf(R.id.edt_rate to "20", R.id.edt_qty to "1", R.id.edt_cgst to "0", R.id.edt_sgst to "0",
                R.id.edt_barcode to "1001", R.id.edt_expires_in_days to "30")) v.findViewById<EditText>(id).setText(text)
        click(v.findViewById(R.id.btn_save))

        click(MainActivity.tv_sidemenu_home!!)
        val home = TestRig.shown(a)!!
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The Snacks tab is found by its text. The page for that position is the child fragment
        // whose arguments hold that position and that has a view.
        val i = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text.toString() == "Snacks" }
        tabs.getTabAt(i)!!.select()
        settle()
        val page = home.childFragmentManager.fragments.first { it.arguments?.getInt("position") == i && it.view != null }
        val rv = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling to 0 and settling makes the first holder exist before
        // findViewHolderForAdapterPosition reads it.
        rv.scrollToPosition(0); settle()
        click(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.lnr_item))
        val add = home.requireView().findViewById<View>(R.id.iv_add_to_cart)
        click(add)
        // The button is tapped a second time only when the success toast has not appeared, so one
        // item ends up in the cart either way.
        if (a.getString(R.string.product_added_successfully) != ShadowToast.getTextOfLatestToast()) click(add)   // the first tap shows a tooltip

        click(MainActivity.tv_sidemenu_cart!!)
        click(TestRig.shown(a)!!.requireView().findViewById(R.id.btn_checkout))
        click(TestRig.shown(a)!!.requireView().findViewById(R.id.btn_save))
        // The date range covers any bill and is sorted ascending, so the last one is the bill just
        // saved. Its single sold item must be Chips.
        val bills = MainActivity.getBillingManager(a)!!.getFilteredBillingData("2000-01-01 00:00:00", "2999-01-01 00:00:00", "ASC")
        assertEquals("Chips", MainActivity.getSoldItemsManager(a)!!.getAllProductsByBillId(bills.last().billId).single().productName)
        return bills.last().billId
    }

    private fun click(v: View) {
        // settle after each click lets fragment transactions and posted work finish before the
        // next step.
        v.performClick()
        settle()
    }

    /** A finger tap: the floating add buttons listen to touches. */
    private fun tap(v: View) {
        TestRig.touch(v)
        settle()
    }
}

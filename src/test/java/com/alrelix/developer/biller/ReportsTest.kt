/*
 * Builds sales, returns, payments and expenses through MainActivity's own screens under
 * Robolectric. It checks the report screen, the report details and the exported files against sums
 * worked from tax-inclusive rates. makeBill, payBill, returnItems and addExpense each start from
 * the side menu, so they run in any order. Bill ids are taken to count from 1 in creation order.
 * layout() lays views out on a tall phone-sized canvas so every list row binds, and screenRows()
 * flattens each row into its visible texts. Exports answer the document request with a
 * cache-directory file and read it back.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.databinding.FragmentAddExpenseBinding
import com.alrelix.developer.biller.databinding.FragmentAddProductBinding
import com.alrelix.developer.biller.databinding.FragmentAddSalesReturnBinding
import com.alrelix.developer.biller.databinding.FragmentCheckoutBinding
import com.alrelix.developer.biller.databinding.FragmentHomeBinding
import com.alrelix.developer.biller.databinding.FragmentPaymentBinding
import com.alrelix.developer.biller.databinding.FragmentReportBinding
import com.alrelix.developer.biller.databinding.FragmentReportDetailsBinding
import com.alrelix.developer.biller.databinding.FragmentSettingsBinding
import com.alrelix.developer.biller.fragment.FragmentAddExpense
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentAddSalesReturn
import com.alrelix.developer.biller.fragment.FragmentCheckout
import com.alrelix.developer.biller.fragment.FragmentHome
import com.alrelix.developer.biller.fragment.FragmentPayment
import com.alrelix.developer.biller.fragment.FragmentReport
import com.alrelix.developer.biller.fragment.FragmentReportDetails
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.utils.Constant
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.opencsv.CSVReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The report screen, the report details and the report files, on sales, returns, payments and
 * expenses made through the app's own screens.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    /**
     * JUnit makes a new instance for each test, so each test reads the date when it starts, in the
     * dd/MM/yyyy form the date fields show.
     */
    private val today = SimpleDateFormat("dd/MM/yyyy").format(Date())

    /** Job 1: each report type with its rows, the search key, an empty range and a start after the end. */
    @Test
    fun reportScreen() {
        val a = TestRig.main()
        addCategory(a, "Grocery")
        addProduct(a, "Rice", "Grocery", rate = "100", cgst = "2.5", sgst = "2.5")
        addProduct(a, "Oil", "Grocery", rate = "200", cgst = "9", sgst = "9")
        // With GST included in the rates, this bill totals 2 × 100 + 1 × 200 = 400.
        makeBill(a, listOf("Rice" to "2", "Oil" to "1"), payment = Constant.CASH, customer = "Ravi" to "9876543210")

        val r = openReport(a)
        val b = TestRig.bindingOf<FragmentReportBinding>(r)
        // the screen opens on total sales for today
        assertEquals("Total Sales", b.viewSearch.spReportType.selectedItem.toString())
        assertEquals(today, b.viewSearch.edtFrom.text.toString())
        assertEquals(today, b.viewSearch.edtTo.text.toString())
        assertTrue(b.lnrTotalSales.isShown)
        assertEquals("400.00", b.tvTotalAmount.text.toString().trim())

        // each other type: its rows from the bill, the search key where it takes one
        // (detailed sales: the bill and its two items; stock: every product; no returns yet)
        val expected = mapOf(
            Constant.DAILY_SALES_REPORT to 1, Constant.MONTHLY_SALES_REPORT to 1, Constant.YEARLY_SALES_REPORT to 1,
            Constant.ITEM_SALES_REPORT to 2, Constant.DETAILED_SALES_REPORT to 3, Constant.STOCK_REPORT to 2,
            Constant.ITEM_SALES_RETURN_REPORT to 0, Constant.CUSTOMER_REPORT to 1, Constant.TAX_REPORT to 2)
        // Stock lists both products. The tax report has two rows because the products carry 2.5 +
        // 2.5 = 5 % and 9 + 9 = 18 %.
        for ((type, count) in expected) {
            choose(b, type)
            assertFalse("summary hidden for $type", b.lnrTotalSales.isShown)
            assertEquals("rows of $type", count, screenRows(b.recyclerView).size)
            assertEquals("no-record text for $type", count == 0, b.tvRecordNotFound.isShown)
            assertEquals("search key for $type", type in listOf(Constant.ITEM_SALES_REPORT, Constant.STOCK_REPORT,
                Constant.ITEM_SALES_RETURN_REPORT, Constant.CUSTOMER_REPORT), b.viewSearch.edtSearch.isShown)
        }
        // mapOf keeps insertion order, so the loop ends on the tax report and its heading is the
        // one shown.
        assertTrue(b.lnrTaxHeading.isShown)
        choose(b, Constant.ITEM_SALES_REPORT)
        assertTrue(b.lnrItemSalesHeading.isShown)
        // "oi" matches Oil but not Rice, so the item filter ignores case. Idling lets the filter
        // run.
        b.viewSearch.edtSearch.setText("oi"); TestRig.idle()
        assertEquals(listOf("Oil"), screenRows(b.recyclerView).map { it[0] })
        b.viewSearch.edtSearch.setText("xyz"); TestRig.idle()
        assertTrue(b.tvRecordNotFound.isShown)
        b.viewSearch.edtSearch.setText(""); TestRig.idle()
        assertEquals(2, screenRows(b.recyclerView).size)

        // back to total sales: the list of the last type is not left under the summary
        choose(b, Constant.TOTAL_SALES_REPORT)
        assertTrue(b.lnrTotalSales.isShown)
        assertFalse(b.recyclerView.isShown)

        // a range with no bills: yesterday to yesterday
        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        // Both dates are set through the picker dialog, as a user would set them.
        pickDate(b.viewSearch.edtFrom, yesterday)
        pickDate(b.viewSearch.edtTo, yesterday)
        click(b.viewSearch.btnSearch)
        // No bill falls on yesterday, so the summary total drops to 0.00 and the daily list shows
        // its empty text.
        assertEquals("0.00", b.tvTotalAmount.text.toString().trim())
        choose(b, Constant.DAILY_SALES_REPORT)
        assertEquals(0, b.recyclerView.adapter!!.itemCount)
        assertTrue(b.tvRecordNotFound.isShown)
        assertEquals("No record found", b.tvRecordNotFound.text.toString())

        // a start after the end (today to yesterday) is searched as it stands: nothing lies between
        pickDate(b.viewSearch.edtFrom, Calendar.getInstance())
        click(b.viewSearch.btnSearch)
        // From is kept as picked, not swapped with To, so the reversed range finds no rows.
        assertEquals(today, b.viewSearch.edtFrom.text.toString())
        assertEquals(0, b.recyclerView.adapter!!.itemCount)
        assertTrue(b.tvRecordNotFound.isShown)
        pickDate(b.viewSearch.edtTo, Calendar.getInstance())
        click(b.viewSearch.btnSearch)
        // With To moved up to today, the range covers today's one bill as a single daily row.
        assertEquals(1, b.recyclerView.adapter!!.itemCount)
        assertFalse(b.tvRecordNotFound.isShown)
    }

    /** Job 2: the total sales summary of a day and the way on to the details of its bills. */
    @Test
    fun totalSalesSummaryAndReportDetails() {
        val a = TestRig.main()
        addCategory(a, "Grocery")
        addProduct(a, "Rice", "Grocery", rate = "100", cgst = "2.5", sgst = "2.5")
        makeBill(a, listOf("Rice" to "1"), payment = Constant.CASH)
        // This credit bill of 2 × 100 = 200 is the second bill made, so payBill addresses it as
        // bill 2 and pays 50 of it by bank.
        makeBill(a, listOf("Rice" to "2"), payment = Constant.CREDIT, customer = "Ravi" to "9876543210")
        payBill(a, billId = 2, amount = "50", paymentTypePosition = 1 + Constant.P_BANK)
        addExpense(a, "Porter", "40")

        val r = openReport(a)
        val b = TestRig.bindingOf<FragmentReportBinding>(r)
        fun amount(v: TextView) = v.text.toString().trim()
        // Cash 100 and credit 200 are the two bills, and bank 50 is the payment, also counted as
        // received. Tax is the 5 % held in 300 of sales: 300 − 300 × 100 / 105 = 14.29. The total
        // of 300 counts sales only, not the payment or the expense.
        assertEquals("100.00", amount(b.tvCashSell))
        assertEquals("0.00", amount(b.tvUpiSell))
        assertEquals("200.00", amount(b.tvCreditSell))
        assertEquals("0.00", amount(b.tvDebitCardSell))
        assertEquals("50.00", amount(b.tvBankAmount))
        assertEquals("0.00", amount(b.tvChequeAmount))
        assertEquals("50.00", amount(b.tvReceivedAmount))
        assertEquals("40.00", amount(b.tvExpensesAmount))
        assertEquals("%.2f".format(300 - 300 * 100 / 105.0), amount(b.tvTax))
        assertEquals("300.00", amount(b.tvTotalAmount))
        assertEquals(today, b.tvStartDate.text.toString())

        // the summary opens the details: each bill of the range and the totals
        click(b.lnrTotalSales)
        val d = TestRig.shown(a) as FragmentReportDetails
        val db = TestRig.bindingOf<FragmentReportDetailsBinding>(d)
        // The bill number is the seventh text from the end of each row and the amount is the last.
        // Both bills of the range are listed.
        assertEquals(listOf("1", "2"), screenRows(db.recyclerView).map { it[it.size - 7] })
        assertEquals(listOf("100.00", "200.00"), screenRows(db.recyclerView).map { it.last() })
        assertEquals("2", db.tvBills.text.toString())
        assertEquals("300.00", amount(db.tvAmount))
        // The details header shows the bill count, the sum, and the range as "from - to".
        assertEquals("$today - $today", db.tvDate.text.toString())

        // back on the report, a day row of the daily report opens the details of that day
        a.onBackPressed(); TestRig.idle()
        val r2 = TestRig.shown(a) as FragmentReport
        val b2 = TestRig.bindingOf<FragmentReportBinding>(r2)
        choose(b2, Constant.DAILY_SALES_REPORT)
        // Laid out so that the first day row exists as a child to click.
        layout(b2.recyclerView)
        click(b2.recyclerView.getChildAt(0).findViewById(R.id.card_view))
        val d2 = TestRig.shown(a) as FragmentReportDetails
        // The day row opens details holding that day's two bills.
        assertEquals(2, screenRows(TestRig.bindingOf<FragmentReportDetailsBinding>(d2).recyclerView).size)
    }

    /** Job 3: the report as a PDF and as CSV, as the settings choose, written to the document picked. */
    @Test
    fun exportPdfAndCsv() {
        val a = TestRig.main()
        addCategory(a, "Grocery")
        addProduct(a, "Rice", "Grocery", rate = "100", cgst = "2.5", sgst = "2.5")
        addProduct(a, "Oil", "Grocery", rate = "200", cgst = "9", sgst = "9")
        makeBill(a, listOf("Rice" to "2", "Oil" to "1"), payment = Constant.CASH)

        // PDF (the default file type), of the item sales
        var b = TestRig.bindingOf<FragmentReportBinding>(openReport(a))
        // The file button's text names the file type, which is PDF by default.
        assertEquals("PDF", b.viewSearch.btnPdf.text.toString())
        choose(b, Constant.ITEM_SALES_REPORT)
        // Rows are read off the screen before exporting, so the PDF can be checked against what
        // was shown.
        val shown = screenRows(b.recyclerView)
        val pdf = export(a, b.viewSearch.btnPdf, "report.pdf")
        // iText extracts the first page's text, and each screen row joined by spaces must appear
        // in it.
        val text = PdfTextExtractor.getTextFromPage(PdfReader(pdf.path), 1)
        assertTrue(text, text.contains("Item Sales"))
        assertTrue(text, text.contains("$today - $today"))
        for (row in shown) assertTrue(text, text.contains(row.joinToString(" ")))
        // The totals line counts 2 items and sums to 400.00.
        assertTrue(text, text.contains("2 --- --- 400.00"))

        // print with no printer connected offers the file instead
        click(b.viewSearch.btnPrint)
        // With no printer, Print opens the file-name dialog with a name beginning "Report_". It is
        // dismissed without saving.
        assertEquals("Report_", alert().findViewById<EditText>(R.id.edt_item).text.toString().take(7))
        alert().dismiss()

        // CSV once the settings choose it, of the tax report
        click(a.findViewById(R.id.tv_sidemenu_settings))
        val s = TestRig.bindingOf<FragmentSettingsBinding>(TestRig.shown(a)!!)
        // Choosing CSV in the settings switches the report's file button to CSV.
        select(s.spReportFileType, "CSV")
        // bindingOf's type parameter is inferred from the declared type of b.
        b = TestRig.bindingOf(openReport(a))
        assertEquals("CSV", b.viewSearch.btnPdf.text.toString())
        choose(b, Constant.TAX_REPORT)
        val taxRows = screenRows(b.recyclerView)
        val csv = CSVReader(FileReader(export(a, b.viewSearch.btnPdf, "report.csv"))).readAll().map { it.toList() }
        // The CSV starts with the title and range, then the heading, then one row per tax rate
        // matching the screen in its first two columns.
        assertEquals(listOf("Tax", "$today - $today"), csv[0])
        assertEquals(listOf("GST", "Tax Amount", "CESS"), csv[1])
        assertEquals(taxRows, csv.subList(2, 2 + taxRows.size).map { it.take(2) })
        // Rice at 5 % holds 200 − 200 × 100 / 105 = 9.52 in 2 × 100. Oil at 18 % holds 200 − 200 ×
        // 100 / 118 = 30.51. The total is 40.03, with no cess.
        assertEquals(listOf("5%", "9.52"), csv[2].take(2))
        assertEquals(listOf("18%", "30.51"), csv[3].take(2))
        assertEquals(listOf("Total", "40.03", "0.00"), csv.last())
    }

    /** Each report type summed against the bills, the return, the payment and the expense made here. */
    @Test
    fun sumsOfEachReportType() {
        val a = TestRig.main()
        click(a.findViewById(R.id.tv_sidemenu_settings))
        val settings = TestRig.bindingOf<FragmentSettingsBinding>(TestRig.shown(a)!!)
        // Cess is switched on before the products exist, so oil's 2 % can be entered and the cess
        // totals appear.
        settings.swCessApplicable.isChecked = true
        select(settings.spReportFileType, "CSV")
        addCategory(a, "Grocery")
        addProduct(a, "Rice", "Grocery", rate = "100", cgst = "2.5", sgst = "2.5")
        // Oil's rate now holds 9 + 9 + 2 = 20 % tax.
        addProduct(a, "Oil", "Grocery", rate = "200", cgst = "9", sgst = "9", cess = "2")
        makeBill(a, listOf("Rice" to "2", "Oil" to "1"), payment = Constant.CASH)                 // 400
        makeBill(a, listOf("Rice" to "1"), payment = Constant.DEBIT_CARD)                          // 100
        makeBill(a, listOf("Oil" to "2"), payment = Constant.CREDIT, customer = "Ravi" to "9876543210") // 400
        payBill(a, billId = 3, amount = "150", paymentTypePosition = 1 + Constant.P_CHEQUE)
        // Bill 1 held 2 rice, and keeping 1 returns one at 100. Bill 1 drops from 400 to 300, so
        // sales total 300 + 100 + 400 = 800.
        returnItems(a, billId = 1, product = "Rice", keep = "1")                                   // bill 1: 300
        addExpense(a, "Porter", "40")
        // tax in the rates: 5 % of Rice, 18 % + 2 % cess of Oil
        val riceGst = 100 - 100 * 100 / 105.0
        val oilGst = (200 - 200 * 100 / 120.0) * 18 / 20
        val oilCess = (200 - 200 * 100 / 120.0) * 2 / 20
        val gst = "%.2f".format(2 * riceGst + 3 * oilGst)
        val cess = "%.2f".format(3 * oilCess)

        val b = TestRig.bindingOf<FragmentReportBinding>(openReport(a))
        assertEquals(gst, b.tvTax.text.toString().trim())
        assertEquals(cess, b.tvCess.text.toString().trim())
        assertTrue(b.tvCess.isShown)
        // Each call chooses a type, exports it under its own file name and returns only the data
        // rows.
        fun csv(type: Int): List<List<String>> {
            choose(b, type)
            // past the title and the heading; without the blank line before the totals
            return CSVReader(FileReader(export(a, b.viewSearch.btnPdf, "r$type.csv"))).readAll()
                .map { it.toList() }.drop(2).filter { row -> row.any { it.isNotEmpty() } }
        }
        // Each summary row pairs a label with an amount. Cash is bill 1 after the return, credit
        // is bill 3 and debit card is bill 2. Cheque and received are the 150 payment, and the
        // total is the 800 of sales.
        val total = csv(Constant.TOTAL_SALES_REPORT).associate { it[0] to it[1] }
        assertEquals(mapOf("Cash" to "300.00", "Credit" to "400.00", "Debit Card" to "100.00", "Credit Card" to "0.00",
            "Mobile Wallet" to "0.00", "Payment App" to "0.00", "UPI" to "0.00", "QR Code" to "0.00", "Other" to "0.00",
            "Cheque" to "150.00", "Bank" to "0.00", "Received" to "150.00", "Expenses" to "40.00",
            "Total GST" to gst, "CESS" to cess, "Total" to "800.00"), total)

        // Every bill is from today, so the daily, monthly and yearly reports each hold one period
        // row.
        for (type in listOf(Constant.DAILY_SALES_REPORT, Constant.MONTHLY_SALES_REPORT, Constant.YEARLY_SALES_REPORT)) {
            val rows = csv(type)
            // Today is dd/MM/yyyy, so it gives MM/yyyy from index 3 and yyyy from index 6, the
            // period labels.
            val period = mapOf(Constant.DAILY_SALES_REPORT to today, Constant.MONTHLY_SALES_REPORT to today.substring(3),
                Constant.YEARLY_SALES_REPORT to today.substring(6))[type]
            // Columns 0, 1, 2 and 7 are the period, the bill count 3, the GST and the 800 total.
            // The totals row repeats them under "---".
            assertEquals(listOf(period, "3", gst, "800.00"), rows[0].let { listOf(it[0], it[1], it[2], it[7]) })
            assertEquals(listOf("---", "3", gst, "800.00"), rows.last().let { listOf(it[0], it[1], it[2], it[7]) })
            // The screen row ends with the same seven values as the CSV row after its period
            // column.
            assertEquals(rows[0].drop(1), screenRows(b.recyclerView)[0].takeLast(7))
        }

        val detailed = csv(Constant.DETAILED_SALES_REPORT)
        // Bill rows carry the bill number in column 1 and the amount in column 7: 300, 100 and 400
        // for bills 1 to 3.
        assertEquals(listOf("1", "300.00", "2", "100.00", "3", "400.00"),
            detailed.filter { it[1].isNotEmpty() && it[0] != "---" }.flatMap { listOf(it[1], it[7]) })
        // The second-to-last row is bill 3's item line: 2 oil at 200 = 400.
        assertEquals(listOf("", "", "Oil", "2.000 Kg", "200", "", "", "400"), detailed[detailed.size - 2])
        assertEquals(listOf("---", "3", gst, "800.00"), detailed.last().let { listOf(it[0], it[1], it[2], it[7]) })

        // Item sales: oil 1 + 2 = 3 units for 600 and rice 2 units for 200. The totals row counts
        // 2 items and 800.00.
        assertEquals(listOf(listOf("Oil", "3.000 Kg", "200", "600"), listOf("Rice", "2.000 Kg", "100", "200"),
            listOf("2", "---", "---", "800.00")), csv(Constant.ITEM_SALES_REPORT))
        // Item returns hold the one rice returned at 100.
        assertEquals(listOf(listOf("Rice", "1.000 Kg", "100", "100"), listOf("1", "---", "---", "100.00")),
            csv(Constant.ITEM_SALES_RETURN_REPORT))
        // Stock is expected to show 0.000 Kg for both products after these sales.
        assertEquals(listOf(listOf("Oil", "Grocery", "0.000 Kg"), listOf("Rice", "Grocery", "0.000 Kg"),
            listOf("2", "---", "---")), csv(Constant.STOCK_REPORT))
        // Bills without a customer are listed under "Common", followed by the named customer of
        // bill 3.
        assertEquals(listOf(listOf("Common", "xxxxxxxxxx", ""), listOf("Ravi", "9876543210", ""),
            listOf("2", "---", "---")), csv(Constant.CUSTOMER_REPORT))
        // the tax rows as the list shows them: rate, tax (90 = 3 x 30) and cess (10 = 3 x 3.33)
        assertEquals(listOf(listOf("5%", "%.2f".format(2 * riceGst), "0"), listOf("18%", "90", "10"),
            listOf("Total", gst, cess)), csv(Constant.TAX_REPORT))
        // The screen's tax list matches the CSV without its totals row.
        assertEquals(listOf(listOf("5%", "9.52", "0"), listOf("18%", "90", "10")), screenRows(b.recyclerView))
    }

    // ---- the report screen ----

    private fun openReport(a: MainActivity): FragmentReport {
        click(a.findViewById(R.id.tv_sidemenu_report))
        return TestRig.shown(a) as FragmentReport
    }

    private fun choose(b: FragmentReportBinding, type: Int) {
        // The report-type constants serve as spinner positions, so their values must follow the
        // spinner's item order. Laying out the root binds the new list's rows.
        b.viewSearch.spReportType.setSelection(type)
        TestRig.idle()
        layout(b.root)
    }

    /** The date picker of a date field, answered with [day]. */
    private fun pickDate(field: EditText, day: Calendar) {
        click(field)
        // The latest dialog is expected to be the date picker opened by the field.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH counts from 0, as updateDate expects, so it passes unchanged.
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE))
    }

    /** The texts of each row shown in a list, as laid out on a screen. */
    private fun screenRows(rv: RecyclerView): List<List<String>> {
        // Only rows attached as children are read, and the 7680-pixel-tall layout holds every row
        // these tests make.
        layout(rv)
        return (0 until rv.childCount).map { texts(rv.getChildAt(it)) }
    }

    /**
     * Texts are collected depth-first. An invisible or gone view is skipped with its children, so
     * hidden fields do not shift the column indexes the tests use.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The file button: the name dialog's Save, then the document picker (ACTION_CREATE_DOCUMENT),
     * answered with a file this test owns.
     */
    private fun export(a: MainActivity, button: View, name: String): File {
        // The first click opens the file-name dialog, and its Save then asks for a document to
        // create.
        click(button)
        click(alert().getButton(AlertDialog.BUTTON_POSITIVE))
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        // The file is deleted and recreated empty, so reusing a name never leaves older content to
        // be read.
        val file = File(a.cacheDir, name).apply { delete(); createNewFile() }
        // Answering with RESULT_OK and the file's Uri lets the app write the report there, and the
        // toast below confirms the write.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        TestRig.idle()
        assertEquals("File saved successfully", ShadowToast.getTextOfLatestToast())
        return file
    }

    // ---- data made through the app's own screens ----

    private fun click(v: View) { v.performClick(); TestRig.idle() }

    /** A finger tap: the floating add buttons listen to touches, not clicks. */
    private fun tap(v: View) {
        TestRig.touch(v)
        TestRig.idle()
    }


    private fun select(s: Spinner, text: String) {
        for (i in 0 until s.adapter.count) {
            val item = s.adapter.getItem(i)
            // Categories compare by name and every other item by toString(); the first exact match
            // wins.
            if ((if (item is CategoryData) item.categoryName else item.toString()) != text) continue
            // Laying out the root after setSelection, then idling, lets the spinner pass its
            // selection to the screen.
            s.setSelection(i); layout(s.rootView); TestRig.idle(); return
        }
        throw AssertionError("$text not in spinner")
    }

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Lays a view out on a phone-sized screen, so lists bind their rows and spinners their views. */
    private fun layout(v: View) {
        // The canvas is 1080 pixels wide and four 1920-pixel screens tall.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920 * 4)
    }

    /** Side menu -> Category -> add -> name -> Save. */
    private fun addCategory(a: MainActivity, name: String) {
        // Always goes through the side menu first, and nothing here checks that the category was
        // stored.
        click(a.findViewById(R.id.tv_sidemenu_category))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        alert().findViewById<EditText>(R.id.edt_item).setText(name)
        click(alert().getButton(AlertDialog.BUTTON_POSITIVE))
    }

    /** Side menu -> Products -> add -> the product form (tax included in the rate) -> Save. */
    private fun addProduct(a: MainActivity, name: String, category: String, rate: String, cgst: String, sgst: String, cess: String = "") {
        click(a.findViewById(R.id.tv_sidemenu_products))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddProductBinding>(TestRig.shown(a) as FragmentAddProduct)
        b.edtProductName.setText(name)
        select(b.spCategory, category)
        b.edtRate.setText(rate)
        b.edtQty.setText("1")
        // The report sums in these tests treat each rate as already holding its tax, which is what
        // this box asks for.
        b.cbGstIncluded.isChecked = true
        b.edtCgst.setText(cgst)
        b.edtSgst.setText(sgst)
        // IGST is set to 0, so CGST and SGST alone make up the product's tax rate.
        b.edtIgst.setText("0")
        // Cess is entered only when given, with its box ticked first.
        if (cess.isNotEmpty()) { b.cbCessApplicable.isChecked = true; b.edtCess.setText(cess) }
        // Expiry days are filled only when the form leaves the field empty.
        if (b.edtExpiresInDays.text.isNullOrEmpty()) b.edtExpiresInDays.setText("30")
        click(b.btnSave)
        // Success is judged by the product form closing.
        assertFalse("product form closed", TestRig.shown(a) is FragmentAddProduct)
    }

    /**
     * Home: each product picked on its category page with its quantity and added to the cart; then
     * the cart's checkout with the payment option (its position), the customer, and Save.
     */
    private fun makeBill(a: MainActivity, items: List<Pair<String, String>>, payment: Int, customer: Pair<String, String>? = null) {
        click(a.findViewById(R.id.tv_sidemenu_home))
        val home = TestRig.shown(a) as FragmentHome
        val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
        for ((product, qty) in items) {
            var tile: View? = null
            // Visits each page of the home pager and scans the lists of its child fragments until
            // the product's tile is found.
            for (page in 0 until hb.viewPager.adapter!!.count) {
                hb.viewPager.currentItem = page; TestRig.idle()
                for (sub in home.childFragmentManager.fragments) {
                    val rv = sub.view?.findViewById<RecyclerView>(R.id.recycler_view) ?: continue
                    layout(rv)
                    for (i in 0 until rv.childCount) {
                        val c = rv.getChildAt(i)
                        // If several tiles match on a page, the last one seen is kept.
                        if (c.findViewById<TextView>(R.id.tv_product_name)?.text.toString() == product) tile = c.findViewById(R.id.lnr_item)
                    }
                }
                if (tile != null) break
            }
            // Clicking the tile selects the product, and the quantity then goes into the home
            // screen's quantity field.
            click(tile ?: throw AssertionError("$product not on the home screen"))
            hb.edtQty.setText(qty)
            // Comparing the cart count before and after shows whether the press added the item.
            val before = hb.tvCartCount.text.toString()
            click(hb.ivAddToCart)
            // on a new install the first press only shows the add-to-cart tooltip
            if (hb.tvCartCount.text.toString() == before) click(hb.ivAddToCart)
        }
        click(a.findViewById(R.id.tv_sidemenu_cart))
        click(TestRig.shown(a)!!.requireView().findViewById(R.id.btn_checkout))
        val cb = TestRig.bindingOf<FragmentCheckoutBinding>(TestRig.shown(a) as FragmentCheckout)
        // The payment constant is used as the spinner position, and layout plus idle let the
        // selection reach the checkout screen.
        cb.spPayment.setSelection(payment); layout(cb.root); TestRig.idle()
        if (customer != null) { cb.edtCustomerName.setText(customer.first); cb.edtCustomerNumber.setText(customer.second) }
        // Counting bills before Save confirms that exactly one bill is added.
        val bills = MainActivity.getBillingManager(a)!!.count
        click(cb.btnSave)
        // A credit sale asks for confirmation before it is saved.
        if (payment == Constant.CREDIT) click(alert().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("bill saved", bills + 1, MainActivity.getBillingManager(a)!!.count)
    }

    /** Side menu -> Payment -> the bill's row -> paid amount, payment type (spinner position; 0 is the prompt) -> Save. */
    private fun payBill(a: MainActivity, billId: Int, amount: String, paymentTypePosition: Int) {
        click(a.findViewById(R.id.tv_sidemenu_payment))
        val rv = TestRig.shown(a)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        layout(rv)
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_bill_no).text.toString() == "$billId" }
        click(row.findViewById(R.id.card_view))
        val f = TestRig.shown(a) as FragmentPayment
        val b = TestRig.bindingOf<FragmentPaymentBinding>(f)
        b.edtPaidAmount.setText(amount)
        layout(f.requireView())
        // The form is laid out before and after the payment type is chosen, then idled, so the
        // choice reaches the form before the fields below are filled.
        b.spPaymentType.setSelection(paymentTypePosition); layout(f.requireView()); TestRig.idle()
        // The cheque number and bank name are filled whichever payment type is chosen.
        b.edtChequeNumber.setText("000123")
        b.edtBankName.setText("City Bank")
        click(b.btnSave)
        assertEquals("Payment saved successfully", ShadowToast.getTextOfLatestToast())
    }

    /** Side menu -> Sales return -> add -> bill number -> search -> tick the product and keep [keep] of it -> Save. */
    private fun returnItems(a: MainActivity, billId: Int, product: String, keep: String) {
        click(a.findViewById(R.id.tv_sidemenu_sales_return))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddSalesReturnBinding>(TestRig.shown(a) as FragmentAddSalesReturn)
        // The bill number is typed, and its search link loads the bill's items into the list.
        b.edtBillNo.setText("$billId")
        click(b.tvSearch)
        layout(b.recyclerView)
        val row = (0 until b.recyclerView.childCount).map { b.recyclerView.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_product_name).text.toString() == product }
        // Ticking the item and typing the quantity to keep marks the rest for return. For bill 1's
        // 2 rice, keeping 1 returns 1.
        row.findViewById<CheckBox>(R.id.cb_item).isChecked = true
        row.findViewById<EditText>(R.id.edt_qty).setText(keep)
        click(b.btnSave)
        assertEquals("Sales return saved successfully", ShadowToast.getTextOfLatestToast())
    }

    /** Side menu -> Expenses -> add -> to whom, amount -> Save. */
    private fun addExpense(a: MainActivity, toWhom: String, amount: String) {
        click(a.findViewById(R.id.tv_sidemenu_expenses))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddExpenseBinding>(TestRig.shown(a) as FragmentAddExpense)
        b.edtToWhom.setText(toWhom)
        b.edtAmount.setText(amount)
        click(b.btnSave)
        // The toast is the only check that the expense was stored.
        assertEquals("Expense saved successfully", ShadowToast.getTextOfLatestToast())
    }
}

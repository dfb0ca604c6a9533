/*
 * Checks the settings screen under Robolectric: each switch, spinner and text field against what
 * PreferenceUtils reads back, and against the screen once it is opened again. It then covers each
 * dialog's accepted and refused input, the password-guarded switches, the language, the admin
 * password, the manual and contact us. Dialogs are handled the same way throughout: a click on the
 * row, TestRig.idle, the latest AlertDialog, then a button press. The last method goes through the
 * catalogue and selling helpers at the end of the class. It shows the stored settings reaching
 * product cards, totals, the checkout tax label, the bill PDF and the stock.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentAppManual
import com.alrelix.developer.biller.fragment.FragmentContactUs
import com.alrelix.developer.biller.fragment.FragmentSettings
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.tabs.TabLayout
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import java.io.File
import java.time.Duration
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

/** The settings screen, its dialogs, the manual and contact us, reached from the side menu. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Each lambda calls this at check time, so it reads the preference value current at that
     * moment.
     */
    private fun prefs() = PreferenceUtils.getInstance()

    private fun openSettings(a: MainActivity): FragmentSettings {
        MainActivity.tv_sidemenu_settings!!.performClick()
        return TestRig.shown(a) as FragmentSettings
    }

    /** Leave the screen for home and come back, as the shop keeper would. */
    private fun reopenSettings(a: MainActivity): FragmentSettings {
        // Going home and back means the views checked afterwards belong to settings shown anew, so
        // their values come from storage.
        MainActivity.tv_sidemenu_home!!.performClick()
        TestRig.idle()
        return openSettings(a)
    }

    private fun alert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun press(d: AlertDialog, which: Int) {
        d.getButton(which).performClick()
        TestRig.idle()
    }

    @Test
    fun eachSwitchSpinnerAndFieldIsStoredAndShownWhenTheScreenReopens() {
        val a = TestRig.main()
        // Two departments give the bill department spinner a second entry, Counter B, at position
        // 1.
        MainActivity.getDepartmentManager(a)!!.addDepartment("Counter A", "2024-01-02 10:00:00")
        MainActivity.getDepartmentManager(a)!!.addDepartment("Counter B", "2024-01-02 10:00:00")
        var f = openSettings(a)
        var b = f.binding

        // switch -> what the app reads back from the preferences
        val switches: List<Pair<(FragmentSettings) -> CompoundButton, () -> Boolean>> = listOf(
            { f: FragmentSettings -> f.binding.swAutoConnectBluetooth } to { prefs().autoConnectBluetooth },
            { f: FragmentSettings -> f.binding.swHsnCompulsory } to { prefs().hsnCompulsoryStatus },
            { f: FragmentSettings -> f.binding.swProductImage } to { prefs().showImageStatus },
            { f: FragmentSettings -> f.binding.swAutoBarcode } to { prefs().autoBarcodeGenerateStatus },
            { f: FragmentSettings -> f.binding.swUpdateQtyOnCart } to { prefs().qtyEditableEnabled },
            { f: FragmentSettings -> f.binding.swAutoCutterPrint } to { prefs().autoCutterPrint },
            { f: FragmentSettings -> f.binding.swPrintCoupon } to { prefs().printCategoryCoupon },
            { f: FragmentSettings -> f.binding.swBarcodePrinting } to { prefs().barcodePrinting },
            { f: FragmentSettings -> f.binding.swProductRate } to { prefs().showProductRate },
            { f: FragmentSettings -> f.binding.swProductAmount } to { prefs().showProductAmount },
            { f: FragmentSettings -> f.binding.swMfgDate } to { prefs().showMfgDate },
            { f: FragmentSettings -> f.binding.swExpiryDate } to { prefs().showExpiryDate },
            { f: FragmentSettings -> f.binding.swPaymentTypePrint } to { prefs().showPaymentTypePrint },
            { f: FragmentSettings -> f.binding.swCessApplicable } to { prefs().isCessApplicable },
            { f: FragmentSettings -> f.binding.swStockUpdation } to { prefs().stockUpdationStatus },
            { f: FragmentSettings -> f.binding.swStockNotAvailable } to { prefs().stockNotAvailableStatus },
        )
        // stock updation comes before not-available in the list. Flipping in order therefore
        // enables not-available before its own click.
        assertFalse("not-available waits for stock updation", b.swStockNotAvailable.isEnabled)
        // Each click must set the stored preference to the opposite of the switch's state before
        // the click. flipped keeps those states to compare after the reopen.
        val flipped = switches.map { (sw, pref) ->
            val view = sw(f)
            val before = view.isChecked
            view.performClick()
            assertEquals(view.toString(), !before, pref())
            !before
        }
        assertTrue(b.swStockNotAvailable.isEnabled)
        assertEquals(View.VISIBLE, b.lnrExtraTaxName.visibility)

        // spinner -> (position picked, what the app reads back)
        val spinners: List<Triple<(FragmentSettings) -> Spinner, Int, () -> Int>> = listOf(
            Triple({ f: FragmentSettings -> f.binding.spConnect }, 3, { prefs().connectionType }),
            Triple({ f: FragmentSettings -> f.binding.spUnit }, 0, { prefs().scaleUnitId }),
            Triple({ f: FragmentSettings -> f.binding.spRounding }, 2, { prefs().roundingId }),
            Triple({ f: FragmentSettings -> f.binding.spWeightColor }, 4, { prefs().weightColor }),
            Triple({ f: FragmentSettings -> f.binding.spNameBarcode }, 2, { prefs().showProductNameBarcode }),
            Triple({ f: FragmentSettings -> f.binding.spDiscount }, 1, { prefs().discountType }),
            Triple({ f: FragmentSettings -> f.binding.spAddToCartType }, 1, { prefs().addToCartType }),
            Triple({ f: FragmentSettings -> f.binding.spCartItemUpdation }, 1, { prefs().cartItemUpdationType }),
            Triple({ f: FragmentSettings -> f.binding.spTaxType }, 1, { prefs().taxType }),
            Triple({ f: FragmentSettings -> f.binding.spPrinterType }, 1, { prefs().printerType }),
            Triple({ f: FragmentSettings -> f.binding.spPrintingType }, 1, { prefs().printingType }),
            Triple({ f: FragmentSettings -> f.binding.spReportFileType }, 1, { prefs().reportFileType }),
            Triple({ f: FragmentSettings -> f.binding.spBacklcdType }, 2, { prefs().backLCDType }),
            Triple({ f: FragmentSettings -> f.binding.spOrientationType }, 1,
                { if (prefs().appOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) 0 else 1 }),
            Triple({ f: FragmentSettings -> f.binding.spCashDrawerType }, 2, { prefs().cashDrawerType }),
            Triple({ f: FragmentSettings -> f.binding.spLabelPrintType }, 1, { prefs().labelPrintType }),
        )
        // TestRig.idle after each selection lets the spinner's item-selected listener run before
        // the preference is read.
        for ((sp, pos, pref) in spinners) {
            sp(f).setSelection(pos)
            TestRig.idle()
            assertEquals(sp(f).toString(), pos, pref())
        }
        b.spBillDepartment.setSelection(1)
        assertEquals("Counter B", prefs().billingDepartment.departmentName)
        // The picks above give the derived values. Unit 0 is Gm and rounding 2 is Round Down.
        // Printer type 1 is 3 inch with 48 characters a line. Orientation 1 makes the activity
        // request sensor portrait.
        assertEquals("Gm, Round Down", prefs().scaleUnit + ", " + prefs().rounding)
        assertEquals("3 inch prints 48 characters", 48, prefs().printCharCount)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.requestedOrientation)
        // With these picks, the tax name row and the communication device name row are both shown.
        assertEquals(View.VISIBLE, b.lnrTaxName.visibility)
        assertEquals(View.VISIBLE, b.lnrCommDeviceName.visibility)

        // field -> (typed, what the app reads back)
        val fields: List<Triple<(FragmentSettings) -> EditText, String, () -> String?>> = listOf(
            Triple({ f: FragmentSettings -> f.binding.edtCurrency }, "Rs", { prefs().currency!!.trim() }),
            Triple({ f: FragmentSettings -> f.binding.edtTaxName }, "VAT", { prefs().taxName }),
            Triple({ f: FragmentSettings -> f.binding.edtExtraTaxName }, "Levy", { prefs().extraTaxName }),
            Triple({ f: FragmentSettings -> f.binding.edtDivider }, "=", { prefs().printDivider }),
            Triple({ f: FragmentSettings -> f.binding.edtFeedCount }, "4", { "" + prefs().lineFeedCount }),
            Triple({ f: FragmentSettings -> f.binding.edtHeight }, "60", { "" + prefs().barcodeHeight }),
            Triple({ f: FragmentSettings -> f.binding.edtWidth }, "2", { "" + prefs().barcodeWidth }),
            Triple({ f: FragmentSettings -> f.binding.edtHriPosition }, "1", { "" + prefs().barcodeHriPosition }),
            Triple({ f: FragmentSettings -> f.binding.edtBarcodeType }, "7", { "" + prefs().barcodeType }),
            Triple({ f: FragmentSettings -> f.binding.edtBarcodePrefix1 }, "21", { prefs().barcodePrefix1 }),
            Triple({ f: FragmentSettings -> f.binding.edtBarcodePrefix2 }, "22", { prefs().barcodePrefix2 }),
            Triple({ f: FragmentSettings -> f.binding.edtBarcodePrefix3 }, "23", { prefs().barcodePrefix3 }),
        )
        for ((edt, text, pref) in fields) {
            edt(f).setText(text)
            assertEquals(edt(f).toString(), text, pref())
        }

        // After the reopen, each switch, spinner position, department and field must show what was
        // set before.
        f = reopenSettings(a)
        b = f.binding
        switches.forEachIndexed { i, (sw, _) -> assertEquals(sw(f).toString(), flipped[i], sw(f).isChecked) }
        for ((sp, pos, _) in spinners) assertEquals(sp(f).toString(), pos, sp(f).selectedItemPosition)
        assertEquals(1, b.spBillDepartment.selectedItemPosition)
        for ((edt, text, _) in fields) assertEquals(edt(f).toString(), text, edt(f).text.toString())

        // What the watchers refuse: an empty divider, tax name or feed count keeps the last one,
        // an empty barcode height falls back to 50, and a feed count that is no number is not stored.
        b.edtDivider.setText("")
        b.edtTaxName.setText("")
        b.edtFeedCount.setText("")
        b.edtHeight.setText("")
        assertEquals("=", prefs().printDivider)
        assertEquals("VAT", prefs().taxName)
        assertEquals(4, prefs().lineFeedCount)
        assertEquals(50, prefs().barcodeHeight)
        b.edtFeedCount.setText("x")
        assertEquals(4, prefs().lineFeedCount)
        // Stock updation off forces not-available off and disables it.
        b.swStockUpdation.performClick()
        assertFalse(prefs().stockUpdationStatus)
        assertFalse(prefs().stockNotAvailableStatus)
        assertFalse(b.swStockNotAvailable.isEnabled)
    }

    @Test
    fun dialogsStoreWhatIsEnteredAndRefuseWhatTheirCodeRefuses() {
        val a = TestRig.main()
        val b = openSettings(a).binding
        val pos = DialogInterface.BUTTON_POSITIVE

        // Header and footer: shown as stored, saved as typed.
        b.tvHeaderFooter.performClick(); TestRig.idle()
        var d = alert()
        assertEquals("SAMPLE STORE", d.findViewById<EditText>(R.id.edt_header).text.toString())
        d.findViewById<EditText>(R.id.edt_header).setText("RAO STORES")
        d.findViewById<EditText>(R.id.edt_footer2).setText("NO RETURNS")
        press(d, pos)
        assertFalse(d.isShowing)
        assertEquals("RAO STORES", prefs().printHeader)
        assertEquals("NO RETURNS", prefs().printFooter2)

        // GST number: an empty one is refused and the dialog stays.
        b.lnrGstNumber.performClick(); TestRig.idle()
        d = alert()
        val gst = d.findViewById<EditText>(R.id.edt_item)
        gst.setText("")
        press(d, pos)
        // The refusal shows as an error on the field. The row's text changes only after the
        // accepted number.
        assertTrue(d.isShowing)
        assertNotNull(gst.error)
        gst.setText("27ABCDE1234F1Z5")
        press(d, pos)
        assertFalse(d.isShowing)
        assertEquals("27ABCDE1234F1Z5", prefs().gstNumber)
        assertEquals("27ABCDE1234F1Z5", b.tvGstNumber.text.toString())

        // Print count: empty and 0 are refused; the barcode count is its own setting.
        b.lnrPrintCount.performClick(); TestRig.idle()
        d = alert()
        val count = d.findViewById<EditText>(R.id.edt_item)
        // Both an empty count and 0 keep the dialog open, and the count stays at its default of 1.
        for (bad in listOf("", "0")) {
            count.setText(bad)
            press(d, pos)
            assertTrue(bad, d.isShowing)
        }
        assertEquals(1, prefs().printCount)
        count.setText("3")
        press(d, pos)
        assertEquals(3, prefs().printCount)
        assertEquals("3", b.tvPrintCount.text.toString())
        // The barcode count dialog uses the same edt_item id but opens on its own value of 1, not
        // the 3 just stored. Storing 2 there leaves the bill count at 3.
        b.lnrBarcodePrintCount.performClick(); TestRig.idle()
        d = alert()
        assertEquals("the barcode count, not the bill's", "1", d.findViewById<EditText>(R.id.edt_item).text.toString())
        d.findViewById<EditText>(R.id.edt_item).setText("2")
        press(d, pos)
        assertEquals(2, prefs().barcodePrintCount)
        assertEquals(3, prefs().printCount)
        assertEquals("2", b.tvBarcodePrintCount.text.toString())

        // Barcode equation: fewer than 24 characters once the spaces are gone is refused.
        b.lnrBarcodeEquation.performClick(); TestRig.idle()
        d = alert()
        val eq = d.findViewById<EditText>(R.id.edt_item)
        // Without spaces this is 23 characters, one short, so it is refused and the default
        // F600G600A000A000A000A000 stays stored.
        eq.setText("F500 G500 A000 A000 A000 A00")
        press(d, pos)
        assertTrue(d.isShowing)
        assertNotNull(eq.error)
        assertEquals("F600G600A000A000A000A000", prefs().barcodeEquation)
        // 24 characters once the spaces are gone. The value is stored and shown without its
        // spaces.
        eq.setText("F500 G500 A000 A000 A000 A000")
        press(d, pos)
        assertFalse(d.isShowing)
        assertEquals("F500G500A000A000A000A000", prefs().barcodeEquation)
        assertEquals("F500G500A000A000A000A000", b.tvBarcodeEquation.text.toString())

        // Weighing start and end characters: behind the scale password; each must be given.
        b.tvWeighingStartEndChar.performClick(); TestRig.idle()
        d = alert()
        // Admin, which the clear and switch dialogs accept, is refused here, and the dialog stays.
        d.findViewById<EditText>(R.id.edt_item).setText("Admin")
        press(d, pos)
        assertTrue("wrong scale password", d.isShowing)
        d.findViewById<EditText>(R.id.edt_item).setText("<scale-password>")
        // The accepted password closes this dialog and opens a second one, with the start and end
        // characters prefilled as 10 and 99.
        press(d, pos)
        d = alert()
        val start = d.findViewById<EditText>(R.id.edt_item1)
        val end = d.findViewById<EditText>(R.id.edt_item2)
        assertEquals("10", start.text.toString())
        assertEquals("99", end.text.toString())
        // An empty start keeps the dialog with an error. 2 and 13 are then stored as integers.
        start.setText("")
        press(d, pos)
        assertTrue(d.isShowing)
        assertNotNull(start.error)
        start.setText("2")
        end.setText("13")
        press(d, pos)
        assertFalse(d.isShowing)
        assertEquals(2, prefs().weighingStartChar)
        assertEquals(13, prefs().weighingEndChar)
    }

    @Test
    fun billPrintTypeDialogKeepsOneTypeAndAsksBeforeTheTypeWithoutGst() {
        val a = TestRig.main()
        val b = openSettings(a).binding
        // The four radio buttons in dialog order; index i is type i + 1.
        val ids = listOf(R.id.rb_print_type_1, R.id.rb_print_type_2, R.id.rb_print_type_3, R.id.rb_print_type_4)

        b.lnrBillPrintType.performClick(); TestRig.idle()
        var d = alert()
        var rbs = ids.map { d.findViewById<RadioButton>(it) }
        // Type 2 is checked on a fresh install, and clicking any button unchecks the other three.
        assertEquals(listOf(false, true, false, false), rbs.map { it.isChecked })
        for (i in rbs.indices) {
            rbs[i].performClick()
            assertEquals("after type ${i + 1}", List(4) { it == i }, rbs.map { it.isChecked })
        }
        // Type 4 also moves the printer to 3 inch.
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertFalse(d.isShowing)
        assertEquals(a.getString(R.string.type_4), prefs().billPrintType)
        assertEquals(a.getString(R.string.type_4), b.tvBillPrintType.text.toString())
        // The printer type spinner shows position 1, 3 inch, and the preferences hold 1.
        assertEquals(1, b.spPrinterType.selectedItemPosition)
        assertEquals(1, prefs().printerType)

        // Type 3 (without GST) asks first: NO keeps type 4, YES takes every product off GST.
        val products = MainActivity.getProductsManager(a)!!
        // A product with 9 and 9 percent GST included, so taking products off GST has values to
        // change.
        products.addProduct(com.alrelix.developer.biller.pojo.ProductData().apply {
            productName = "Tea"; categoryId = 1; categoryName = "Drinks"; price = 10.0; qty = 1.0
            unitName = "Pcs"; cgst = 9.0; sgst = 9.0; isGSTIncluded = 1; gstSlab = 18
        })
        // NO is tried first and must leave type 4 and the product's GST as they were. The loop
        // then repeats the same steps with YES.
        for (answer in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            b.lnrBillPrintType.performClick(); TestRig.idle()
            d = alert()
            rbs = ids.map { d.findViewById<RadioButton>(it) }
            assertTrue(rbs[3].isChecked)
            rbs[2].performClick()
            press(d, DialogInterface.BUTTON_POSITIVE)
            // The confirmation is a new AlertDialog shown after OK, distinct from the type dialog.
            val confirm = alert()
            assertTrue(confirm !== d && confirm.isShowing)
            press(confirm, answer)
            if (answer == DialogInterface.BUTTON_NEGATIVE) {
                assertEquals(a.getString(R.string.type_4), prefs().billPrintType)
                assertEquals(9.0, products.getAllProducts("product_id")[0].cgst, 0.0)
            }
        }
        assertEquals(a.getString(R.string.type_3), prefs().billPrintType)
        assertEquals(a.getString(R.string.type_3), b.tvBillPrintType.text.toString())
        val tea = products.getAllProducts("product_id")[0]
        // After YES, the product's cgst, sgst and GST-included flag are all 0.
        assertEquals(listOf(0.0, 0.0, 0), listOf(tea.cgst, tea.sgst, tea.isGSTIncluded))
    }

    @Test
    fun languageIsStoredAndTheMainScreenStartsAgain() {
        val a = TestRig.main()
        val b = openSettings(a).binding
        assertEquals("English", b.tvLanguage.text.toString())
        b.lnrLanguage.performClick(); TestRig.idle()
        val d = alert()
        // Position 1 of the language spinner is stored as id 1 with the code hi.
        d.findViewById<Spinner>(R.id.sp_language).setSelection(1)
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, prefs().languageId)
        assertEquals("hi", prefs().language)
        // Choosing a language finishes the activity and starts MainActivity again. Building it
        // from that intent shows Hindi on the settings row.
        assertTrue(a.isFinishing)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val again = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        TestRig.idle()
        assertEquals("Hindi", openSettings(again).binding.tvLanguage.text.toString())
    }

    @Test
    fun adminPasswordChangeChecksTheOldOne() {
        val a = TestRig.main()
        val b = openSettings(a).binding
        val users = MainActivity.getUserManager(a)!!
        b.tvSettingsChangeAdminPassword.performClick(); TestRig.idle()
        val d = alert()
        val old = d.findViewById<EditText>(R.id.edt_old_password)
        val new = d.findViewById<EditText>(R.id.edt_new_password)
        val confirm = d.findViewById<EditText>(R.id.edt_confirm_password)
        // A wrong old password puts an error on the old field. Next, the right old password with a
        // differing confirmation puts one on the confirmation field. The old password still logs
        // in.
        old.setText("wrong")
        new.setText("654321")
        confirm.setText("654321")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertTrue(d.isShowing)
        assertNotNull(old.error)
        old.setText("123456")
        confirm.setText("65432")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertTrue("confirmation differs", d.isShowing)
        assertNotNull(confirm.error)
        assertNotNull(users.checkLogin("admin@admin.com", "123456"))
        confirm.setText("654321")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertFalse(d.isShowing)
        // Once all three fields agree, the old password no longer logs in and the new one logs in
        // as user 1.
        assertNull(users.checkLogin("admin@admin.com", "123456"))
        assertEquals(1, users.checkLogin("admin@admin.com", "654321")!!.userId)
    }

    @Test
    fun qtyAndRateUpdationSwitchesAskForThePassword() {
        val a = TestRig.main()
        val b = openSettings(a).binding
        // Each pair is a switch and the preference it guards; both go through the same password
        // dialog.
        for ((sw, pref) in listOf(b.swUpdateQty to { prefs().qtyUpdationEnabled }, b.swUpdateRate to { prefs().rateUpdationEnabled })) {
            sw.performClick(); TestRig.idle()
            var d = alert()
            // Lowercase admin is refused, so the password match is case-sensitive. NO then
            // unchecks the switch and leaves the preference off.
            d.findViewById<EditText>(R.id.edt_item).setText("admin")
            press(d, DialogInterface.BUTTON_POSITIVE)
            assertTrue("wrong password keeps the dialog", d.isShowing)
            assertFalse(pref())
            press(d, DialogInterface.BUTTON_NEGATIVE)
            assertFalse("NO turns the switch back", sw.isChecked)
            sw.performClick(); TestRig.idle()
            d = alert()
            // Admin turns the preference on and leaves the switch checked.
            d.findViewById<EditText>(R.id.edt_item).setText("Admin")
            press(d, DialogInterface.BUTTON_POSITIVE)
            assertTrue(pref())
            assertTrue(sw.isChecked)
        }
    }

    @Test
    fun manualHandsTheBundledPdfToTheViewer() {
        val a = TestRig.main()
        MainActivity.tv_sidemenu_manual!!.performClick()
        val f = TestRig.shown(a) as FragmentAppManual
        // The bundled manual asset begins with the four PDF signature bytes.
        a.assets.open(BuildConfig.MANUAL).use { assertEquals("%PDF", String(it.readNBytes(4))) }
        // The viewer's decoding task holds the asset it was given; on the JVM pdfium has no natives
        // to render it (README, Known limits).
        val pdf = f.requireView().findViewById<PDFView>(R.id.pdfView)
        // field walks the private fields: the view's decodingAsyncTask, then its docSource. That
        // source must be an AssetSource naming the manual asset.
        val source = field(field(pdf, "decodingAsyncTask")!!, "docSource")!!
        assertEquals("AssetSource", source.javaClass.simpleName)
        assertEquals(BuildConfig.MANUAL, field(source, "assetName"))
    }

    @Test
    fun contactUsShowsTheDetailsEditsBehindThePasswordAndStartsCallMailAndWeb() {
        val a = TestRig.main()
        MainActivity.tv_sidemenu_contact_us!!.performClick()
        val v = (TestRig.shown(a) as FragmentContactUs).requireView()
        val name = v.findViewById<EditText>(R.id.edt_company_name)
        val email = v.findViewById<EditText>(R.id.edt_company_email)
        val fields = listOf(name, v.findViewById(R.id.edt_company_address), email, v.findViewById<EditText>(R.id.edt_company_contact))
        // The four fields show the stored company details and all start disabled.
        assertEquals(listOf(prefs().companyName, prefs().companyAddress, prefs().companyEmail, prefs().companyNumber),
            fields.map { it.text.toString() })
        assertTrue("locked until the password", fields.none { it.isEnabled })

        val edit = v.findViewById<CheckBox>(R.id.cb_company_edit)
        edit.performClick(); TestRig.idle()
        var d = alert()
        // Admin is refused here. NO then unchecks the box and the fields stay locked.
        d.findViewById<EditText>(R.id.edt_item).setText("Admin")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertTrue("wrong password", d.isShowing)
        press(d, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(edit.isChecked)
        assertTrue(fields.none { it.isEnabled })
        edit.performClick(); TestRig.idle()
        d = alert()
        // Only the accepted password enables all four fields.
        d.findViewById<EditText>(R.id.edt_item).setText("<pos-master-password>")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertTrue(fields.all { it.isEnabled })

        // Done with a bad email keeps editing and stores nothing; a good one stores and locks.
        name.setText("Rao Stores")
        email.setText("rao-at-shop")
        // Unchecking with an email that has no @ leaves the box checked with an error on the
        // email. Nothing is stored, so the name is still My Shop.
        edit.performClick(); TestRig.idle()
        assertTrue(edit.isChecked)
        assertNotNull(email.error)
        assertEquals("My Shop", prefs().companyName)
        email.setText("rao@shop.test")
        // With a valid email, the uncheck stores the name and email and locks the fields again.
        edit.performClick(); TestRig.idle()
        assertEquals("Rao Stores", prefs().companyName)
        assertEquals("rao@shop.test", prefs().companyEmail)
        assertTrue(fields.none { it.isEnabled })

        // Call, mail and web: a tap on each link starts its intent with the details shown.
        val call = tapLink(a, v.findViewById(R.id.tv_contact))
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:+910000000000", call.data.toString())
        // Each email link opens a chooser wrapping a send intent addressed to the link's own text.
        for (id in listOf(R.id.tv_email1, R.id.tv_email2)) {
            val tv = v.findViewById<TextView>(id)
            val chooser = tapLink(a, tv)
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, mail.action)
            assertEquals(listOf(tv.text.toString()), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        }
        val website = v.findViewById<TextView>(R.id.tv_website)
        val web = tapLink(a, website)
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://" + website.text, web.data.toString())
    }

    @Test
    fun theScreensThatReadTheSettingsFollowThem() {
        val a = TestRig.main()
        addCategory(a, "Snacks")
        // A rate of 20.40 gives rounding up something to round: 20.40 becomes 21.00.
        addProduct(a, "Chips", "Snacks", rate = "20.40")
        // Images are shown by default, so the card's image view is visible before the switch is
        // flipped.
        assertEquals(View.VISIBLE, productCard(a, "Snacks", "Chips").findViewById<View>(R.id.iv_item).visibility)

        val b = openSettings(a).binding
        b.swProductImage.performClick()          // product images off
        b.swStockUpdation.performClick()         // stock follows the bills
        b.edtCurrency.setText("Rs")
        b.spTaxType.setSelection(1)              // one tax line, named below
        b.edtTaxName.setText("VAT")
        // The GST number title follows the tax name: with tax type 1 and VAT typed, it reads VAT
        // followed by the number string.
        val vatNumber = "VAT " + a.getString(R.string.number)
        assertEquals(vatNumber, b.tvGstNumberTitle.text.toString())
        // The GST number is written to the preferences directly, without its dialog.
        prefs().gstNumber = "27ABCDE1234F1Z5"
        b.spRounding.setSelection(1)             // round up

        // The same card now hides its image.
        assertEquals(View.GONE, productCard(a, "Snacks", "Chips").findViewById<View>(R.id.iv_item).visibility)
        sell(a, "Snacks", "Chips")
        // The home total shows the Rs currency, with 20.40 rounded up to 21.00.
        assertEquals("Rs 21.00", a.findViewById<TextView>(R.id.tv_total_amount).text.toString().trim())
        MainActivity.tv_sidemenu_cart!!.performClick(); settle()
        val cart = TestRig.shown(a)!!
        assertEquals("Rs 21.00/-", cart.requireView().findViewById<TextView>(R.id.tv_total).text.toString().trim())
        click(cart.requireView().findViewById(R.id.btn_checkout))
        val checkout = TestRig.shown(a)!!
        // The checkout tax line reads Total followed by the tax name.
        assertEquals("Total VAT", checkout.requireView().findViewById<TextView>(R.id.tv_total_tax).text.toString())
        // No printer: the bill is saved and offered as a PDF, which names the tax number as set.
        click(checkout.requireView().findViewById(R.id.btn_print))
        // OK on the dialog that follows leads to a create-document picker. It is answered with a
        // temp file, and the bill PDF is written there.
        click((ShadowDialog.getShownDialogs().last { it is AlertDialog && it.isShowing } as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val asked = shadowOf(a).nextStartedActivityForResult
        val pdf = File.createTempFile("bill", ".pdf").apply { deleteOnExit() }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        settle()
        // iText extracts the first page's text, which must hold the renamed tax number label and
        // the number set above.
        val text = PdfTextExtractor.getTextFromPage(PdfReader(pdf.path), 1)
        assertTrue(text, text.contains("$vatNumber : 27ABCDE1234F1Z5"))
        val stock = MainActivity.getStockManager(a)!!.allProducts.single { it.productName == "Chips" }
        // With stock updation on, selling one Chips takes its stock from 0 to -1.
        assertEquals(-1.0, stock.stock, 0.0)
    }

    /** A tap on the last character of a link, as LinkMovementMethod resolves it; the intent it starts. */
    private fun tapLink(a: MainActivity, tv: TextView): Intent {
        val text = tv.text as Spanned
        assertTrue(tv.toString(), text.isNotEmpty())
        // Spans are looked up at the last character; the test fails if none covers it. The first
        // one found is clicked directly.
        val at = text.length - 1
        val links = text.getSpans(at, at, ClickableSpan::class.java)
        assertTrue("no link on " + text, links.isNotEmpty())
        links[0].onClick(tv)
        return shadowOf(a).nextStartedActivity
    }

    /**
     * Looks for a declared field on the class, then on each superclass in turn, making it
     * accessible. A field missing from the whole chain fails the test.
     */
    private fun field(target: Any, name: String): Any? {
        var c: Class<*>? = target.javaClass
        while (c != null) {
            try {
                return c.getDeclaredField(name).apply { isAccessible = true }.get(target)
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        throw AssertionError("no field $name")
    }

    // ---- the shop keeper's taps on the catalogue and selling screens (private to this file) ----

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun click(v: View) {
        // settle after each click lets fragment transactions and posted work finish.
        v.performClick()
        settle()
    }

    /** A finger tap: the floating add buttons listen to touches. */
    private fun tap(v: View) {
        TestRig.touch(v)
        settle()
    }

    private fun addCategory(a: MainActivity, name: String) {
        // The category is added through the category screen's floating button and the name dialog
        // it opens.
        click(MainActivity.tv_sidemenu_category!!)
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val d = ShadowDialog.getShownDialogs().last { it is AlertDialog && it.isShowing } as AlertDialog
        d.findViewById<EditText>(R.id.edt_item).setText(name)
        click(d.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    private fun addProduct(a: MainActivity, name: String, category: String, rate: String) {
        click(MainActivity.tv_sidemenu_products!!)
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val v = (TestRig.shown(a) as FragmentAddProduct).requireView()
        v.findViewById<EditText>(R.id.edt_product_name).setText(name)
        val categories = v.findViewById<Spinner>(R.id.sp_category)
        // The category is found in the adapter by name and the unit by Pcs. settle after each lets
        // that spinner's selection listener run.
        categories.setSelection((0 until categories.adapter.count).first { (categories.adapter.getItem(it) as CategoryData).categoryName == category })
        settle()
        val units = v.findViewById<Spinner>(R.id.sp_unit)
        units.setSelection((0 until units.adapter.count).first { units.adapter.getItem(it).toString() == "Pcs" })
        settle()
        v.findViewById<EditText>(R.id.edt_rate).setText(rate)
        v.findViewById<EditText>(R.id.edt_qty).setText("1")
        v.findViewById<EditText>(R.id.edt_cgst).setText("0")
        v.findViewById<EditText>(R.id.edt_sgst).setText("0")
        v.findViewById<EditText>(R.id.edt_barcode).setText("1001")
        v.findViewById<EditText>(R.id.edt_expires_in_days).setText("30")
        click(v.findViewById(R.id.btn_save))
        // The save must close the form, or the test fails here.
        assertFalse("product form closed", TestRig.shown(a) is FragmentAddProduct)
    }

    /** Home, the category's tab, the product's card. */
    private fun productCard(a: MainActivity, tab: String, product: String): View {
        click(MainActivity.tv_sidemenu_home!!)
        val home = TestRig.shown(a)!!
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tabLayout)
        val i = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text.toString() == tab }
        tabs.getTabAt(i)!!.select()
        settle()
        val page = home.childFragmentManager.fragments.first { it.arguments?.getInt("position") == i && it.view != null }
        val rv = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Each position is scrolled to before its holder is read, since holders exist only for
        // laid-out rows. The first whose name matches is the product.
        val pos = (0 until rv.adapter!!.itemCount).first {
            rv.scrollToPosition(it); settle()
            rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_product_name).text.toString() == product
        }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Tap the product on home and add one to the cart (the first tap ever only shows a tooltip). */
    private fun sell(a: MainActivity, tab: String, product: String) {
        click(productCard(a, tab, product).findViewById(R.id.lnr_item))
        val add = TestRig.shown(a)!!.requireView().findViewById<View>(R.id.iv_add_to_cart)
        click(add)
        if (a.getString(R.string.product_added_successfully) != ShadowToast.getTextOfLatestToast()) click(add)
        // After at most two taps, the latest toast must be the added message.
        assertEquals(a.getString(R.string.product_added_successfully), ShadowToast.getTextOfLatestToast())
    }
}

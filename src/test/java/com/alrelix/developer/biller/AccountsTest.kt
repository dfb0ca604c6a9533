/*
 * Drives the accounts screens of MainActivity under Robolectric as a user would. Each test builds
 * bills through the cart and checkout with makeBill, then opens a side-menu screen and checks what
 * its rows, form errors, dialogs, toasts and the app's managers hold. The helpers in
 * AccountsScreens find views by id in the fragment that TestRig.shown returns, act on them, and
 * call TestRig.idle before the next step reads the screen. Lists are read by measuring and laying
 * out their RecyclerView, because a row has a view holder only once it is laid out. PDF output is
 * checked by answering the save dialog and the document picker with a temp file, then extracting
 * that file's text with iText.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.AccountsScreens.click
import com.alrelix.developer.biller.AccountsScreens.fillCustomer
import com.alrelix.developer.biller.AccountsScreens.headerMenu
import com.alrelix.developer.biller.AccountsScreens.latestDialog
import com.alrelix.developer.biller.AccountsScreens.layout
import com.alrelix.developer.biller.AccountsScreens.makeBill
import com.alrelix.developer.biller.AccountsScreens.menu
import com.alrelix.developer.biller.AccountsScreens.names
import com.alrelix.developer.biller.AccountsScreens.pdfText
import com.alrelix.developer.biller.AccountsScreens.pickDate
import com.alrelix.developer.biller.AccountsScreens.pressYes
import com.alrelix.developer.biller.AccountsScreens.row
import com.alrelix.developer.biller.AccountsScreens.rowOf
import com.alrelix.developer.biller.AccountsScreens.rowOfBill
import com.alrelix.developer.biller.AccountsScreens.savePdf
import com.alrelix.developer.biller.AccountsScreens.select
import com.alrelix.developer.biller.AccountsScreens.tap
import com.alrelix.developer.biller.AccountsScreens.type
import com.alrelix.developer.biller.AccountsScreens.v
import com.alrelix.developer.biller.fragment.FragmentAddCustomer
import com.alrelix.developer.biller.fragment.FragmentAddExpense
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentBillingDetails
import com.alrelix.developer.biller.fragment.FragmentBillings
import com.alrelix.developer.biller.fragment.FragmentCart
import com.alrelix.developer.biller.fragment.FragmentCategories
import com.alrelix.developer.biller.fragment.FragmentCheckout
import com.alrelix.developer.biller.fragment.FragmentCustomerList
import com.alrelix.developer.biller.fragment.FragmentCustomerOrders
import com.alrelix.developer.biller.fragment.FragmentCustomers
import com.alrelix.developer.biller.fragment.FragmentExpenseList
import com.alrelix.developer.biller.fragment.FragmentPayment
import com.alrelix.developer.biller.fragment.FragmentPaymentList
import com.alrelix.developer.biller.fragment.FragmentRemainPaymentList
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar

/** Customers, bills, payments and expenses, on bills made through checkout in the app. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    @Test
    fun customersAddEditSearchDeleteAndTheirOrders() {
        val act = TestRig.main()
        // A bill is made first so that a customer with an order exists before the customers screen
        // is opened; the later orders search depends on this bill.
        makeBill(act, "Asha", "9876543210")

        menu(act, R.id.tv_sidemenu_customers)
        click(TestRig.shown(act)!!, R.id.tv_add_customer)
        // fillCustomer also types a billing name, a fixed GST value, an email and an address, so
        // the edit screen can later be checked against the GST value typed here.
        fillCustomer(TestRig.shown(act) as FragmentAddCustomer, "Ravi", "9123456780", "Pune")
        click(TestRig.shown(act)!!, R.id.btn_save)
        assertTrue(TestRig.shown(act) is FragmentCustomers)

        click(TestRig.shown(act)!!, R.id.tv_customers)
        var list = TestRig.shown(act) as FragmentCustomerList
        // The names are read in the adapter's order: the built-in Common entry, then the customer
        // from the bill, then the one just added.
        assertEquals(listOf("Common", "Asha", "Ravi"), names(list))

        // edit: Ravi moves to Nashik
        rowOf(list, "Ravi").findViewById<View>(R.id.iv_edit).performClick(); TestRig.idle()
        val edit = TestRig.shown(act) as FragmentAddCustomer
        assertEquals("27ABCDE1234F1Z5", v<EditText>(edit, R.id.edt_gst_number).text.toString())
        type(edit, R.id.edt_city, "Nashik")
        click(edit, R.id.btn_save)
        list = TestRig.shown(act) as FragmentCustomerList
        // The new city is checked in the customer manager's data rather than on a row, so it
        // proves the edit was stored and not only shown.
        assertEquals("Nashik", MainActivity.getCustomerManager(act)!!.allCustomerData.first { it.name == "Ravi" }.city)

        // Lower-case "rav" keeps the capitalised name, so the search matches part of the name
        // regardless of case; the field is cleared before the delete so that rowOf sees the full
        // list again.
        type(list, R.id.edt_search, "rav")
        assertEquals(listOf("Ravi"), names(list))
        type(list, R.id.edt_search, "")

        rowOf(list, "Ravi").findViewById<View>(R.id.iv_delete).performClick(); TestRig.idle()
        // The delete only asks first; pressing the positive button is what removes the row and the
        // stored record.
        pressYes()
        assertEquals(listOf("Common", "Asha"), names(list))
        // Two stored records remain: Common and the customer created by the bill.
        assertEquals(2, MainActivity.getCustomerManager(act)!!.allCustomerData.size)

        // Asha's orders: her bill, opened in its details
        act.onBackPressed(); TestRig.idle()
        // Going back from the list lands on the customers screen, whose orders entry is opened
        // here.
        click(TestRig.shown(act)!!, R.id.tv_customer_orders)
        val orders = TestRig.shown(act) as FragmentCustomerOrders
        // The name is set straight on the auto-complete field and the search button is pressed, so
        // the drop-down's suggestions play no part.
        v<AutoCompleteTextView>(orders, R.id.actv_search).setText("Asha")
        click(orders, R.id.btn_search)
        val rv = v<RecyclerView>(orders, R.id.recycler_view)
        // Exactly one order matches: the single bill made at the start of the test.
        assertEquals(1, rv.adapter!!.itemCount)
        row(rv, 0).findViewById<View>(R.id.card_view).performClick(); TestRig.idle()
        val details = TestRig.shown(act) as FragmentBillingDetails
        assertEquals("Asha", v<TextView>(details, R.id.tv_customer_name).text.toString())
    }

    @Test
    fun customerFormRefusesMissingFields() {
        val act = TestRig.main()
        menu(act, R.id.tv_sidemenu_customers)
        click(TestRig.shown(act)!!, R.id.tv_add_customer)
        val f = TestRig.shown(act) as FragmentAddCustomer
        // Saving the empty form must put an error on each of the three required fields: name,
        // number and city.
        click(f, R.id.btn_save)
        assertNotNull(v<EditText>(f, R.id.edt_name).error)
        assertNotNull(v<EditText>(f, R.id.edt_number).error)
        assertNotNull(v<EditText>(f, R.id.edt_city).error)
        // Everything is filled except a phone number that is not digits, so the number check is
        // the only one left to fail.
        fillCustomer(f, "Ravi", "not a number", "Pune")
        click(f, R.id.btn_save)
        // The second save replaces the earlier error on the number field with the valid-phone
        // message.
        assertEquals(f.getString(R.string.plz_enter_valid_phone_number), v<EditText>(f, R.id.edt_number).error.toString())
        assertSame(f, TestRig.shown(act))
        // The count of 1 is the Common entry alone, so neither save stored a customer.
        assertEquals(1, MainActivity.getCustomerManager(act)!!.allCustomerData.size)
    }

    @Test
    fun billListDetailsAndPdf() {
        val act = TestRig.main()
        // At a rate of 100 per unit, two units give a 200 bill; the second bill is one unit (100)
        // for Common, so the two bills total 300.
        makeBill(act, "Asha", "9876543210", qty = 2)
        makeBill(act, "Common", "xxxxxxxxxx")
        menu(act, R.id.tv_sidemenu_bill_list)
        val bills = TestRig.shown(act) as FragmentBillings
        val rv = v<RecyclerView>(bills, R.id.recycler_view)
        assertEquals(2, rv.adapter!!.itemCount)

        // the list's file: both bills and their total (200 + 100)
        click(bills, R.id.btn_pdf)
        // savePdf answers the save dialog and returns the file the app wrote; the list's PDF must
        // carry the 300.00 total.
        val listText = pdfText(savePdf(act))
        assertTrue(listText, listText.contains("300.00"))

        // a range that ends yesterday holds neither
        pickDate(bills, R.id.edt_from, -1)
        pickDate(bills, R.id.edt_to, -1)
        click(bills, R.id.btn_search)
        assertEquals(0, rv.adapter!!.itemCount)
        pickDate(bills, R.id.edt_to, 0)
        click(bills, R.id.btn_search)
        assertEquals(2, rv.adapter!!.itemCount)

        // details of Asha's bill (bill 1)
        rowOfBill(rv, 1).findViewById<View>(R.id.card_view).performClick(); TestRig.idle()
        val d = TestRig.shown(act) as FragmentBillingDetails
        val items = v<RecyclerView>(d, R.id.recycler_view)
        assertEquals(1, items.adapter!!.itemCount)
        assertEquals("Tea", row(items, 0).findViewById<TextView>(R.id.tv_product_name).text.toString())
        // With 5 % GST included in 200, the tax is 200 − 200 / 1.05 = 200 − 190.48 = 9.52.
        assertTrue(v<TextView>(d, R.id.tv_gst_rs).text.toString().contains("9.52"))      // 5 % in 200
        assertTrue(v<TextView>(d, R.id.tv_grand_total).text.toString().contains("200.00"))

        // print again: no printer, so the bill's PDF
        click(d, R.id.btn_print)
        // The bill's PDF must name both the product and the customer.
        val billText = pdfText(savePdf(act))
        assertTrue(billText, billText.contains("Tea") && billText.contains("Asha"))
    }

    @Test
    fun billDeletesNeedTheLicence() {
        val act = TestRig.main()
        makeBill(act, "Asha", "9876543210")
        makeBill(act, "Asha", "9876543210")
        menu(act, R.id.tv_sidemenu_bill_list)
        val bills = TestRig.shown(act) as FragmentBillings
        val rv = v<RecyclerView>(bills, R.id.recycler_view)
        // The message every delete path is expected to show while no licence is set.
        val limit = act.getString(R.string.delete_bill_limit)

        // unlicensed: one, a range, all -> the limit message, nothing deleted
        row(rv, 0).findViewById<View>(R.id.iv_delete).performClick(); TestRig.idle()
        assertEquals(limit, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // headerMenu opens the header's pop-up and calls its item listener directly with the
        // chosen item.
        headerMenu(act, R.id.delete_specific)
        assertEquals(limit, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        headerMenu(act, R.id.delete_all)
        assertEquals(limit, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // Both bills are still stored after all three attempts.
        assertEquals(2, MainActivity.getBillingManager(act)!!.count)
    }

    @Test
    fun paymentsDueTakeAPaymentAndListIt() {
        val act = TestRig.main()
        // Three units at 100 on credit make a 300 bill; makeBill answers the confirmation that a
        // credit sale asks for.
        makeBill(act, "Asha", "9876543210", qty = 3, payment = 1)   // 300 on credit
        menu(act, R.id.tv_sidemenu_payment)
        val due = TestRig.shown(act) as FragmentRemainPaymentList
        val rv = v<RecyclerView>(due, R.id.recycler_view)
        assertEquals(1, rv.adapter!!.itemCount)
        // Tapping the due row opens the payment form for that bill.
        row(rv, 0).performClick(); TestRig.idle()

        val pay = TestRig.shown(act) as FragmentPayment
        // The remaining amount starts at the whole bill, shown with two decimals.
        assertEquals("300.00", v<EditText>(pay, R.id.edt_remained_amount).text.toString())
        type(pay, R.id.edt_paid_amount, "120")
        // Typing the paid amount updates the remainder at once: 300 − 120 = 180.00.
        assertEquals("180.00", v<EditText>(pay, R.id.edt_remained_amount).text.toString())
        select(v(pay, R.id.sp_payment_type), 1)   // Cash
        type(pay, R.id.edt_notes, "first part")
        click(pay, R.id.btn_save)
        assertEquals(act.getString(R.string.payment_saved_successfully), ShadowToast.getTextOfLatestToast())
        // The first bill in a fresh rig is read back as id 1, and its stored remainder must now be
        // 180.
        assertEquals(180.0, MainActivity.getBillingManager(act)!!.getBillingDataById(1)!!.remained_amount, 0.001)

        menu(act, R.id.tv_sidemenu_payment_list)
        val payments = TestRig.shown(act) as FragmentPaymentList
        val prv = v<RecyclerView>(payments, R.id.recycler_view)
        // The payment list holds just the one payment taken above.
        assertEquals(1, prv.adapter!!.itemCount)
        assertTrue(row(prv, 0).findViewById<TextView>(R.id.tv_paid_amount).text.toString().contains("120"))
        click(payments, R.id.btn_pdf)
        val text = pdfText(savePdf(act))
        // The PDF must carry the note, the payment mode and the amount.
        assertTrue(text, text.contains("first part") && text.contains("Cash") && text.contains("120"))
        // a past range holds none
        pickDate(payments, R.id.edt_from, -2)
        pickDate(payments, R.id.edt_to, -1)
        click(payments, R.id.btn_search)
        assertEquals(0, prv.adapter!!.itemCount)
    }

    @Test
    fun paymentFormRefusesAnEmptyAmountOrNoMode() {
        val act = TestRig.main()
        // One unit on credit makes a 100 bill that is still wholly due.
        makeBill(act, "Asha", "9876543210", payment = 1)
        menu(act, R.id.tv_sidemenu_payment)
        val due = TestRig.shown(act) as FragmentRemainPaymentList
        row(v(due, R.id.recycler_view), 0).performClick(); TestRig.idle()
        val pay = TestRig.shown(act) as FragmentPayment
        select(v(pay, R.id.sp_payment_type), 1)
        click(pay, R.id.btn_save)                                      // no amount
        assertNotNull(v<EditText>(pay, R.id.edt_paid_amount).error)
        // Position 0 leaves no mode chosen, so this save fails even with an amount.
        select(v(pay, R.id.sp_payment_type), 0)
        type(pay, R.id.edt_paid_amount, "50")
        click(pay, R.id.btn_save)                                      // no mode
        // Position 2 is cheque; choosing it requires the cheque number, which is left empty.
        select(v(pay, R.id.sp_payment_type), 2)
        click(pay, R.id.btn_save)                                      // cheque without its number
        assertNotNull(v<EditText>(pay, R.id.edt_cheque_number).error)
        // None of the three saves stored a payment, and the bill still owes the full 100.
        assertTrue(MainActivity.getPaymentManager(act)!!.getPaymentDataByBill(1).isEmpty())
        assertEquals(100.0, MainActivity.getBillingManager(act)!!.getBillingDataById(1)!!.remained_amount, 0.001)
    }

    @Test
    fun expensesAddEditAndList() {
        val act = TestRig.main()
        menu(act, R.id.tv_sidemenu_expenses)
        // addExpense starts from the expense list, so the expenses screen must already be shown.
        addExpense(act, "Milkman", "250", "May milk")
        var list = TestRig.shown(act) as FragmentExpenseList
        val rv = v<RecyclerView>(list, R.id.recycler_view)
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("Milkman", row(rv, 0).findViewById<TextView>(R.id.tv_to_whom).text.toString())

        // edit: the row opens the expense in the add screen
        row(rv, 0).findViewById<View>(R.id.card_view).performClick(); TestRig.idle()
        // The edit form opens with the stored amount as typed, without decimals.
        val edit = TestRig.shown(act) as FragmentAddExpense
        assertEquals("250", v<EditText>(edit, R.id.edt_amount).text.toString())
        type(edit, R.id.edt_amount, "300")
        click(edit, R.id.btn_save)
        // After the edit's save, the test presses back once so that addExpense finds the expense
        // list shown.
        act.onBackPressed(); TestRig.idle()
        addExpense(act, "Baker", "45", "")
        list = TestRig.shown(act) as FragmentExpenseList
        // Amounts are shown with two decimals, and the edited 300 comes before the 45 added later.
        assertEquals(listOf("300.00", "45.00"), (0 until 2).map {
            row(v(list, R.id.recycler_view), it).findViewById<TextView>(R.id.tv_amount).text.toString() })

        click(list, R.id.btn_pdf)                                  // the list's file, with its total
        val text = pdfText(savePdf(act))
        // The list's PDF must carry its total: 300 + 45 = 345.00.
        assertTrue(text, text.contains("Milkman") && text.contains("345.00"))
        pickDate(list, R.id.edt_from, -2)                          // a past range holds none
        pickDate(list, R.id.edt_to, -1)
        click(list, R.id.btn_search)
        assertEquals(0, v<RecyclerView>(list, R.id.recycler_view).adapter!!.itemCount)
    }

    /** The expense list's add button, the form filled and saved. */
    private fun addExpense(act: MainActivity, toWhom: String, amount: String, note: String) {
        val list = TestRig.shown(act) as FragmentExpenseList
        // The whole window is laid out before the tap so that the floating button has bounds for
        // the touch.
        layout(list.requireView())
        tap(v(list, R.id.fab_add))
        val add = TestRig.shown(act) as FragmentAddExpense
        type(add, R.id.edt_to_whom, toWhom)
        type(add, R.id.edt_amount, amount)
        type(add, R.id.edt_notes, note)
        click(add, R.id.btn_save)
    }

    @Test
    fun expenseFormRefusesAnEmptyOrZeroAmount() {
        val act = TestRig.main()
        menu(act, R.id.tv_sidemenu_expenses)
        // An empty amount is saved through the same path as a good expense, and the form must stay
        // open.
        addExpense(act, "Milkman", "", "")
        val add = TestRig.shown(act) as FragmentAddExpense
        assertNotNull(v<EditText>(add, R.id.edt_amount).error)
        // The error is cleared so that the next assertion proves the zero-amount save set it
        // again.
        v<EditText>(add, R.id.edt_amount).error = null
        type(add, R.id.edt_amount, "0")
        click(add, R.id.btn_save)
        assertNotNull(v<EditText>(add, R.id.edt_amount).error)
        assertSame(add, TestRig.shown(act))
        // Neither save stored an expense.
        assertEquals(0, MainActivity.getExpensesManager(act)!!.getCount())
    }
}

/** The screens as a user drives them (shared with ReturnsTest). */
internal object AccountsScreens {
    /**
     * Looks the id up in the fragment's own view, and requireView throws if the fragment has none.
     * The result is cast to whatever type the caller asks for, so asking for the wrong type fails
     * only where the result is used.
     */
    fun <T : View> v(f: Fragment, id: Int): T = f.requireView().findViewById(id)

    fun click(f: Fragment, id: Int) {
        // Every action is followed by TestRig.idle before the next step reads the screen.
        v<View>(f, id).performClick(); TestRig.idle()
    }

    fun type(f: Fragment, id: Int, text: String) {
        // setText runs the field's text watchers (search filters, live totals), so idling
        // afterwards lets whatever they post finish.
        v<EditText>(f, id).setText(text); TestRig.idle()
    }

    fun menu(act: MainActivity, id: Int) {
        // The id is looked up in the activity rather than in a fragment, because the side menu
        // belongs to the activity.
        act.findViewById<View>(id).performClick(); TestRig.idle()
    }

    /** A finger tap (down, up) on the floating buttons, which listen to touches. */
    fun tap(view: View) {
        TestRig.touch(view)
        TestRig.idle()
    }

    /** Lays the window out as a 1080 x 1920 screen would, then runs what that posts. */
    fun layout(any: View) {
        // Starting from the root view makes the whole window measure and lay out, not just the
        // view passed in.
        val root = any.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        TestRig.idle()
    }

    /** Picks an item as the drop-down does: the selection, then the listener once laid out. */
    fun select(sp: Spinner, pos: Int) {
        sp.setSelection(pos, false)
        layout(sp)
    }

    /** The row view at [pos], laid out as the list would lay it out. */
    fun row(rv: RecyclerView, pos: Int): View {
        // A height of 4000 leaves room for several rows to be bound at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        // A position with no laid-out row has no view holder, so the not-null assertion throws
        // there.
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The row of bill [billNo] in a bill list. */
    fun rowOfBill(rv: RecyclerView, billNo: Int): View = (0 until rv.adapter!!.itemCount).map { row(rv, it) }
        .first { it.findViewById<TextView>(R.id.tv_bill_no).text.toString() == "$billNo" }

    fun names(list: FragmentCustomerList): List<String> {
        val rv = v<RecyclerView>(list, R.id.recycler_view)
        // Each position is laid out through row before its name is read, so every row is bound.
        return (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    fun rowOf(list: FragmentCustomerList, name: String): View {
        val rv = v<RecyclerView>(list, R.id.recycler_view)
        // A name that is not in the list gives index −1, for which row finds no holder and throws.
        return row(rv, names(list).indexOf(name))
    }

    fun fillCustomer(f: FragmentAddCustomer, name: String, number: String, city: String) {
        type(f, R.id.edt_name, name)
        type(f, R.id.edt_number, number)
        // The billing name is derived from the name, for example "Pune" as the city and "X
        // Traders" for a customer named X.
        type(f, R.id.edt_billing_name, "$name Traders")
        type(f, R.id.edt_gst_number, "27ABCDE1234F1Z5")
        type(f, R.id.edt_email, "ravi@shop.test")
        type(f, R.id.edt_address, "12 Main Road")
        type(f, R.id.edt_city, city)
    }

    /**
     * The cast fits a platform AlertDialog only; a dialog of another type makes it throw.
     */
    fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    fun pressYes() {
        // The positive button is clicked on whichever alert was shown last, so it must be called
        // right after the action that opened the confirmation.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); TestRig.idle()
    }

    /** Sets a date field through its picker, [daysFromToday] days from today. */
    fun pickDate(f: Fragment, id: Int, daysFromToday: Int) {
        // Clicking the date field opens its picker, which is then fetched as the latest dialog.
        click(f, id)
        // Calendar.add rolls over months and years; for example, −1 on the first of a month gives
        // the last day of the month before.
        val c = Calendar.getInstance().apply { add(Calendar.DATE, daysFromToday) }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH and DatePickerDialog.updateDate both count months from 0, so the month is
        // passed through unchanged.
        picker.updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); TestRig.idle()
    }

    /** The header's delete menu (bill list): the item [itemId] picked from its pop-up. */
    fun headerMenu(act: MainActivity, itemId: Int) {
        // The delete icon is in the activity's header, not in the fragment.
        act.findViewById<View>(R.id.tv_delete).performClick(); TestRig.idle()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The shadow's item listener is called directly with the chosen item, the same as a pick
        // from the shown pop-up.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId)); TestRig.idle()
    }

    /** Answers the file dialog with SAVE and the document picker with a file the test owns. */
    fun savePdf(act: Activity): File {
        // The positive button chooses SAVE, after which the app must have started a
        // create-document request for a result.
        pressYes()
        val started = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        // A temp file stands in for the location picked in the document picker, and it is deleted
        // when the test JVM exits.
        val f = File.createTempFile("accounts", ".pdf").apply { deleteOnExit() }
        // Delivering RESULT_OK with the file's Uri lets the app write the PDF into that file;
        // idling then lets the write finish before the file is read.
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        TestRig.idle()
        return f
    }

    fun pdfText(f: File): String {
        val r = PdfReader(f.absolutePath)
        // iText numbers pages from 1; the pages' text is joined by newlines so that a contains
        // check covers every page.
        return (1..r.numberOfPages).joinToString("\n") { PdfTextExtractor.getTextFromPage(r, it) }
    }

    /** Takes [amount] in cash on the first bill of the payments-due list. */
    fun takePayment(act: MainActivity, amount: String) {
        menu(act, R.id.tv_sidemenu_payment)
        // The first due row is tapped, so the payment goes to whichever bill the list shows first.
        row(v(TestRig.shown(act)!!, R.id.recycler_view), 0).performClick(); TestRig.idle()
        val pay = TestRig.shown(act) as FragmentPayment
        type(pay, R.id.edt_paid_amount, amount)
        select(v(pay, R.id.sp_payment_type), 1)
        click(pay, R.id.btn_save)
    }

    /** Adds a category through the categories screen's add dialog. */
    fun addCategory(act: MainActivity, name: String) {
        menu(act, R.id.tv_sidemenu_category)
        val f = TestRig.shown(act) as FragmentCategories
        // The layout gives the floating add button its bounds before the touch.
        layout(f.requireView())
        tap(v(f, R.id.fab_add))
        // The name goes into the add dialog's field, and the positive button stores it.
        latestDialog().findViewById<EditText>(R.id.edt_item).setText(name)
        pressYes()
    }

    /** Adds a product (GST 5 % included in the rate) through the add-product screen. */
    fun addProduct(act: MainActivity, name: String, rate: String) {
        // The add-product screen is opened straight through MainActivity with null rather than
        // from the products list.
        MainActivity.gotoAddProductFragment(act, null)
        val f = TestRig.shown(act) as FragmentAddProduct
        select(v(f, R.id.sp_category), 1)
        type(f, R.id.edt_product_name, name)
        type(f, R.id.edt_qty, "1")
        type(f, R.id.edt_rate, rate)
        // CGST 2.5 plus SGST 2.5 makes the 5 % that bill details later reports, with IGST also set
        // to 5.
        type(f, R.id.edt_cgst, "2.5")
        type(f, R.id.edt_sgst, "2.5")
        type(f, R.id.edt_igst, "5")
        type(f, R.id.edt_expires_in_days, "30")
        click(f, R.id.btn_save)
    }

    /**
     * A bill made in the app: the first time, a category and the product "Tea" at 100 through the add
     * screens; then [qty] scans of its barcode into the cart, checkout with the customer and the payment
     * option at [payment] (0 cash, 1 credit), save.
     */
    fun makeBill(act: MainActivity, name: String, number: String, qty: Int = 1, payment: Int = 0, discount: String = "") {
        // Only the first call in a test creates the category and "Tea"; later calls reuse the
        // stored product.
        if (MainActivity.getProductsManager(act)!!.getAllProducts("product_name").isEmpty()) {
            addCategory(act, "Drinks")
            addProduct(act, "Tea", "100")
        }
        // The barcode comes from the first product in name order, which is the only product
        // makeBill creates.
        val barcode = MainActivity.getProductsManager(act)!!.getAllProducts("product_name")[0].barcode
        menu(act, R.id.tv_sidemenu_cart)
        val cart = TestRig.shown(act) as FragmentCart
        // Each scan adds one unit, so qty = 3 at rate 100 gives a 300 bill.
        repeat(qty) {
            type(cart, R.id.edt_barcode, barcode)
            click(cart, R.id.tv_add_to_cart)
        }
        click(cart, R.id.btn_checkout)
        val co = TestRig.shown(act) as FragmentCheckout
        // The payment position is picked before the customer fields are typed, through the same
        // select path a user's choice takes.
        select(v(co, R.id.sp_payment), payment)
        type(co, R.id.edt_customer_name, name)
        type(co, R.id.edt_customer_number, number)
        if (discount.isNotEmpty()) type(co, R.id.edt_discount, discount)
        // The count is taken before the save so that exactly one new bill can be checked
        // afterwards.
        val bills = MainActivity.getBillingManager(act)!!.count
        click(co, R.id.btn_save)
        // A credit sale asks for confirmation before the bill is stored.
        if (payment == 1) pressYes()
        assertEquals("bill saved", bills + 1, MainActivity.getBillingManager(act)!!.count)
    }
}

/*
 * Drives the app's entry path under Robolectric, from the splash screen through the licence,
 * register and login screens to the main screen's side menu, back button and logout. Each test
 * builds real activities from the intents the previous screen started, clicks views by id, and
 * then checks the next intent, the preference flags and the user database. The tests share state
 * that lives outside any one activity: TestRig's statics, the PreferenceUtils singleton and the
 * database file at Constant.DBPath. Most tests therefore begin with TestRig.install or newDevice,
 * and the rest with TestRig.main. Timed work runs only when the main looper is idled, and the
 * tests give the splash wait three seconds. Dialogs are read back as the most recently shown one,
 * so each check must come straight after the click that opens it.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alrelix.developer.biller.dbManager.DbHelper
import com.alrelix.developer.biller.fragment.FragmentAppManual
import com.alrelix.developer.biller.fragment.FragmentBillings
import com.alrelix.developer.biller.fragment.FragmentCart
import com.alrelix.developer.biller.fragment.FragmentCategories
import com.alrelix.developer.biller.fragment.FragmentContactUs
import com.alrelix.developer.biller.fragment.FragmentCustomers
import com.alrelix.developer.biller.fragment.FragmentDepartment
import com.alrelix.developer.biller.fragment.FragmentExpenseList
import com.alrelix.developer.biller.fragment.FragmentHome
import com.alrelix.developer.biller.fragment.FragmentPaymentList
import com.alrelix.developer.biller.fragment.FragmentPendingCart
import com.alrelix.developer.biller.fragment.FragmentProducts
import com.alrelix.developer.biller.fragment.FragmentPurchaseList
import com.alrelix.developer.biller.fragment.FragmentPurchaseReturnList
import com.alrelix.developer.biller.fragment.FragmentRemainPaymentList
import com.alrelix.developer.biller.fragment.FragmentReport
import com.alrelix.developer.biller.fragment.FragmentSalesReturnList
import com.alrelix.developer.biller.fragment.FragmentSettings
import com.alrelix.developer.biller.fragment.FragmentStocks
import com.alrelix.developer.biller.fragment.FragmentVendorList
import com.alrelix.developer.biller.pojo.UserData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.LicenceHelper
import com.alrelix.developer.biller.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** From the launcher through the licence, register and login screens to the side menu and out. */
@RunWith(RobolectricTestRunner::class)
class EntryTest {

    @Test
    fun startReachesLicenceScreenAndSkipGoesToLogin() {
        // A new device has no database file, so this start is the one that must copy it.
        newDevice()
        // With the default answer, startApp grants every permission the splash asked for, so the
        // splash timer can route onward.
        val (splash, next) = startApp()
        // The splash screen asked for the permissions it lacks and copied the bundled database.
        assertEquals(Constant.permissionsUniversal.toList(), shadowOf(splash).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(File(Constant.DBPath).exists())
        // The copied database already holds this admin account, and later tests log in with the
        // same pair.
        assertNotNull(MainActivity.getUserManager(app())!!.checkLogin("admin@admin.com", "123456"))
        assertEquals(LicenceActivity::class.java.name, next!!.component!!.className)

        // Building from the splash's own intent passes on any extras it carried.
        val licence = Robolectric.buildActivity(LicenceActivity::class.java, next).setup().get()
        // The serial key field is filled from LicenceHelper, so the same call gives the expected
        // text.
        assertEquals(LicenceHelper.getSerialKey(licence), text(licence, R.id.edt_serial_key))
        licence.findViewById<View>(R.id.btn_skip).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(licence).nextStartedActivity.component!!.className)
        // Skipping finishes the licence screen, so back from login cannot return to it, and it
        // stores no licence.
        assertTrue(licence.isFinishing)
        assertFalse(prefs().licenceStatus)
    }

    @Test
    fun splashCopiesOnceAsksOnceAndRoutesToTheLicence() {
        newDevice()
        startApp()
        // An existing database is never overwritten by a later start.
        val user = MainActivity.getUserManager(app())!!
        // The user is added after the first copy; if a later start copied the bundled file again,
        // this row would be lost and the checkLogin below would return null.
        user.addUser(UserData().apply { firstName = "Asha"; lastName = "Rao"; email = "asha@shop.test"; password = "pw" })
        val (again, next) = startApp()
        assertNotNull(user.checkLogin("asha@shop.test", "pw"))
        // Permissions granted at the first start are not asked again.
        assertNull(shadowOf(again).lastRequestedPermission)
        assertEquals(LicenceActivity::class.java.name, next!!.component!!.className)
        // Unlicensed, a logged-in user's start still goes to the licence screen.
        TestRig.login()
        assertEquals(LicenceActivity::class.java.name, startApp().second!!.component!!.className)
        assertFalse(prefs().licenceStatus)
    }

    @Test
    fun splashWaitsWhenAPermissionIsDenied() {
        newDevice()
        // When the answer is denied, startApp grants nothing, so the splash opens no next screen.
        val (splash, next) = startApp(PackageManager.PERMISSION_DENIED)
        assertNull(next)
        // This dialog is an appcompat AlertDialog, so it is fetched through ShadowDialog and not
        // through ShadowAlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // OK leads to the app's settings page; coming back checks again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the click posted, which starts the settings page.
        TestRig.idle()
        // The settings page is started for a result, so its return reaches the splash's result
        // handler.
        val settings = shadowOf(splash).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // The grant comes before the result, as a user would grant it on the settings page. The
        // result code is CANCELED, so the route depends on the recheck of the permissions and not
        // on the code.
        shadowOf(app()).grantPermissions(*Constant.permissionsUniversal)
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Three seconds of looper time covers the splash wait once the recheck passes.
        assertEquals(LicenceActivity::class.java.name, nextScreen(splash)!!.component!!.className)
    }

    @Test
    fun splashLeftDuringItsWaitGoesOnOnceWhenBack() {
        newDevice()
        // The controller is kept so that the test can drive the lifecycle by hand.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Idling lets the permission request that was posted at start get recorded.
        TestRig.idle()
        val asked = shadowOf(first.get()).lastRequestedPermission
        shadowOf(app()).grantPermissions(*asked.requestedPermissions)
        // The system's prompt pauses the screen, and its answer arrives before the screen resumes.
        first.pause()
        first.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The screen now has both a permission result and a resume; between them they must start
        // the next screen once, not twice.
        first.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(LicenceActivity::class.java.name, nextScreen(first.get())!!.component!!.className)
        // A second pop finds nothing, which proves that only one screen was started.
        assertNull(nextScreen(first.get()))
        // The first splash is taken down before a second one is built on the same main looper.
        first.pause().stop().destroy()
        // A later start left during its wait opens nothing while away, and goes on once back.
        // (Frames held, so that the fade-in does not run the clock through the wait.)
        ShadowChoreographer.setPaused(true)
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        // This loop runs up to 200 rounds. In each round where a task is due now, it sleeps 10 ms
        // of real time and runs the due tasks, so that work posted from other threads can land. It
        // stops acting once only delayed tasks, such as the splash wait, remain.
        for (i in 1..200) if (looper.nextScheduledTaskTime == Duration.ZERO) { Thread.sleep(10); looper.idle() }
        again.pause()
        // Five seconds is more than the splash wait, so the timer falls due while the screen is
        // paused and must open nothing.
        looper.idleFor(Duration.ofSeconds(5))
        assertNull(nextScreen(again.get()))
        again.resume()
        // After the resume, three more seconds are enough for the splash to go on.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(LicenceActivity::class.java.name, nextScreen(again.get())!!.component!!.className)
    }

    @Test
    fun licenceScreenRefusesEmptyAndWrongKeys() {
        TestRig.install()
        // The licence screen is built with no intent, straight after install.
        val licence = Robolectric.buildActivity(LicenceActivity::class.java).setup().get()
        val key = licence.findViewById<EditText>(R.id.edt_licence_key)
        val register = licence.findViewById<View>(R.id.btn_register)
        // The first click is made with the key field still empty.
        register.performClick()
        assertEquals(licence.getString(R.string.plz_enter_licence_key), key.error.toString())
        // Text that is not a key is refused on the field.
        key.error = null
        key.setText("not a key!")
        register.performClick()
        assertEquals(licence.getString(R.string.invalid_licence_key), key.error.toString())
        assertFalse(prefs().licenceStatus)
        // A refused key starts nothing and keeps the screen open.
        assertNull(shadowOf(licence).nextStartedActivity)
        assertFalse(licence.isFinishing)
    }

    @Test
    fun registerStoresAccountLogsInAndOpensMain() {
        TestRig.install()
        val loginCtl = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = loginCtl.get()
        login.findViewById<View>(R.id.btn_register).performClick()
        val registerIntent = shadowOf(login).nextStartedActivity
        // Pausing and stopping copy how the register screen covers login; restart().resume() later
        // replays the return.
        loginCtl.pause().stop()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, registerIntent).setup().get()
        fill(register, R.id.edt_first_name to "Asha", R.id.edt_last_name to "Rao", R.id.edt_email to "asha@shop.test",
            R.id.edt_password to "pw", R.id.edt_confirm_password to "pw")
        // A valid form finishes the register screen, stores the user and sets the login flag and
        // user id.
        register.findViewById<View>(R.id.btn_register).performClick()
        assertTrue(register.isFinishing)
        val stored = MainActivity.getUserManager(app())!!.checkLogin("asha@shop.test", "pw")!!
        assertTrue(prefs().loginStatus)
        assertEquals(stored.userId, prefs().userId)

        // Back on the login screen the new login goes on to the main screen.
        loginCtl.restart().resume()
        // On resume, the login screen sees the login flag set and starts the main screen by
        // itself.
        val mainIntent = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        assertTrue(TestRig.shown(main) is FragmentHome)
        // The greeting is "Hello, " followed by the first and last name, joined by one space.
        assertEquals("Hello, Asha Rao", text(main, R.id.tv_name))
    }

    @Test
    fun registerErrors() {
        TestRig.install()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val button = register.findViewById<View>(R.id.btn_register)
        // One empty click flags all five fields, so each field is checked on its own, not only up
        // to the first failure.
        button.performClick()
        assertEquals(register.getString(R.string.plz_enter_first_name), error(register, R.id.edt_first_name))
        assertEquals(register.getString(R.string.plz_enter_last_name), error(register, R.id.edt_last_name))
        assertEquals(register.getString(R.string.plz_enter_username), error(register, R.id.edt_email))
        assertEquals(register.getString(R.string.plz_enter_password), error(register, R.id.edt_password))
        assertEquals(register.getString(R.string.plz_enter_confirm_password), error(register, R.id.edt_confirm_password))

        fill(register, R.id.edt_first_name to "Asha", R.id.edt_last_name to "Rao", R.id.edt_email to "asha@shop.test",
            R.id.edt_password to "pw", R.id.edt_confirm_password to "px")
        button.performClick()
        assertEquals(register.getString(R.string.confirm_password_not_matched), error(register, R.id.edt_confirm_password))

        // A user name that exists is refused.
        fill(register, R.id.edt_email to "admin@admin.com", R.id.edt_confirm_password to "pw")
        button.performClick()
        // A duplicate user is reported in an alert dialog, not as a field error.
        assertEquals(register.getString(R.string.user_exists), message(ShadowAlertDialog.getLatestAlertDialog()))
        assertFalse(register.isFinishing)
        assertFalse(prefs().loginStatus)
        // The admin's password is not replaced by "pw", so the refused register changed no row.
        assertNull(MainActivity.getUserManager(app())!!.checkLogin("admin@admin.com", "pw"))
    }

    @Test
    fun loginPrefillsFirstAccountAndOpensMainWithUserName() {
        TestRig.install()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login fields come prefilled with the database's first account, and the notes line is
        // shown with them.
        assertEquals("admin@admin.com", text(login, R.id.edt_email))
        assertEquals("123456", text(login, R.id.edt_password))
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.tv_notes).visibility)
        login.findViewById<View>(R.id.btn_login).performClick()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(prefs().loginStatus)
        // Row id 1 is the bundled admin; the greeting expected below is built from its names.
        val user = MainActivity.getUserManager(app())!!.getUserDataById(1)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Idling lets the main screen fill in its header before it is read.
        TestRig.idle()
        assertEquals("Hello, ${user.firstName} ${user.lastName}", text(main, R.id.tv_name))
        assertEquals("admin@admin.com", text(main, R.id.tv_email))
    }

    @Test
    fun loginErrorsAndForgotPassword() {
        TestRig.install()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = login.findViewById<View>(R.id.btn_login)
        // Filling both fields with empty text clears the prefill.
        fill(login, R.id.edt_email to "", R.id.edt_password to "")
        button.performClick()
        assertEquals(login.getString(R.string.plz_enter_username), error(login, R.id.edt_email))
        assertEquals(login.getString(R.string.plz_enter_password), error(login, R.id.edt_password))

        fill(login, R.id.edt_email to "nobody@shop.test", R.id.edt_password to "123456")
        button.performClick()
        // An unknown user and a wrong password give two different messages.
        assertEquals(login.getString(R.string.user_not_exists), message(ShadowAlertDialog.getLatestAlertDialog()))
        fill(login, R.id.edt_email to "admin@admin.com", R.id.edt_password to "654321")
        button.performClick()
        assertEquals(login.getString(R.string.login_fail), message(ShadowAlertDialog.getLatestAlertDialog()))
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(prefs().loginStatus)

        // Forgot password: an unknown user is refused on the field, an existing one is told the password.
        login.findViewById<View>(R.id.tv_forgot_password).performClick()
        TestRig.idle()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        // edt_item is the text field inside the forgot-password dialog.
        val edt = ask.findViewById<EditText>(R.id.edt_item)
        edt.setText("nobody@shop.test")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(login.getString(R.string.user_not_exists), edt.error.toString())
        // A refused name keeps the dialog open, so the positive button does not dismiss it by
        // itself.
        assertTrue(ask.isShowing)
        edt.setText("admin@admin.com")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestRig.idle()
        assertFalse(ask.isShowing)
        // The password is shown after the your_password_is text, with one space and the password
        // in single quotes.
        assertEquals(login.getString(R.string.your_password_is) + " '123456'", message(ShadowAlertDialog.getLatestAlertDialog()))
    }

    @Test
    fun sideMenuOpensEachScreen() {
        // This test answers no password prompt, so the rig's user must reach every entry directly.
        val main = mainScreen()
        val entries = listOf(
            R.id.tv_sidemenu_cart to FragmentCart::class.java,
            R.id.tv_sidemenu_home to FragmentHome::class.java,
            R.id.tv_sidemenu_pending_cart to FragmentPendingCart::class.java,
            R.id.tv_sidemenu_category to FragmentCategories::class.java,
            R.id.tv_sidemenu_products to FragmentProducts::class.java,
            R.id.tv_sidemenu_stocks to FragmentStocks::class.java,
            R.id.tv_sidemenu_customers to FragmentCustomers::class.java,
            R.id.tv_sidemenu_bill_list to FragmentBillings::class.java,
            R.id.tv_sidemenu_payment to FragmentRemainPaymentList::class.java,
            R.id.tv_sidemenu_payment_list to FragmentPaymentList::class.java,
            R.id.tv_sidemenu_expenses to FragmentExpenseList::class.java,
            R.id.tv_sidemenu_sales_return to FragmentSalesReturnList::class.java,
            R.id.tv_sidemenu_department to FragmentDepartment::class.java,
            R.id.tv_sidemenu_vendor to FragmentVendorList::class.java,
            R.id.tv_sidemenu_purchase to FragmentPurchaseList::class.java,
            R.id.tv_sidemenu_purchase_return to FragmentPurchaseReturnList::class.java,
            R.id.tv_sidemenu_report to FragmentReport::class.java,
            R.id.tv_sidemenu_settings to FragmentSettings::class.java,
            R.id.tv_sidemenu_manual to FragmentAppManual::class.java,
            R.id.tv_sidemenu_contact_us to FragmentContactUs::class.java)
        // The test never returns home between entries, so each click switches from the screen the
        // previous entry opened.
        for ((id, screen) in entries) {
            menu(main, id)
            val shown = TestRig.shown(main)
            // The resource name of the entry is used as the failure message, naming the entry that
            // failed.
            val name = main.resources.getResourceEntryName(id)
            assertEquals(name, screen, shown?.javaClass)
            // A fragment that is resumed and has a view has been committed and shown, not only
            // created.
            assertTrue(name, shown!!.isResumed && shown.view != null)
        }
    }

    @Test
    fun leavingHomeTakesItsHeaderItemsAlong() {
        val main = mainScreen()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.lnr_total_amount).visibility)
        menu(main, R.id.tv_sidemenu_products)
        // Leaving Home hides all four of these header items.
        for (id in listOf(R.id.lnr_total_amount, R.id.tv_weight, R.id.iv_connected_status, R.id.iv_reconnect))
            assertEquals(main.resources.getResourceEntryName(id), View.GONE, main.findViewById<View>(id).visibility)
        assertEquals(main.getString(R.string.products), text(main, R.id.tv_header))
    }

    @Test
    fun adminEntriesAskTheAdminPasswordForOtherUsers() {
        TestRig.install()
        // addUser returns the new row id as a Long; login needs it as an Int.
        val id = MainActivity.getUserManager(app())!!.addUser(
            UserData().apply { firstName = "Ravi"; lastName = "K"; email = "ravi@shop.test"; password = "pw" }).toInt()
        TestRig.login(id)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestRig.idle()
        // Open entries need no password.
        menu(main, R.id.tv_sidemenu_cart)
        assertTrue(TestRig.shown(main) is FragmentCart)
        // The safe call allows for no dialog existing yet; any dialog without the edt_item field
        // also passes.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.edt_item))
        // Going back to Home first lets each cancel below be checked against Home.
        menu(main, R.id.tv_sidemenu_home)

        val admin = listOf(R.id.tv_sidemenu_category, R.id.tv_sidemenu_products, R.id.tv_sidemenu_stocks,
            R.id.tv_sidemenu_customers, R.id.tv_sidemenu_bill_list, R.id.tv_sidemenu_payment,
            R.id.tv_sidemenu_payment_list, R.id.tv_sidemenu_expenses, R.id.tv_sidemenu_sales_return,
            R.id.tv_sidemenu_department, R.id.tv_sidemenu_vendor, R.id.tv_sidemenu_purchase,
            R.id.tv_sidemenu_purchase_return, R.id.tv_sidemenu_report, R.id.tv_sidemenu_settings)
        // last holds the previous dialog. assertNotSame proves that each entry shows a new prompt,
        // not an old one still on screen.
        var last: AlertDialog? = null
        for (entry in admin) {
            menu(main, entry)
            val ask = ShadowAlertDialog.getLatestAlertDialog()
            assertNotSame(last, ask)
            assertTrue(ask.isShowing)
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            TestRig.idle()
            assertTrue(TestRig.shown(main) is FragmentHome)
            last = ask
        }

        menu(main, R.id.tv_sidemenu_category)
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        val edt = ask.findViewById<EditText>(R.id.edt_item)
        val ok = ask.getButton(DialogInterface.BUTTON_POSITIVE)
        // An empty password is refused on the field, and the dialog stays open.
        ok.performClick()
        assertEquals(main.getString(R.string.plz_enter_password), edt.error.toString())
        edt.setText("pw")   // the user's own password is not the admin's
        ok.performClick()
        TestRig.idle()
        assertEquals(main.getString(R.string.password_wrong), edt.error.toString())
        assertTrue(TestRig.shown(main) is FragmentHome)
        // This is the bundled admin account's password, the same one the login tests use.
        edt.setText("123456")
        ok.performClick()
        // The right password closes the prompt and opens the screen that was asked for.
        assertFalse(ask.isShowing)
        assertTrue(TestRig.shown(main) is FragmentCategories)
    }

    @Test
    fun backReturnsHomeAndAsksBeforeLeaving() {
        val main = mainScreen()
        menu(main, R.id.tv_sidemenu_products)
        menu(main, R.id.tv_sidemenu_customers)
        // After two backs the screen is Home; the back below, pressed on Home, must ask before
        // leaving.
        main.onBackPressed()
        main.onBackPressed()
        assertTrue(TestRig.shown(main) is FragmentHome)
        main.onBackPressed()
        TestRig.idle()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.exit_confirmation), message(ask))
        // The negative button keeps the main screen open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        TestRig.idle()
        // The positive button finishes the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun logoutAsksClearsLoginAndNextStartGoesToLogin() {
        val main = mainScreen()
        menu(main, R.id.tv_sidemenu_logout)
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.logout_confirmation), message(ask))
        // Cancelling the logout leaves the login flag set.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(prefs().loginStatus)
        assertFalse(main.isFinishing)

        menu(main, R.id.tv_sidemenu_logout)
        // Confirming clears the login flag, finishes the main screen and starts the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(prefs().loginStatus)
        assertTrue(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The login screen stays (no bounce to the main screen).
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        // With the login flag cleared, the login screen starts nothing, whereas after register it
        // went on to the main screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    // ---- helpers ----

    private fun app() = RuntimeEnvironment.getApplication()

    /**
     * This is a singleton, so the flags it holds carry across screens within one test.
     */
    private fun prefs() = PreferenceUtils.getInstance()

    /** A new install before its first start: the rig's clean statics, and no database file yet. */
    private fun newDevice() {
        TestRig.install()
        // The static helper is cleared so that the next open uses the new file rather than a
        // handle kept from before.
        DbHelper.dbHelper = null
        // The SQLite side files are deleted too, so that no leftover journal or WAL file meets the
        // fresh copy.
        for (suffix in listOf("", "-journal", "-wal", "-shm")) File(Constant.DBPath + suffix).delete()
        assertFalse(File(Constant.DBPath).exists())
    }

    /**
     * The launcher started as the system starts it: the permission prompt answered with [answer],
     * the splash timer run. Returns the splash screen and the screen it started (if any).
     */
    private fun startApp(answer: Int = PackageManager.PERMISSION_GRANTED): Pair<SplashActivity, Intent?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestRig.idle()
        // This is null when the splash asked for nothing, as on a start whose permissions were
        // granted earlier.
        val asked = shadowOf(splash).lastRequestedPermission
        if (asked != null) {
            if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app()).grantPermissions(*asked.requestedPermissions)
            // The result is delivered by calling the handler directly, since the test must answer
            // the permission prompt itself.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { answer })
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return splash to nextScreen(splash)
    }

    /** The next screen the activity started, past the system's permission prompt (no component). */
    private fun nextScreen(activity: Activity): Intent? {
        while (true) {
            // Started intents are popped in order; the loop ends with null once none remain.
            val intent = shadowOf(activity).nextStartedActivity ?: return null
            if (intent.component != null) return intent
        }
    }

    private fun mainScreen(): MainActivity = TestRig.main()

    private fun menu(main: MainActivity, id: Int) {
        main.findViewById<View>(id).performClick()
        TestRig.idle()
    }

    private fun fill(activity: Activity, vararg fields: Pair<Int, String>) {
        // Each field's error is cleared before the text is set, so an old error is not read as a
        // new one.
        for ((id, value) in fields) activity.findViewById<EditText>(id).apply { error = null; setText(value) }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * This returns null when the field shows no error.
     */
    private fun error(activity: Activity, id: Int) = activity.findViewById<EditText>(id).error?.toString()

    /**
     * The message is read through the dialog's shadow.
     */
    private fun message(dialog: AlertDialog) = shadowOf(dialog).message.toString()
}

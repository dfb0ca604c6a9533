package com.alrelix.developer.biller

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.ComponentName
import android.content.Intent
import android.hardware.Camera
import android.os.Binder
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.databinding.FragmentAddProductBinding
import com.alrelix.developer.biller.databinding.FragmentCartBinding
import com.alrelix.developer.biller.databinding.FragmentHomeBinding
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentBillingDetails
import com.alrelix.developer.biller.fragment.FragmentBillings
import com.alrelix.developer.biller.fragment.FragmentCart
import com.alrelix.developer.biller.fragment.FragmentCategories
import com.alrelix.developer.biller.fragment.FragmentCheckout
import com.alrelix.developer.biller.fragment.FragmentHome
import com.alrelix.developer.biller.fragment.FragmentProducts
import com.alrelix.developer.biller.fragment.FragmentSettings
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import woyou.aidlservice.jiuiv5.IWoyouService
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.UUID

/**
 * The devices: under Robolectric the Bluetooth adapter, the paired devices and their socket are
 * the host's shadows. What the app writes to a device is read from the socket's sink; what a
 * device sends is fed into the socket's input. The shadows give every device the same socket, so
 * each test joins one device (two in the reconnect test).
 */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {

    /** No device stays connected for the tests that follow: their prints would fill a socket nobody reads. */
    @After
    fun disconnect() {
        MainActivity.mReceiverService?.stop()
        MainActivity.mReceiverService = null
    }

    // ---- the jobs ----

    @Test
    fun choosingAPrinterStoresItAndConnectsItInSlotOne() {
        paired("00:11:22:33:44:01" to "Printer")
        val (c, a) = start()
        val settings = open<FragmentSettings>(a, R.id.tv_sidemenu_settings)
        settings.binding.spConnect.setSelection(3) // printer only
        settle()
        assertEquals(3, prefs().connectionType)
        shadowOf(a.application).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        settings.binding.lnrPrinter.performClick()
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(DeviceListActivity::class.java.name, request.intent.component!!.className)

        // The device list shows the paired printer; choosing it answers the settings screen
        val list = Robolectric.buildActivity(DeviceListActivity::class.java, request.intent).setup().get()
        val paired = list.findViewById<ListView>(R.id.paired_devices)
        assertEquals("Printer\n00:11:22:33:44:01", paired.adapter.getItem(0))
        // Its scan lists the unpaired devices found nearby
        list.findViewById<View>(R.id.button_scan).performClick()
        assertTrue(adapter.isDiscovering)
        val other = adapter.getRemoteDevice("00:11:22:33:44:09").also { shadowOf(it).setName("Other") }
        // The found device is added first, then discovery ends; only then does the new-devices
        // list hold it.
        list.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other))
        list.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        TestRig.idle()
        assertEquals("Other\n00:11:22:33:44:09", list.findViewById<ListView>(R.id.new_devices).adapter.getItem(0))
        // The device list is built apart from the main activity, so its result is passed back by
        // hand below.
        shadowOf(paired).performItemClick(0)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        shadowOf(a).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        TestRig.idle()
        assertEquals("00:11:22:33:44:01", prefs().printerAddress)
        assertEquals("Printer\n00:11:22:33:44:01", settings.binding.tvPrinter.text.toString())

        // Back on the main screen the stored printer is connected in its slot
        resumeAndConnect(c) { it.isDeviceConnectedAtPosition(1) }
        // With printer-only, scale slot 0 stays empty.
        assertFalse(MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0))
        assertEquals("Connected to Printer", ShadowToast.getTextOfLatestToast())
        open<FragmentHome>(a, R.id.tv_sidemenu_home)
        val status = a.findViewById<ImageView>(R.id.iv_connected_status)
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(R.drawable.ic_on_green, shadowOf(status.drawable).createdFromResId)
    }

    @Test
    fun aConnectedScaleBringsTheConfiguredPrinterInAfterIt() {
        paired("00:11:22:33:44:00" to "Scale", "00:11:22:33:44:01" to "Printer")
        val (c, a) = start()
        prefs().connectionType = 1 // scale, printer and scanner
        prefs().weighingScaleAddress = "00:11:22:33:44:00"
        prefs().printerAddress = "00:11:22:33:44:01"
        // The resume connects the scale first and skips the printer while the scale is connecting;
        // the scale's "connected" then posts the printer's connect
        resumeAndConnect(c) { it.isDeviceConnectedAtPosition(0) && it.isDeviceConnectedAtPosition(1) }
        // Slots run scale, printer, scanner; no scanner address is stored, so the third name is
        // null.
        assertEquals(listOf("Scale", "Printer", null), MainActivity.mReceiverService!!.getDeviceNames()!!.toList())
        assertEquals("Connected to Scale,Printer", ShadowToast.getTextOfLatestToast())
        // Before any reading arrives, the header weight shows "0".
        assertEquals("0", a.tv_weight!!.text.toString())
    }

    @Test
    fun checkoutPrintsTheBillAndBillDetailsPrintsItAgain() {
        paired("00:11:22:33:44:01" to "Printer")
        val (c, a) = start()
        addProduct(a, "Tea", rate = "12", barcode = "1001")
        prefs().connectionType = 3
        prefs().printerAddress = "00:11:22:33:44:01"
        prefs().printHeader = "MY SHOP"
        prefs().printFooter1 = "COME AGAIN"
        prefs().cashDrawerType = 1
        resumeAndConnect(c) { it.isDeviceConnectedAtPosition(1) }
        // The drain is started before the checkout so that the whole bill is captured.
        val printer = drain()

        val cart = open<FragmentCart>(a, R.id.tv_sidemenu_cart)
        val cb = TestRig.bindingOf<FragmentCartBinding>(cart)
        cb.edtBarcode.setText("1001")
        cb.edtBarcode.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle()
        cb.btnCheckout.performClick()
        val checkout = TestRig.shown(a) as FragmentCheckout
        checkout.requireView().findViewById<View>(R.id.btn_print).performClick()
        settle()
        val bill = waitForText(printer, "COME AGAIN")
        assertTrue(bill, bill.contains("MY SHOP"))
        assertTrue(bill, bill.contains("Tea"))
        assertTrue(bill, bill.contains("12.00"))
        assertTrue(bytes(printer).containsSeq(0x1D, 0x56, 0x00)) // cut
        assertTrue(bytes(printer).containsSeq(0x1B, 0x70, 0x00, 0x0A, 0x32)) // cash drawer
        assertTrue(TestRig.shown(a) is FragmentHome)

        // Bill list -> the bill -> print
        synchronized(printer) { printer.reset() }
        val bills = open<FragmentBillings>(a, R.id.tv_sidemenu_bill_list)
        clickRow(bills.requireView().findViewById(R.id.recycler_view), 0)
        val details = TestRig.shown(a) as FragmentBillingDetails
        details.requireView().findViewById<View>(R.id.btn_print).performClick()
        settle()
        val again = waitForText(printer, "COME AGAIN")
        assertTrue(again, again.contains("MY SHOP") && again.contains("Tea") && again.contains("12.00"))
    }

    @Test
    fun scannedCodesGoToHomeCartAndAddProduct() {
        paired("00:11:22:33:44:02" to "Scanner")
        val (c, a) = start()
        addProduct(a, "Tea", rate = "12", barcode = "8901234567890")
        prefs().connectionType = 4 // scanner only
        prefs().scannerAddress = "00:11:22:33:44:02"
        resumeAndConnect(c) { it.isDeviceConnectedAtPosition(2) }

        open<FragmentHome>(a, R.id.tv_sidemenu_home)
        // "\r\n" ends a scanned code.
        scan("8901234567890\r\n")
        waitFor { cartItems().size == 1 }

        val cart = open<FragmentCart>(a, R.id.tv_sidemenu_cart)
        scan("8901234567890\r\n")
        // A second scan of the same code raises the quantity to 2, so the total is 2 × 12 = 24.00.
        waitFor { cartItems().sumOf { it.selectedQty } == 2.0 }
        assertTrue(TestRig.bindingOf<FragmentCartBinding>(cart).tvTotal.text.toString().endsWith("24.00/-"))

        val add = openAddProduct(a)
        scan("4006381333931\r\n")
        waitFor { TestRig.bindingOf<FragmentAddProductBinding>(add).edtBarcode.text.toString() == "4006381333931" }
    }

    @Test
    fun theScaleWeightShowsInTheHeaderAndFillsTheQuantityOnHome() {
        paired("00:11:22:33:44:00" to "Scale")
        val (c, a) = start()
        addProduct(a, "Rice", rate = "40", barcode = "2001", unit = "Kg")
        prefs().weighingScaleAddress = "00:11:22:33:44:00" // connection type 0: scale with printer
        resumeAndConnect(c) { it.isDeviceConnectedAtPosition(0) }
        val home = open<FragmentHome>(a, R.id.tv_sidemenu_home)
        val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
        pickOnHome(hb, "Rice")

        // Default characters: 10 (line feed) starts the weight, 99 ends it
        weigh("\n  1.25kg" + 99.toChar())
        waitFor { a.tv_weight!!.text.toString() == "1.250" }
        assertEquals(View.VISIBLE, a.tv_weight!!.visibility)
        assertEquals("1.250", hb.edtQty.text.toString())
        // Selection 0 is Gm, so the 0.5 kg reading becomes 500.000 in the quantity field.
        hb.spUnit.setSelection(0) // Gm: the scale weighs in Kg
        weigh("\n  0.5kg" + 99.toChar())
        waitFor { a.tv_weight!!.text.toString() == "0.500" }
        assertEquals("500.000", hb.edtQty.text.toString())
    }

    @Test
    fun homePrintsTheLabelWhenBarcodePrintingIsOnUpToTwentyUnlicensed() {
        paired("00:11:22:33:44:01" to "Printer")
        val (c, a) = start()
        addProduct(a, "Tea", rate = "12", barcode = "1001")
        prefs().connectionType = 3
        prefs().printerAddress = "00:11:22:33:44:01"
        prefs().barcodePrinting = true
        prefs().printHeader = "MY SHOP"
        resumeAndConnect(c) { it.isDeviceConnectedAtPosition(1) }
        val printer = drain()
        val home = open<FragmentHome>(a, R.id.tv_sidemenu_home)
        val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
        pickOnHome(hb, "Tea")
        hb.ivCheckout.performClick() // the first tap only shows its tooltip
        hb.ivCheckout.performClick()
        settle()
        // GS k <type>, then the code BarcodeUtils builds by the default equation F600G600...: first
        // the last six digits of the product's barcode
        waitFor { bytes(printer).containsSeq(0x1D, 0x6B, 8) }
        val label = String(bytes(printer), Charsets.ISO_8859_1)
        assertTrue(label, label.contains("MY SHOP"))
        assertTrue(label, label.contains("\u001Dk\u0008" + "001001"))
        // One label has been printed, so the count is 1.
        assertEquals(1, prefs().barcodeCount)

        // At the count of 20 the next label is refused with a dialog that names the limit, and the
        // count stays at 20.
        prefs().barcodeCount = 20
        pickOnHome(hb, "Tea")
        hb.ivCheckout.performClick()
        settle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(alert).message.toString().contains("20"))
        assertEquals(20, prefs().barcodeCount)
    }

    @Test
    fun theCustomerDisplayShowsTheProductOnHomeAndTheCartTotal() {
        val (c, a) = start()
        // A till with the built-in display service: its binder answers the app's bind
        Shadow.extract<ShadowInstrumentation>(ShadowInstrumentation.getInstrumentation())
            .unbindableActions.remove("woyou.aidlservice.jiuiv5.IWoyouService")
        shadowOf(a.application).setComponentNameAndServiceForBindService(
            ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), Binder())
        addProduct(a, "Tea", rate = "12", barcode = "1001")
        prefs().backLCDType = 1 // the built-in display
        c.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the resume binds the display service
        val display = a.getWoyouService() as IWoyouService.Recorder

        val home = open<FragmentHome>(a, R.id.tv_sidemenu_home)
        val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
        pickOnHome(hb, "Tea")
        hb.edtQty.setText("2")
        // "Tea" is left-padded to 16 columns, then a line break, the rate "12" padded to 7
        // columns, a space, and 2 × 12 = 24 right-aligned in 8 columns.
        assertEquals(String.format("%-16s\n%-7s %8s", "Tea", "12", "24"), display.shown.last())

        val cart = open<FragmentCart>(a, R.id.tv_sidemenu_cart)
        TestRig.bindingOf<FragmentCartBinding>(cart).edtBarcode.setText("1001")
        TestRig.bindingOf<FragmentCartBinding>(cart).edtBarcode.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle()
        // One item and its total of 12.00, each right-aligned in 10 columns after a 6-column
        // label.
        assertEquals(String.format("%-6s%10s\n%-6s%10s", "ITEMS", "1", "TOTAL", "12.00"), display.shown.last())
    }

    @Test
    fun theCameraScanFillsTheBarcodeAndAddsToTheCart() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val (_, a) = start()
        addProduct(a, "Tea", rate = "12", barcode = "1001")

        val add = openAddProduct(a)
        TestRig.bindingOf<FragmentAddProductBinding>(add).ivBarcode.performClick()
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.action)
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "4006381333931"))
        TestRig.idle()
        assertEquals("4006381333931", TestRig.bindingOf<FragmentAddProductBinding>(add).edtBarcode.text.toString())

        val cart = open<FragmentCart>(a, R.id.tv_sidemenu_cart)
        TestRig.bindingOf<FragmentCartBinding>(cart).ivBarcode.performClick()
        val scan2 = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(scan2.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "1001"))
        settle()
        assertEquals(listOf("Tea"), cartItems().map { it.productName })
    }

    // ---- the framing rules ----

    @Test
    fun theWeightIsTheTextBetweenTheStartAndEndCharacters() {
        paired("00:11:22:33:44:00" to "Scale")
        val (c, a) = start()
        prefs().weighingScaleAddress = "00:11:22:33:44:00"
        prefs().weighingStartChar = 2 // STX
        prefs().weighingEndChar = 3 // ETX
        resumeAndConnect(c) { it.isDeviceConnectedAtPosition(0) }
        // Text before the start character and after the end character is not weight
        weigh("9.999\u0002ST,GS,+ 2.5kg\u00031.111")
        // "9.999" comes before the start character and "1.111" after the end character, so only
        // 2.5 is shown, as 2.500.
        waitFor { a.tv_weight!!.text.toString() == "2.500" }
        // A weight split over two reads is joined; the text of a reading without its end waits
        weigh("\u0002+ 3.")
        weigh("75kg\u0003\u0002+ 4.0")
        waitFor { a.tv_weight!!.text.toString() == "3.750" }
        // The second reading has no end character, so after 100 ms the weight still shows 3.750
        // and "4.0" is not shown yet.
        Thread.sleep(100); TestRig.idle()
        assertEquals("3.750", a.tv_weight!!.text.toString())
        // The same character may start and end a weight
        prefs().weighingStartChar = 13
        prefs().weighingEndChar = 13
        weigh("\r 5.5\r 6.5\r")
        waitFor { a.tv_weight!!.text.toString() == "6.500" }
    }

    @Test
    fun scannerCodesLoseControlCharactersAndWeighedCodesTheirWAndWeight() {
        paired("00:11:22:33:44:02" to "Scanner")
        val (c, a) = start()
        addProduct(a, "Tea", rate = "12", barcode = "8901234567890")
        addProduct(a, "Rice", rate = "40", barcode = "2001", unit = "Kg")
        prefs().connectionType = 4
        prefs().scannerAddress = "00:11:22:33:44:02"
        resumeAndConnect(c) { it.isDeviceConnectedAtPosition(2) }

        // Add product: control characters and spaces go; "W" + code + six weight digits gives the code
        val add = openAddProduct(a)
        val ab = TestRig.bindingOf<FragmentAddProductBinding>(add)
        scan("\u0002 8901234567890 \u0003\r\n")
        waitFor { ab.edtBarcode.text.toString() == "8901234567890" }
        scan("W2001001250\r\n")
        waitFor { ab.edtBarcode.text.toString() == "2001" }
        // With six characters or fewer after the "w", nothing is taken off as weight.
        scan("w123456\r\n") // six characters or fewer after the w: kept whole
        waitFor { ab.edtBarcode.text.toString() == "123456" }

        // Cart: the six digits of a weighed code are its weight, 3 + 3 decimals
        open<FragmentCart>(a, R.id.tv_sidemenu_cart)
        scan("W2001001250\r\n")
        waitFor { cartItems().size == 1 }
        // "W2001001250" splits into the code "2001" and the digits "001250", read as 1.250 kg. At
        // a rate of 40 that comes to 1.25 × 40 = 50.00.
        assertEquals(1.25, cartItems()[0].selectedQty, 0.0)
        assertEquals(50.0, cartItems()[0].amount, 0.001)

        // Home: a long plain code is the product's code as it is; a weighed one loses w and weight
        open<FragmentHome>(a, R.id.tv_sidemenu_home)
        scan("8901234567890\r\n")
        waitFor { cartItems().map { it.productName } == listOf("Rice", "Tea") }
        scan("w2001001250\r\n")
        // The Rice line was at 1.25 from the cart scan, and the home scan adds one, giving 2.25.
        waitFor { cartItems()[0].selectedQty == 2.25 } // one more pack of Rice
    }

    // ---- the devices: the host's Bluetooth shadows ----

    private val adapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()

    /** Paired devices by address and name: the same objects the app gets for their addresses. */
    private fun paired(vararg devices: Pair<String, String>) {
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(devices.map { (address, name) ->
            adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }
        }.toSet())
    }

    /** The shadows hand every device the same socket. */
    private val socket: BluetoothSocket
        get() = adapter.getRemoteDevice("00:00:00:00:00:00")
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))

    /** What the app writes to the device, read off the socket as the device reads it. */
    private fun drain(): ByteArrayOutputStream {
        val out = ByteArrayOutputStream()
        val sink = shadowOf(socket).outputStreamSink
        // The drain thread is a daemon so it never keeps the test JVM alive, and it reads without
        // pause so the app's writes never wait on a full socket.
        Thread {
            val buf = ByteArray(1024)
            while (true) {
                // Once the socket is closed, for example by the stop in disconnect(), the read
                // throws; that counts as end of stream and ends the thread.
                val n = try { sink.read(buf) } catch (e: Exception) { -1 }
                if (n < 0) break
                // This thread writes while the test reads through bytes() or resets the buffer, so
                // all three lock on the same stream.
                synchronized(out) { out.write(buf, 0, n) }
            }
        }.apply { isDaemon = true }.start()
        return out
    }

    /**
     * A copy is taken under the lock, so callers never see a half-written chunk.
     */
    private fun bytes(out: ByteArrayOutputStream) = synchronized(out) { out.toByteArray() }

    private fun ByteArray.containsSeq(vararg seq: Int): Boolean =
        (0..size - seq.size).any { i -> seq.indices.all { this[i + it] == seq[it].toByte() } }

    private fun waitForText(out: ByteArrayOutputStream, text: String): String {
        waitFor { String(bytes(out), Charsets.ISO_8859_1).contains(text) }
        return String(bytes(out), Charsets.ISO_8859_1)
    }

    /** Bytes the device sends, as one read. */
    private fun send(text: String) {
        // The flush makes the bytes reach the app in one read, which the split-reading checks rely
        // on.
        shadowOf(socket).inputStreamFeeder.apply { write(text.toByteArray(Charsets.ISO_8859_1)); flush() }
    }

    private fun scan(code: String) = send(code)
    private fun weigh(reading: String) = send(reading)

    private fun waitFor(cond: () -> Boolean) {
        // The check runs up to 500 times with a 10 ms sleep between tries, so it waits at least
        // about 5 seconds before it fails with "timed out".
        repeat(500) {
            // What the reader threads post to the main looper only runs when the looper is idled,
            // so each try idles it before checking.
            TestRig.idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The activity comes back to the front: its resume connects the stored devices a second later. */
    private fun resumeAndConnect(c: ActivityController<MainActivity>, connected: (BluetoothReceiverService) -> Boolean) {
        c.pause().resume()
        // The resume posts the connect one second later; after that the connect runs on real
        // threads, so the wait below polls instead of idling once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { connected(MainActivity.mReceiverService!!) }
        settle()
    }

    // ---- the app ----

    private fun prefs() = PreferenceUtils.getInstance()

    /** A new install, logged in, the main screen started; as in a new process, no Bluetooth service of an earlier run. */
    private fun start(): Pair<ActivityController<MainActivity>, MainActivity> {
        // mReceiverService is static and outlives the activity, so a service left by an earlier
        // test would still own the shared socket.
        MainActivity.mReceiverService?.stop()
        MainActivity.mReceiverService = null
        TestRig.install()
        TestRig.login()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestRig.idle()
        return c to c.get()
    }

    /**
     * This runs 300 ms of main-looper time, enough for the posts that a click or selection makes.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> open(a: MainActivity, menuItem: Int): T {
        a.findViewById<View>(menuItem).performClick()
        settle()
        return TestRig.shown(a) as T
    }

    private fun cartItems() = MainActivity.pendingCartData?.let {
        // With no pending cart, the result is an empty list.
        MainActivity.getCartManager(RuntimeEnvironment.getApplication())!!.getAllProductsByCartId(it.cartId)
    } ?: arrayListOf()


    private fun clickRow(rv: RecyclerView, position: Int, id: Int? = null) {
        // A RecyclerView that has never been measured and laid out has no view holders, and the
        // lookup below would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        val item = rv.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) item else item.findViewById(id)).performClick()
        settle()
    }

    /** Home's search -> the product's tile. */
    private fun pickOnHome(hb: FragmentHomeBinding, name: String) {
        hb.ivSearch.performClick()
        hb.edtSearch.setText(name)
        clickRow(hb.recyclerView, 0, R.id.lnr_item)
    }

    /** A finger tap: the floating buttons listen to touches. */
    private fun tap(v: View) {
        TestRig.touch(v)
        settle()
    }

    private fun select(s: Spinner, text: String) {
        // Category spinners hold CategoryData and are matched by name; other spinners are matched
        // by their items' text.
        for (i in 0 until s.adapter.count) if (s.adapter.getItem(i).let { (it as? CategoryData)?.categoryName ?: it.toString() } == text) {
            s.setSelection(i); settle(); return
        }
        throw AssertionError("$text not in spinner")
    }

    private fun openAddProduct(a: MainActivity): FragmentAddProduct {
        val list = open<FragmentProducts>(a, R.id.tv_sidemenu_products)
        tap(list.requireView().findViewById(R.id.fab_add))
        return TestRig.shown(a) as FragmentAddProduct
    }

    /** A product made as the shop keeper makes it: Categories -> add, Products -> add -> the form -> Save. */
    private fun addProduct(a: MainActivity, name: String, rate: String, barcode: String, unit: String = "Pcs") {
        // The "Shop" category is made only once per install and is shared by every product added
        // later.
        if (MainActivity.getCategoryManager(a)!!.getAllCategories("category_id").isEmpty()) {
            val categories = open<FragmentCategories>(a, R.id.tv_sidemenu_category)
            tap(categories.requireView().findViewById(R.id.fab_add))
            val d = ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
            d.findViewById<EditText>(R.id.edt_item).setText("Shop")
            d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            settle()
        }
        val f = openAddProduct(a)
        val b = TestRig.bindingOf<FragmentAddProductBinding>(f)
        b.edtProductName.setText(name)
        select(b.spCategory, "Shop")
        select(b.spUnit, unit)
        b.edtRate.setText(rate)
        b.edtQty.setText("1")
        b.edtCgst.setText("0")
        b.edtSgst.setText("0")
        b.edtBarcode.setText(barcode)
        b.edtExpiresInDays.setText("30")
        b.btnSave.performClick()
        settle()
        // If the form stays open, the failure message lists the latest toast and each field's
        // error.
        assertTrue("product form closed: " + ShadowToast.getTextOfLatestToast() + " " + listOf(b.edtProductName, b.edtRate, b.edtQty, b.edtCgst, b.edtSgst, b.edtIgst, b.edtBarcode, b.edtMrp, b.edtHsn, b.edtExpiresInDays).map { it.error }, TestRig.shown(a) !is FragmentAddProduct)
    }
}

/*
 * Shows the purchase returns in a chosen date range, lets the user narrow them by return number,
 * and sends the visible list to a receipt printer, a PDF or a CSV file. onCreateView wires the
 * listeners. onViewCreated fills in today's dates and clicks the search button, which runs a
 * background task. That task loads records into tempPurchaseReturnDatas and purchaseReturnDatas
 * and then builds the adapter. Typing in the search box rebuilds purchaseReturnDatas from
 * tempPurchaseReturnDatas. Printing, PDF and CSV all read purchaseReturnDatas, so each output
 * follows the current filter and the last search range.
 */
package com.alrelix.developer.biller.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.PurchaseReturnsAdapter
import com.alrelix.developer.biller.databinding.FragmentPurchaseReturnListBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.PurchaseData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.StringAlignUtils
import com.alrelix.developer.biller.utils.Utils
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.FontFactory
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.GrayColor
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The fragment serves as its own click listener, search-box TextWatcher and adapter item listener;
 * onItemClickListener is empty, so tapping a row does nothing here.
 */
class FragmentPurchaseReturnList : BaseFragment(), View.OnClickListener,
    TextWatcher, OnItemClickListener {
    /**
     * Set in onCreateView; the binding getter below throws if it is read while this is still null.
     */
    private var _binding: FragmentPurchaseReturnListBinding? = null

    private val binding get() = _binding!!

    private var purchaseReturnsAdapter: PurchaseReturnsAdapter? = null
    /**
     * Unfiltered result of the last search; doInBackground replaces the whole list rather than
     * editing it, and afterTextChanged filters from it.
     */
    private var tempPurchaseReturnDatas: ArrayList<PurchaseData> = ArrayList()
    /**
     * Displayed list; it is a val, so the adapter and every export keep using the same instance,
     * which is cleared and refilled in place.
     */
    private val purchaseReturnDatas: ArrayList<PurchaseData> = ArrayList()

    /**
     * Both dates are held as dd/MM/yyyy text; an empty value means not yet chosen, and initData
     * then sets it to today.
     */
    private var startDate = ""
    private var endDate = ""

    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    /**
     * Created only inside initData's empty-date branch; the date picker callbacks use it with !!,
     * so they depend on that branch having run once for this instance.
     */
    private var dateFormatter: SimpleDateFormat? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // Records the current screen class name in a shared constant.
            Constant.WHICH_SCREEN = this::class.java.name
            // Inflates with the fragment's own layoutInflater and no parent container.
            _binding = FragmentPurchaseReturnListBinding.inflate(layoutInflater)

            mainActivity?.setTitleOnHeader(getString(R.string.purchase_return))
            mainActivity?.showMenuOnHeader()
            // If the side-menu view is null, the !! throws and the catch skips initActions, so no
            // listeners get attached.
            mainActivity?.setSideMenuSelection(MainActivity.tv_sidemenu_purchase_return!!)

            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Sits outside the try, so a failed inflation surfaces here as a null binding.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData needs the inflated views and ends by starting the first search, so it runs once
        // the view exists.
        initData()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initActions() {
        try {
            binding.viewSearch.edtSearch.setHint(R.string.search_by_return_no)
            binding.viewSearch.edtSearch.visibility = View.VISIBLE

            // Digits only, because the filter matches against the text of returnId.
            binding.viewSearch.edtSearch.inputType = InputType.TYPE_CLASS_NUMBER
            // TYPE_NULL keeps the keyboard closed on the date fields; dates change only through
            // the picker dialogs opened in onClick.
            binding.viewSearch.edtFrom.inputType = InputType.TYPE_NULL
            binding.viewSearch.edtTo.inputType = InputType.TYPE_NULL

            // reportFileType 0 labels the button PDF and any other value labels it CSV; onClick
            // makes the same choice when it exports.
            if (PreferenceUtils.getInstance().reportFileType == 0) {
                binding.viewSearch.btnPdf.text = getString(R.string.pdf)
            } else {
                binding.viewSearch.btnPdf.text = getString(R.string.csv)
            }

            // The floating frame's screen position and size are known only after layout, so the
            // touch listener is set up on the first global layout pass.
            val vto = binding.flFloating.viewTreeObserver
            if (vto.isAlive) {
                vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Removes itself first, so the setup runs only once and not on every
                            // later layout.
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                            val widthAddItems = binding.flFloating.width
                            val heightAddItems = binding.flFloating.height
                            val location = IntArray(2)
                            binding.flFloating.getLocationOnScreen(location)
                            val x = location[0]
                            val y = location[1]
                            // MyTouchListener gets the frame's screen x and y, its width and its
                            // bottom edge (y + height); its click callback opens the
                            // add-purchase-return screen with null.
                            binding.fabAdd.setOnTouchListener(
                                MyTouchListener(
                                    activity,
                                    x,
                                    y,
                                    widthAddItems,
                                    y + heightAddItems,
                                    object :
                                        MyTouchListener.OnClickListener {
                                        override fun onClickListener(view: View?) {
                                            MainActivity.gotoAddPurchaseReturnFragment(
                                                activity,
                                                null
                                            )

                                        }
                                    })
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }

            // Every search-bar control reports to this fragment: text changes go to
            // afterTextChanged and taps go to onClick.
            binding.viewSearch.edtSearch.addTextChangedListener(this)
            binding.viewSearch.edtFrom.setOnClickListener(this)
            binding.viewSearch.edtTo.setOnClickListener(this)
            binding.viewSearch.btnSearch.setOnClickListener(this)
            binding.viewSearch.btnPrint.setOnClickListener(this)
            binding.viewSearch.btnPdf.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // Dates are seeded only when one is empty, so dates picked earlier survive a view
            // rebuild while this fragment instance lives on.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                dateFormatter = SimpleDateFormat("dd/MM/yyyy")
                val today = Date()
                startDate = dateFormatter!!.format(today)
                endDate = dateFormatter!!.format(today)
            }
            binding.viewSearch.edtFrom.setText(startDate)
            binding.viewSearch.edtTo.setText(endDate)

            // Both pickers open on the current date, whatever startDate and endDate hold.
            val newCalendar = Calendar.getInstance()
            fromDatePickerDialog = DatePickerDialog(
                mainActivity, { _, year, monthOfYear, dayOfMonth ->
                    val newDate = Calendar.getInstance()
                    // Calendar.set(year, month, day) takes the zero-based month that
                    // DatePickerDialog delivers; the time of day stays at now, and only the date
                    // part is formatted.
                    newDate[year, monthOfYear] = dayOfMonth
                    startDate = dateFormatter!!.format(newDate.time)
                    binding.viewSearch.edtFrom.setText(startDate)
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH]
            )
            // Dates after the current moment cannot be picked.
            fromDatePickerDialog!!.datePicker.maxDate = (Date()).time

            toDatePickerDialog = DatePickerDialog(
                mainActivity, { _, year, monthOfYear, dayOfMonth ->
                    val newDate = Calendar.getInstance()
                    newDate[year, monthOfYear] = dayOfMonth
                    // Only updates the field; the list reloads when Search is pressed next.
                    endDate = dateFormatter!!.format(newDate.time)
                    binding.viewSearch.edtTo.setText(endDate)
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH]
            )
            // The To picker has the same limit; nothing here stops From from being later than To.
            toDatePickerDialog!!.datePicker.maxDate = Date().time

            val mLayoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            // On first creation the list is still empty, so the "no record" text shows until the
            // search result arrives.
            if (purchaseReturnDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }

            // Routes through onClick's btn_search branch, so the first load uses the dates just
            // placed in the fields.
            binding.viewSearch.btnSearch.performClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // Hides the keyboard before handling any of the clicks.
            Utils.hideSoftKeyboard(view, mainActivity)
            when (view.id) {
                // Only opens the picker; the chosen date is written into the field by the dialog's
                // callback.
                R.id.edt_from -> {
                    fromDatePickerDialog!!.show()
                }
                R.id.edt_to -> {
                    toDatePickerDialog!!.show()
                }
                R.id.btn_search -> {
                    // A new task instance is needed for each search because an AsyncTask runs only
                    // once. Each field's dd/MM/yyyy text gets the start_time or end_time string
                    // appended, and the result is converted from dd/MM/yyyy HH:mm:ss to yyyy-MM-dd
                    // HH:mm:ss for the query.
                    getDataFromDatabase().execute(
                        Utils.getDateInFormat(
                            binding.viewSearch.edtFrom.text.toString() + " " + getString(R.string.start_time),
                            "dd/MM/yyyy HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        ),
                        Utils.getDateInFormat(
                            binding.viewSearch.edtTo.text.toString() + " " + getString(R.string.end_time),
                            "dd/MM/yyyy HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    )
                }
                R.id.btn_print -> {
                    // With no rows shown, Print does nothing.
                    if (purchaseReturnDatas.size > 0) {
                        val bluetoothService = MainActivity.mReceiverService
                        // Device slot 0 is used only when connectionType is 0 and slot 0 is
                        // connected; otherwise slot 1 is tried. If neither slot is connected,
                        // Print falls back to the same file export as the PDF/CSV button.
                        if (bluetoothService != null && PreferenceUtils.getInstance().connectionType == 0 && bluetoothService.isDeviceConnectedAtPosition(
                                0
                            )
                        ) {
                            printRecord(0)
                        } else if (bluetoothService != null && bluetoothService.isDeviceConnectedAtPosition(
                                1
                            )
                        ) {
                            printRecord(1)
                        } else {
                            if (PreferenceUtils.getInstance().reportFileType == 0) {
                                generatePDF()
                            } else {
                                generateDataAndCreateCSV()
                            }
                        }
                    }
                }
                R.id.btn_pdf -> {
                    // Exports only when rows are visible; reportFileType picks the format,
                    // matching the button label set in initActions.
                    if (purchaseReturnDatas.size > 0) {
                        if (PreferenceUtils.getInstance().reportFileType == 0) {
                            generatePDF()
                        } else {
                            generateDataAndCreateCSV()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the rows whose returnId text contains the typed text. For example, "12" keeps returns
     * 12, 112 and 120 but not 21. An empty box restores every loaded row.
     */
    override fun afterTextChanged(edit: Editable) {
        try {
            purchaseReturnDatas.clear()
            if (TextUtils.isEmpty(edit.toString())) {
                purchaseReturnDatas.addAll(tempPurchaseReturnDatas)
            } else {
                for (purchaseData in tempPurchaseReturnDatas) {
                    if (("" + purchaseData.returnId).contains(edit.toString())) purchaseReturnDatas.add(
                        purchaseData
                    )
                }
            }
            // Relies on the adapter built in onPostExecute; before the first search finishes, the
            // !! throws and the catch ignores the keystroke.
            purchaseReturnsAdapter!!.setList(purchaseReturnDatas)
            if (purchaseReturnDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * code is the device slot passed to every print and printnl call, so the whole receipt goes to
     * a single device.
     */
    private fun printRecord(code: Int) {
        try {
            val printerSetting = PrintFormatter()
            val separatorCharacter = PreferenceUtils.getInstance().printDivider
            val charCount = PreferenceUtils.getInstance().printCharCount
            var separator = ""
            // The separator is printDivider repeated printCharCount times; for example, "-" with
            // 32 gives a line of 32 dashes.
            for (i in 0 until charCount) {
                separator += separatorCharacter
            }

            // The header is centred in half the width (16 columns when the width is 32); the
            // sub-headers, title and footers are centred in the full width.
            val stringAlignUtils = StringAlignUtils(charCount / 2, StringAlignUtils.Alignment.CENTER)
            val stringAlignUtils1 = StringAlignUtils(charCount, StringAlignUtils.Alignment.CENTER)

            val header = stringAlignUtils.format(PreferenceUtils.getInstance().printHeader)
            val subHeader1 = stringAlignUtils1.format(PreferenceUtils.getInstance().printSubHeader1)
            val subHeader2 = stringAlignUtils1.format(PreferenceUtils.getInstance().printSubHeader2)
            val subHeader3 = stringAlignUtils1.format(PreferenceUtils.getInstance().printSubHeader3)
            val subHeader4 = stringAlignUtils1.format(PreferenceUtils.getInstance().printSubHeader4)

            val footer1 = stringAlignUtils1.format(PreferenceUtils.getInstance().printFooter1)
            val footer2 = stringAlignUtils1.format(PreferenceUtils.getInstance().printFooter2)
            val footer3 = stringAlignUtils1.format(PreferenceUtils.getInstance().printFooter3)
            val footer4 = stringAlignUtils1.format(PreferenceUtils.getInstance().printFooter4)

            // Order matters: feed, header, the non-empty sub-headers, blank line, title, column
            // headings, rows, total, footers, line feed, then the optional cut.
            mainActivity!!.print(PrinterHelper.POS_FeedLine(), code)
            mainActivity!!.print(
                PrinterHelper.POS_S_TextOut(
                    "$header\n",
                    0, 1, 0, 0, 0
                ), code
            )
            // Each sub-header line is printed only when its formatted text is not an empty string.
            if (subHeader1 != "") {
                mainActivity!!.print(
                    PrinterHelper.POS_S_TextOut(
                        "$subHeader1\n",
                        0, 0, 0, 0, 0
                    ), code
                )
            }
            if (subHeader2 != "") {
                mainActivity!!.print(
                    PrinterHelper.POS_S_TextOut(
                        "$subHeader2\n",
                        0, 0, 0, 0, 0
                    ), code
                )
            }
            if (subHeader3 != "") {
                mainActivity!!.print(
                    PrinterHelper.POS_S_TextOut(
                        "$subHeader3\n",
                        0, 0, 0, 0, 0
                    ), code
                )
            }
            if (subHeader4 != "") {
                mainActivity!!.print(
                    PrinterHelper.POS_S_TextOut(
                        "$subHeader4\n",
                        0, 0, 0, 0, 0
                    ), code
                )
            }
            mainActivity!!.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), code)
            mainActivity!!.printnl(stringAlignUtils1.format(getString(R.string.purchase_return)), code)
            mainActivity!!.printnl(separator, code)
            // Column headings use the same S_5__9_7_8 layout as the item rows, so headings and
            // values line up.
            val title = String.format(
                printerSetting.S_5__9_7_8,
                getString(R.string.r_n_),
                getString(R.string.product),
                getString(R.string.qty),
                getString(R.string.date),
                code
            )
            mainActivity!!.printnl(title, code)
            mainActivity!!.printnl(separator, code)
            var totalAmount = 0.0
            for (purchaseData in purchaseReturnDatas) {

                val productName: String
                // Product names are cut to 9 characters when maxProductName is 10 and to 18
                // otherwise; for example, "Basmati Rice 5kg" (16 characters) prints as "Basmati R"
                // in the narrow layout.
                productName = when (printerSetting.maxProductName) {
                    10 -> {
                        if (purchaseData.productName!!.length > 9) purchaseData.productName!!
                            .substring(0, 9) else purchaseData.productName!!
                    }
                    else -> {
                        if (purchaseData.productName!!.length > 18) purchaseData.productName!!
                            .substring(0, 18) else purchaseData.productName!!
                    }
                }


                // Return No #####
                // Product Name ##########
                // Qty ####
                // Date ######
                val item = String.format(
                    printerSetting.S_5__9_7_8,
                    "" + purchaseData.returnId,
                    productName,
                    Utils.formatDecimalQty(purchaseData.qty) + purchaseData.unitName!![0],
                    Utils.getDateInFormat(
                        purchaseData.createdDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "dd/MM/yy"
                    ),
                    code
                )
                mainActivity!!.printnl(item, code)
                // The receipt total adds up purchaseAmount only; tax and other costs appear only
                // in the PDF and CSV.
                totalAmount += purchaseData.purchaseAmount
            }
            mainActivity!!.printnl(separator, code)
            // The total line holds the row count, a " -- " filler and the summed amount, in the
            // S_13_4_13 layout.
            val total = String.format(
                printerSetting.S_13_4_13,
                "" + purchaseReturnDatas.size, " -- ", Utils.formatDecimalAmount(totalAmount)
            )
            mainActivity!!.printnl(total, code)
            mainActivity!!.printnl(separator, code)


            //Footer Data
            if (footer1 != "") mainActivity!!.printnl(footer1, code)
            if (footer2 != "") mainActivity!!.printnl(footer2, code)
            if (footer3 != "") mainActivity!!.printnl(footer3, code)
            if (footer4 != "") mainActivity!!.printnl(footer4, code)
            // Feeds paper after the footers, before any cut command.
            mainActivity!!.printnl(lineFeed, code)
            // This fixed command is sent only when autoCutterPrint is enabled.
            if (PreferenceUtils.getInstance().autoCutterPrint) {
                mainActivity!!.print(
                    PrinterHelper.hexStringToByteArray("1D5600"),
                    code
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The file name is stamped with the current time as yyyyMMdd_HHmmss; createPdf runs only after
     * the dialog returns a chosen Uri, and choosing No does nothing.
     */
    private fun generatePDF() {
        val date = Date()
        showConfirmDialogForPDF("PurchaseReturnList_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(date) + ".pdf",
            object : OnSaveClickListener {
                override fun onSaveClickListener(fileUri: Uri) {
                    try {
                        createPdf(fileUri)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: DocumentException) {
                        e.printStackTrace()
                    }
                }

                override fun onNoClickListener() {}
            })
    }

    /**
     * Opens the Uri for writing through the content resolver and streams an iText document into
     * it: a centred header, the non-empty sub-headers, a title, an 8-column table with a totals
     * row, then the non-empty footers. Any failure inside is caught and shown as an alert, not
     * thrown to the caller.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            val pfd = mainActivity!!.contentResolver.openFileDescriptor(fileUri, "w")
            val fileOutputStream = FileOutputStream(pfd!!.fileDescriptor)

            val document = Document()
            PdfWriter.getInstance(document, fileOutputStream)
            document.open()

            //Header Data
            val header = PreferenceUtils.getInstance().printHeader
            val subHeader1 = PreferenceUtils.getInstance().printSubHeader1
            val subHeader2 = PreferenceUtils.getInstance().printSubHeader2
            val subHeader3 = PreferenceUtils.getInstance().printSubHeader3
            val subHeader4 = PreferenceUtils.getInstance().printSubHeader4

            val footer1 = PreferenceUtils.getInstance().printFooter1
            val footer2 = PreferenceUtils.getInstance().printFooter2
            val footer3 = PreferenceUtils.getInstance().printFooter3
            val footer4 = PreferenceUtils.getInstance().printFooter4
            // The header uses 28pt bold, sub-headers 23pt, the title 20pt bold and footers 20pt;
            // table text is 12pt.
            val boldFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 28f, BaseColor.BLACK)
            var paragraph = Paragraph(header, boldFont)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            val tableFont = FontFactory.getFont(FontFactory.HELVETICA, 23f, BaseColor.BLACK)
            if (subHeader1 != "") {
                paragraph = Paragraph(subHeader1, tableFont)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader2 != "") {
                paragraph = Paragraph(subHeader2, tableFont)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader3 != "") {
                paragraph = Paragraph(subHeader3, tableFont)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader4 != "") {
                paragraph = Paragraph(subHeader4, tableFont)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            //Item Data
            document.add(Paragraph(" "))
            val titleFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 20f, BaseColor.BLACK)
            paragraph = Paragraph(getString(R.string.purchase_return), titleFont)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // 8 column table
            val table = PdfPTable(8)
            // set table width a percentage of the page width
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            // Default cell style: bottom border only, centred, 5pt padding; the cells added next
            // take this style.
            var cell = table.defaultCell
            cell.border = Rectangle.NO_BORDER or Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)
            var header3 = Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD, GrayColor.BLACK)
            table.addCell(Phrase(getString(R.string.return_no), header3))
            table.addCell(Phrase(getString(R.string.vendor), header3))
            table.addCell(Phrase(getString(R.string.product), header3))
            table.addCell(Phrase(getString(R.string.qty), header3))
            table.addCell(Phrase(getString(R.string.amount), header3))
            table.addCell(Phrase(getString(R.string.tax_amount), header3))
            table.addCell(Phrase(getString(R.string.other_cost), header3))
            table.addCell(Phrase(getString(R.string.date), header3))
            var header2 = Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, GrayColor.BLACK)
            // Applies the same default style again, so the body rows match the header row.
            cell = table.defaultCell
            cell.border = Rectangle.NO_BORDER or Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)
            var totalAmount = 0.0
            var taxAmount = 0.0
            var otherCost = 0.0
            // Adds eight cells per record and keeps running totals of the purchase, tax and other
            // amounts for the closing row.
            for (purchaseData in purchaseReturnDatas) {

                // Return No #####
                val p1 = "" + purchaseData.returnId
                table.addCell(Phrase(p1, header2))

                // Vendor Name ##########
                table.addCell(Phrase(purchaseData.vendorName, header2))
                // Product Name
                table.addCell(Phrase(purchaseData.productName, header2))

                // Qty
                val p2 = Utils.formatDecimalQty(purchaseData.qty) + " " + purchaseData.unitName
                table.addCell(Phrase(p2, header2))

                // Purchase Amount
                table.addCell(Phrase(Utils.formatDecimal(purchaseData.purchaseAmount), header2))

                // Tax Amount
                table.addCell(Phrase(Utils.formatDecimal(purchaseData.taxAmount), header2))

                // Other Cost
                table.addCell(Phrase(Utils.formatDecimal(purchaseData.otherAmount), header2))

                // Purchase date
                val p8 = Utils.getDateInFormat(
                    purchaseData.createdDate,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yy"
                )
                table.addCell(Phrase(p8, header2))
                totalAmount += purchaseData.purchaseAmount
                taxAmount += purchaseData.taxAmount
                otherCost += purchaseData.otherAmount
            }
            // The totals row repeats the 8 columns: record count, three "---" fillers, the three
            // summed amounts, then a "---" under the date column.
            val v1 = Utils.formatDecimal(purchaseReturnDatas.size)
            table.addCell(Phrase(v1, header3))
            table.addCell(Phrase("---", header3))
            table.addCell(Phrase("---", header3))
            table.addCell(Phrase("---", header3))
            val v2 = Utils.formatDecimalAmount(totalAmount)
            table.addCell(Phrase(v2, header3))
            val v3 = Utils.formatDecimalAmount(taxAmount)
            table.addCell(Phrase(v3, header3))
            val v4 = Utils.formatDecimalAmount(otherCost)
            table.addCell(Phrase(v4, header3))
            table.addCell(Phrase("---", header3))
            document.add(table)

            //Footer Data
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))
            val footerFont = FontFactory.getFont(FontFactory.HELVETICA, 20f, BaseColor.BLACK)
            if (footer1 != "") {
                paragraph = Paragraph(footer1, footerFont)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            if (footer2 != "") {
                paragraph = Paragraph(footer2, footerFont)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            if (footer3 != "") {
                paragraph = Paragraph(footer3, footerFont)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            if (footer4 != "") {
                paragraph = Paragraph(footer4, footerFont)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            // Closing the document finishes writing the file; the success toast follows only if no
            // step before it threw.
            document.close()
            Utils.ShowToast(activity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    /**
     * Builds the CSV as rows of strings: a header row, one row per displayed record, an empty row,
     * then a totals row laid out like the PDF's; generateCSV writes it with the
     * "PurchaseReturnList_" name prefix.
     */
    private fun generateDataAndCreateCSV() {
        try {
            val csvData = ArrayList<Array<String>>()
            // If any record fails, this inner catch keeps the rows built so far, and those are
            // still written out below.
            try {
                val headerData = arrayOf(
                    getString(R.string.purchase_no),
                    getString(R.string.vendor),
                    getString(R.string.product_name),
                    getString(R.string.qty),
                    getString(R.string.amount),
                    getString(R.string.tax_amount),
                    getString(R.string.other_cost),
                    getString(R.string.date)
                )
                csvData.add(headerData)

                var totalPurchaseAmount = 0.0
                var totalTaxAmount = 0.0
                var totalOtherAmount = 0.0
                for (purchaseData in purchaseReturnDatas) {
                    // The date is reformatted to dd/MM/yyyy and wrapped in single quotes.
                    val date = "'" + Utils.getDateInFormat(
                        purchaseData.createdDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "dd/MM/yyyy"
                    ) + "'"
                    // The first column holds purchaseId, not returnId as in the receipt and PDF,
                    // and the quantity is the raw number rather than going through
                    // formatDecimalQty.
                    val data = arrayOf(
                        purchaseData.purchaseId.toString(),
                        purchaseData.vendorName!!,
                        purchaseData.productName!!,
                        purchaseData.qty.toString() + " " + purchaseData.unitName,
                        Utils.formatDecimal(purchaseData.purchaseAmount),
                        Utils.formatDecimal(purchaseData.taxAmount),
                        Utils.formatDecimal(purchaseData.otherAmount),
                        date
                    )
                    csvData.add(data)
                    totalPurchaseAmount += purchaseData.purchaseAmount
                    totalTaxAmount += purchaseData.taxAmount
                    totalOtherAmount += purchaseData.otherAmount
                }
                // An empty row separates the records from the totals.
                csvData.add(arrayOf())
                val data = arrayOf(
                    purchaseReturnDatas.size.toString(),
                    "---",
                    "---",
                    "---",
                    Utils.formatDecimalAmount(totalPurchaseAmount),
                    Utils.formatDecimalAmount(totalTaxAmount),
                    Utils.formatDecimalAmount(totalOtherAmount),
                    "---"
                )
                csvData.add(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The file is written only if something beyond the header row was added.
            if (csvData.size > 1) {
                generateCSV("PurchaseReturnList_", csvData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClickListener(view: View?, position: Int, `object`: Any?, type: Int) {}
    /**
     * Takes the start and end timestamps as yyyy-MM-dd HH:mm:ss strings; a progress dialog that
     * cannot be dismissed by the user stays up from onPreExecute until onPostExecute.
     */
    private inner class getDataFromDatabase : AsyncTask<String?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg params: String?): Boolean {
            try {
                val purchaseReturnManager = MainActivity.getPurchaseReturnManager(activity)
                // Replaces the unfiltered list, then copies it into the displayed list, so a new
                // search drops the earlier results and any filter on them.
                tempPurchaseReturnDatas = purchaseReturnManager!!.getFilteredPurchaseReturnData(
                    params[0]!!, params[1]!!
                )
                purchaseReturnDatas.clear()
                purchaseReturnDatas.addAll(tempPurchaseReturnDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Always returns false; onPostExecute does not read the result.
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            try {
                // Builds a fresh adapter for every search over the same displayed-list instance.
                purchaseReturnsAdapter = PurchaseReturnsAdapter(
                    purchaseReturnDatas, this@FragmentPurchaseReturnList
                )
                binding.recyclerView.adapter = purchaseReturnsAdapter
                if (purchaseReturnDatas.size > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }
                // Clearing the search box runs afterTextChanged, which refills the displayed list
                // from the full results and hands it to the new adapter.
                binding.viewSearch.edtSearch.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The dialog is dismissed after the list is updated, even when the update step threw.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }
}

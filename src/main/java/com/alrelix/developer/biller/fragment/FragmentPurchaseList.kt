/*
 * Shows purchases in a date range as a searchable list, deletes one on a left swipe, and outputs
 * the list to a connected printer, a PDF or a CSV file. The flow starts in initData, which fills
 * the date fields and clicks the search button. That click runs getDataFromDatabase, which loads
 * tempPurchaseDatas from the purchase manager and copies it into purchaseDatas. purchaseDatas is
 * the list the adapter, the search filter and every export read. tempPurchaseDatas is the
 * unfiltered source that the search box filters, so it must be loaded before typing narrows
 * purchaseDatas.
 */
package com.alrelix.developer.biller.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.LEFT
import androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.PurchaseAdapter
import com.alrelix.developer.biller.databinding.FragmentPurchaseListBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.PurchaseData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Debugger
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
import java.util.Locale

/**
 * Implements its own click, text-watch and item-click callbacks, so the date fields, the search
 * box and the buttons all report back into this class.
 */
class FragmentPurchaseList : BaseFragment(), View.OnClickListener, OnItemClickListener, TextWatcher {
    // binding
    private var _binding: FragmentPurchaseListBinding? = null
    /**
     * Throws NullPointerException whenever _binding is null, so the view must be inflated in
     * onCreateView before any member touches it.
     */
    private val binding: FragmentPurchaseListBinding
    get() = _binding!!

    // date picker dialogue
    private lateinit var fromDatePickerDialog: DatePickerDialog
    private lateinit var toDatePickerDialog: DatePickerDialog
    /**
     * Assigned only inside initData, which must therefore run before either date picker callback
     * formats a picked date.
     */
    private lateinit var dateFormatter: SimpleDateFormat

    private var purchaseAdapter: PurchaseAdapter? = null
    /**
     * Rows on screen. It is cleared and refilled in place, never replaced, because the adapter and
     * the exports read this same instance.
     */
    private val purchaseDatas = ArrayList<PurchaseData>()
    /**
     * Result of the last database load (or of allPurchases after a delete). The search box filters
     * from it without querying again.
     */
    private var tempPurchaseDatas = ArrayList<PurchaseData>()

    /**
     * Held as dd/MM/yyyy text. Empty values make initData default both ends of the range to today.
     */
    private var startDate: String = ""
    private var endDate: String = ""

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            // Records the current screen in a shared static so other code can tell which fragment
            // is in front.
            Constant.WHICH_SCREEN = this.javaClass.name
            //inflate binding
            _binding = FragmentPurchaseListBinding.inflate(layoutInflater)

            // show menu icon
            mainActivity?.setTitleOnHeader(getString(R.string.purchase_list))
            mainActivity?.showMenuOnHeader()
            mainActivity?.setSideMenuSelection(MainActivity.tv_sidemenu_purchase!!)

            // initialize other actions
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Goes through the non-null getter, so it relies on the inflate above having run.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Data setup waits for onViewCreated so that the view tree exists when initData writes
        // into it and fires the search click.
        super.onViewCreated(view, savedInstanceState)
        // initialize data
        initData()
    }

    private fun initActions() {
        try {
            binding.viewSearch.edtSearch.hint = getString(R.string.search_by_name)
            binding.viewSearch.edtSearch.visibility = View.VISIBLE
            binding.viewSearch.edtSearch.inputType = InputType.TYPE_CLASS_TEXT
            // TYPE_NULL keeps the soft keyboard from opening on the date fields; their text is set
            // only through the date pickers opened from onClick.
            binding.viewSearch.edtFrom.inputType = InputType.TYPE_NULL
            binding.viewSearch.edtTo.inputType = InputType.TYPE_NULL
            // The label follows the same rule that onClick uses to pick the export: reportFileType
            // 0 means PDF, any other value means CSV.
            binding.viewSearch.btnPdf.text = if (PreferenceUtils.instance.reportFileType == 0) getString(R.string.pdf) else getString(R.string.csv)
            val viewTreeObserver = binding.flFloating.viewTreeObserver
            if (viewTreeObserver.isAlive) {
                // The floating container only has a size and screen position after layout, so the
                // bounds for the add button are read in the first global layout pass.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Removed first so the bounds are measured and the touch listener
                            // attached only once, not on every later layout.
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val background_width = binding.flFloating.width
                            val background_height = binding.flFloating.height
                            val locations = IntArray(2)
                            binding.flFloating.getLocationOnScreen(locations)
                            val background_x = locations[0]
                            val background_y = locations[1]
                            // MyTouchListener gets the container's left, top, width and bottom.
                            // The bottom is top plus height, so a container at y 200 that is 1600
                            // tall passes 1800.
                            binding.fabAdd.setOnTouchListener(MyTouchListener(activity,
                                    background_x,
                                    background_y,
                                    background_width,
                                    background_y + background_height,
                                    object : MyTouchListener.OnClickListener {
                                        override fun onClickListener(view: View?) {
                                            // On a click the keyboard is hidden and the
                                            // add-purchase screen opens with null, meaning no
                                            // existing purchase is passed in.
                                            Utils.hideSoftKeyboard(view, mainActivity)
                                            MainActivity.gotoAddPurchaseFragment(activity, null)
                                        }

                                    }))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            }
            // Each edit of the search text ends in afterTextChanged, which refilters
            // purchaseDatas.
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
            // Both dates default to today together if either one is empty, so a half-set range
            // never reaches the search.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                dateFormatter = SimpleDateFormat("dd/MM/yyyy")
                val today = Date()
                startDate = dateFormatter.format(today)
                endDate = dateFormatter.format(today)
            }
            // The field text must be set before the performClick at the end of this method,
            // because the search handler reads the range from these fields.
            binding.viewSearch.edtFrom.setText(startDate)
            binding.viewSearch.edtTo.setText(endDate)
            val calendar = Calendar.getInstance()
            // The picker opens on today's date, not on the date already in the field.
            fromDatePickerDialog = DatePickerDialog(getMainActivity(), { _, year, mon, day ->
                val calendar1 = Calendar.getInstance()
                // The Kotlin index operator calls Calendar.set(year, month, day). The month is
                // zero-based, as DatePickerDialog reports it.
                calendar1[year, mon] = day
                startDate = dateFormatter.format(calendar1.time)
                binding.viewSearch.edtFrom.setText(startDate)
            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            // Dates after the current moment cannot be picked as the start of the range.
            fromDatePickerDialog.datePicker.maxDate = Date().time
            toDatePickerDialog = DatePickerDialog(getMainActivity(), { _, year, mon, day ->
                val calendar1 = Calendar.getInstance()
                calendar1[year, mon] = day
                endDate = dateFormatter.format(calendar1.time)
                binding.viewSearch.edtTo.setText(endDate)
            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            // Dates after the current moment cannot be picked as the end of the range either.
            toDatePickerDialog.datePicker.maxDate = Date().time

            // On a recreated view the existing adapter is kept and pointed at the same list again.
            if (purchaseAdapter == null) purchaseAdapter = PurchaseAdapter(activity, purchaseDatas, this) else purchaseAdapter!!.setList(purchaseDatas)
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = purchaseAdapter
            // Swipe handling has to be attached again each time, because the RecyclerView belongs
            // to the new binding.
            initSwipe()

            // data list are empty then show no record found text label
            if (purchaseDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE else binding.tvRecordNotFound.visibility = View.VISIBLE
            // Runs the first database query for the range shown in the date fields.
            binding.viewSearch.btnSearch.performClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initSwipe() {
        try {
            val fillPaint = Paint()
            // Drag flags 0 and swipe flag LEFT: rows cannot be reordered and can only be swiped to
            // the left.
            val itemTouchHelper = ItemTouchHelper(object : SimpleCallback(0, LEFT) {
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                    if (i == LEFT) {
                        // adapterPosition is read when the swipe ends. deleteItem asks for
                        // confirmation before anything is removed.
                        deleteItem(viewHolder.adapterPosition)
                    }
                }

                // Paints a red strip and a delete icon behind the row, in the space that a left
                // swipe uncovers.
                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val backScaleX = 2
                        val backScaleY = 3
                        val itemView = viewHolder.itemView
                        // height is one third of the row's height and sizes both the icon and its
                        // margins. A 150 px row gives 50.
                        val height = (itemView.bottom - itemView.top.toFloat()) / backScaleY
                        // dX is negative on a left swipe. At dX 0 the strip has zero width, so
                        // nothing shows.
                        if (!(dX > 0)) {
                            fillPaint.color = ContextCompat.getColor(activity!!, R.color.Red)
                            // The strip runs from the row's right edge plus dX (left of that edge)
                            // to the right edge, so it widens as the row moves.
                            val background = RectF(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
                            c.drawRect(background, fillPaint)
                            // setting drawable icon
                            val deleteIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_delete)
                            // Gives a square of side height that is inset height from the right
                            // edge and centred vertically. With a 150 px row and right edge 1080,
                            // it spans x 980 to 1030 and y top+50 to top+100.
                            val deleteIconRect = RectF(itemView.right - (backScaleX * (height)), itemView.top + (height), itemView.right - (height), itemView.bottom - (height))
                            c.drawBitmap(deleteIcon, null, deleteIconRect, fillPaint)
                        }
                    }
                    // The default drawing moves the row by dX after the background is painted, so
                    // the red strip shows beside it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            })
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            Utils.hideSoftKeyboard(view, mainActivity)
            when (view.id) {
                R.id.btn_pdf -> {
                    // A PDF or CSV file is made only when rows are listed, and the preference
                    // picks the format.
                    if (purchaseDatas.size > 0) if (PreferenceUtils.instance.reportFileType == 0) generatePDF() else generateDataAndCreateCSV()
                }
                R.id.btn_print -> {
                    // With an empty list, printing does nothing.
                    if (purchaseDatas.size > 0) {
                        // printer is connected then print otherwise generate pdf
                        if (MainActivity.mReceiverService != null &&
                                (PreferenceUtils.instance.connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0) ||
                                        MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(1))) {
                            // The && terms bind before ||, so the test passes when slot 0 is
                            // connected and the connection type is 0, or when slot 1 is connected.
                            // For example, type 1 with only slot 0 connected fails, and the list
                            // is exported to a file instead.
                            if (PreferenceUtils.instance.connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                                printRecord(0)
                            } else {
                                // Slot 1 is used whenever the slot 0 test above fails, including
                                // with type 0 when slot 0 is not connected.
                                printRecord(1)
                            }
                        } else {
                            // if pdf report file type is set in the settings then generate pdf file
                            if (PreferenceUtils.instance.reportFileType == 0) generatePDF() else generateDataAndCreateCSV()
                        }
                    }
                }
                R.id.btn_search -> {
                    // Appends the configured start and end times to the picked days and converts
                    // them to the yyyy-MM-dd HH:mm:ss form sent to the query. This makes the range
                    // span whole days.
                    val startDateTime = Utils.getDateInFormat(binding.viewSearch.edtFrom.text.toString() + " " + getString(R.string.start_time), "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                    val endDateTime = Utils.getDateInFormat(binding.viewSearch.edtTo.text.toString() + " " + getString(R.string.end_time), "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                    Debugger.logE("startDateTime : $startDateTime")
                    Debugger.logE("endDateTime : $endDateTime")
                    // A new task object is made on every search, because an AsyncTask instance can
                    // run only once.
                    getDataFromDatabase().execute(startDateTime, endDateTime)
                }
                R.id.edt_from -> fromDatePickerDialog.show()
                R.id.edt_to -> toDatePickerDialog.show()
                R.id.fab_add -> MainActivity.gotoAddPurchaseFragment(activity, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param position index of selected item
     */
    private fun deleteItem(position: Int) {
        // Nothing is deleted until the user confirms.
        Utils.DefaultConfirmDialog(activity, getString(R.string.delete_purchase), getString(R.string.delete_purchase_confirmation),
                getString(R.string.YES), { _ ->
            MainActivity.getPurchaseManager(activity)!!.deletePurchase(purchaseDatas[position].purchaseId)
            purchaseAdapter!!.removeItem(position)
            // After a delete, the search source becomes every stored purchase, not the earlier
            // date range. Later typing filters from that full set.
            tempPurchaseDatas = MainActivity.getPurchaseManager(activity)!!.allPurchases
            if (purchaseDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE else binding.tvRecordNotFound.visibility = View.VISIBLE
        },
                getString(R.string.NO), { _ -> purchaseAdapter!!.notifyItemChanged(position) })
    }

    override fun afterTextChanged(editable: Editable) {
        try {
            // The list is rebuilt from tempPurchaseDatas on each edit, so deleting characters
            // widens the results again.
            purchaseDatas.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                purchaseDatas.addAll(tempPurchaseDatas)
            } else {
                for (item in tempPurchaseDatas) {
                    // Matching ignores case and looks for the text anywhere in either the vendor
                    // or the product name. For example, "rice" matches the vendor "Rice Traders".
                    if (item.vendorName!!.lowercase(Locale.getDefault()).contains(editable.toString().lowercase(Locale.getDefault())) ||
                            item.productName!!.lowercase(Locale.getDefault()).contains(editable.toString().lowercase(Locale.getDefault()))) {
                        purchaseDatas.add(item)
                    }
                }
            }
            purchaseAdapter!!.setList(purchaseDatas)
            if (purchaseDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE else binding.tvRecordNotFound.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * position is the printer slot (0 or 1) passed to every MainActivity print call. All lines go
     * out in order as one receipt.
     */
    private fun printRecord(position: Int) {
        try {
            val formatter = PrintFormatter()
            val divider = PreferenceUtils.instance.printDivider
            val totalChartCount = PreferenceUtils.instance.printCharCount
            var line = ""
            // The divider text is repeated once per configured character, so "-" with 32 gives a
            // rule of 32 dashes.
            for (i in 0 until totalChartCount) line += divider
            // The header is centred in half the character count (16 of 32), while the other lines
            // use the full width.
            val halfFormat = StringAlignUtils(totalChartCount / 2, StringAlignUtils.Alignment.CENTER)
            val singleFormat = StringAlignUtils(totalChartCount, StringAlignUtils.Alignment.CENTER)
            val header = halfFormat.format(PreferenceUtils.instance.printHeader)
            val subHeader1 = singleFormat.format(PreferenceUtils.instance.printSubHeader1)
            val subHeader2 = singleFormat.format(PreferenceUtils.instance.printSubHeader2)
            val subHeader3 = singleFormat.format(PreferenceUtils.instance.printSubHeader3)
            val subHeader4 = singleFormat.format(PreferenceUtils.instance.printSubHeader4)
            val footer1 = singleFormat.format(PreferenceUtils.instance.printFooter1)
            val footer2 = singleFormat.format(PreferenceUtils.instance.printFooter2)
            val footer3 = singleFormat.format(PreferenceUtils.instance.printFooter3)
            val footer4 = singleFormat.format(PreferenceUtils.instance.printFooter4)
            // print header
            mainActivity?.print(PrinterHelper.POS_FeedLine(), position)
            // Unlike the sub-headers, the header is sent with the second flag set to 1.
            mainActivity?.print(PrinterHelper.POS_S_TextOut(
                    header + "\n", 0, 1, 0, 0, 0),
                    position)
            // if sub-header 1 to 4 is not empty then print it
            if (subHeader1 != "") mainActivity?.print(PrinterHelper.POS_S_TextOut(subHeader1 + "\n", 0, 0, 0, 0, 0), position)
            // Empty sub-header lines are skipped, so no blank lines are printed for unset
            // preferences.
            if (subHeader2 != "") mainActivity?.print(PrinterHelper.POS_S_TextOut(subHeader2 + "\n", 0, 0, 0, 0, 0), position)
            if (subHeader3 != "") mainActivity?.print(PrinterHelper.POS_S_TextOut(subHeader3 + "\n", 0, 0, 0, 0, 0), position)
            if (subHeader4 != "") mainActivity?.print(PrinterHelper.POS_S_TextOut(subHeader4 + "\n", 0, 0, 0, 0, 0), position)
            // insert NewLine character
            mainActivity?.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), position)
            // print list data
            mainActivity?.printnl(singleFormat.format(getString(R.string.purchase_list)), position)
            mainActivity?.printnl(line, position)
            // The heading row uses the same s_5__9_7_8 layout as the data rows so that the columns
            // line up.
            var tempString = String.format(formatter.s_5__9_7_8, getString(R.string.p_no), getString(R.string.product), getString(R.string.qty), getString(R.string.date))
            mainActivity?.printnl(tempString, position)
            mainActivity?.printnl(line, position)
            // total list item amount
            var listTotal = 0.0
            // temp string variable to store item name
            var itemName: String
            // loop iteration to print list data
            for (i in purchaseDatas.indices) {
                // store item name to variable
                itemName = purchaseDatas[i].productName!!

                // truncate item name to fit the product column
                itemName = if (formatter.maxProductName == 10) if (itemName.length > 9) itemName.substring(0, 9) else itemName else if (itemName.length > 18) itemName.substring(0, 18) else itemName
                // The product name was already cut to 9 characters when maxProductName is 10 and
                // to 18 otherwise. The unit shows as its first letter only, so 2.5 of "Kg" prints
                // as 2.5K, and the date is shortened to dd/MM/yy.
                tempString = String.format(formatter.s_5__9_7_8,
                        "" + purchaseDatas[i].purchaseId,
                        itemName,
                        Utils.formatDecimalQty(purchaseDatas[i].qty) + purchaseDatas[i].unitName!![0],
                        Utils.getDateInFormat(purchaseDatas[i].createdDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy"))
                mainActivity?.printnl(tempString, position)
                // The printed total adds only purchaseAmount. Tax and other costs are not in it.
                listTotal += purchaseDatas[i].purchaseAmount
            }
            mainActivity?.printnl(line, position)
            // The summary row holds the record count, a filler and the total amount in the
            // s_13_4_13 layout.
            tempString = String.format(formatter.s_13_4_13, "" + purchaseDatas.size, " -- ", Utils.formatDecimalAmount(listTotal))
            mainActivity?.printnl(tempString, position)
            mainActivity?.printnl(line, position)
            if (footer1 != "") mainActivity?.printnl(footer1, position)
            if (footer2 != "") mainActivity?.printnl(footer2, position)
            if (footer3 != "") mainActivity?.printnl(footer3, position)
            if (footer4 != "") mainActivity?.printnl(footer4, position)
            // lineFeed is printed after the footers to feed paper past them.
            mainActivity?.printnl(lineFeed, position)
            // auto cutter print
            if (PreferenceUtils.instance.autoCutterPrint) mainActivity?.print(PrinterHelper.hexStringToByteArray("1D5600"), position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun generatePDF() {
        // The timestamp in the name (yyyyMMdd_HHmmss) keeps each export's suggested file name
        // distinct. The dialog hands back the Uri chosen for saving.
        showConfirmDialogForPDF("PurchaseList_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".pdf", object : OnSaveClickListener {
            override fun onSaveClickListener(fileUri: Uri) {
                try {
                    createPdf(fileUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
            }

            // Declining the save needs no action, because nothing has been written yet.
            override fun onNoClickListener() {

            }
        })
    }

    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            // Opens the chosen Uri for writing through the content resolver, so any location the
            // user picked can be the target.
            val fd = mainActivity!!.contentResolver.openFileDescriptor(fileUri, "w")!!.fileDescriptor
            val fileOutputStream = FileOutputStream(fd)
            val document = Document()
            // The writer must be attached before document.open(), or the content added later would
            // not be written to the stream.
            PdfWriter.getInstance(document, fileOutputStream)
            document.open()

            // get header and footer properties
            val header = PreferenceUtils.instance.printHeader
            val subHeader1 = PreferenceUtils.instance.printSubHeader1
            val subHeader2 = PreferenceUtils.instance.printSubHeader2
            val subHeader3 = PreferenceUtils.instance.printSubHeader3
            val subHeader4 = PreferenceUtils.instance.printSubHeader4
            val footer1 = PreferenceUtils.instance.printFooter1
            val footer2 = PreferenceUtils.instance.printFooter2
            val footer3 = PreferenceUtils.instance.printFooter3
            val footer4 = PreferenceUtils.instance.printFooter4

            // header
            var font = FontFactory.getFont("Helvetica-Bold", 28f, BaseColor.BLACK)
            // The header is always added, even when empty. Sub-headers and footers are added only
            // when they have text.
            var paragraph = Paragraph(header, font)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            font = FontFactory.getFont("Helvetica", 23f, BaseColor.BLACK)

            // sub header 1 to 4
            if (subHeader1 != "") {
                paragraph = Paragraph(subHeader1, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader2 != "") {
                paragraph = Paragraph(subHeader2, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader3 != "") {
                paragraph = Paragraph(subHeader3, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader4 != "") {
                paragraph = Paragraph(subHeader4, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            // keep space between Header and Title
            paragraph = Paragraph(" ")
            document.add(paragraph)

            // title
            font = FontFactory.getFont("Helvetica-Bold", 20f, BaseColor.BLACK)
            paragraph = Paragraph(getString(R.string.purchase_list), font)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)

            // keep space between Title and Table
            paragraph = Paragraph(" ")
            document.add(paragraph)
            //blank
            paragraph = Paragraph(" ")
            document.add(paragraph)

            // create table view 8 column
            val pdfPTable = PdfPTable(8)
            pdfPTable.widthPercentage = 100f
            pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
            // addCell with a Phrase copies the default cell's settings, so these must be set
            // before any cell is added.
            var pdfPCell = pdfPTable.defaultCell
            pdfPCell.border = Rectangle.BOTTOM
            pdfPCell.horizontalAlignment = Element.ALIGN_CENTER
            pdfPCell.setPadding(5f)
            var cellFont = Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD, GrayColor.BLACK)
            var phrase = Phrase(getString(R.string.purchase_no), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(getString(R.string.vendor), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(getString(R.string.product_name), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(getString(R.string.qty), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(getString(R.string.amount), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(getString(R.string.tax_amount), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(getString(R.string.other_cost), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(getString(R.string.date), cellFont)
            pdfPTable.addCell(phrase)
            // The body rows use the regular weight. The default cell keeps its bottom border,
            // centring and padding of 5.
            cellFont = Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, GrayColor.BLACK)
            pdfPCell = pdfPTable.defaultCell
            pdfPCell.border = Rectangle.BOTTOM
            pdfPCell.horizontalAlignment = Element.ALIGN_CENTER
            pdfPCell.setPadding(5f)

            // total amount displaying at footer of the table
            var grandTotal = 0.0
            var totalTax = 0.0
            var totalOtherAmount = 0.0
            // add table data
            for (item in purchaseDatas) {
                // The cell order here must follow the eight headings above.
                phrase = Phrase(item.purchaseId.toString() + "", cellFont)
                pdfPTable.addCell(phrase)
                phrase = Phrase(item.vendorName, cellFont)
                pdfPTable.addCell(phrase)
                phrase = Phrase(item.productName, cellFont)
                pdfPTable.addCell(phrase)
                phrase = Phrase(Utils.formatDecimalQty(item.qty) + " " + item.unitName, cellFont)
                pdfPTable.addCell(phrase)
                phrase = Phrase(Utils.formatDecimal(item.purchaseAmount), cellFont)
                pdfPTable.addCell(phrase)
                phrase = Phrase(Utils.formatDecimal(item.taxAmount), cellFont)
                pdfPTable.addCell(phrase)
                phrase = Phrase(Utils.formatDecimal(item.otherAmount), cellFont)
                pdfPTable.addCell(phrase)
                phrase = Phrase(Utils.getDateInFormat(item.createdDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy"), cellFont)
                pdfPTable.addCell(phrase)
                // The three sums run alongside the rows and fill the matching columns of the
                // totals row.
                grandTotal += item.purchaseAmount
                totalTax += item.taxAmount
                totalOtherAmount += item.otherAmount
            }
            // totals row uses the bold header font
            cellFont = Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD, GrayColor.BLACK)
            // The first totals cell is the number of records, formatted the same way as the
            // amounts.
            phrase = Phrase(Utils.formatDecimal(purchaseDatas.size), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase("---", cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase("---", cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase("---", cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(Utils.formatDecimalAmount(grandTotal), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(Utils.formatDecimalAmount(totalTax), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase(Utils.formatDecimalAmount(totalOtherAmount), cellFont)
            pdfPTable.addCell(phrase)
            phrase = Phrase("---", cellFont)
            pdfPTable.addCell(phrase)
            // add table to document with all properties set
            document.add(pdfPTable)

            // 2 times blank
            paragraph = Paragraph(" ")
            document.add(paragraph)
            paragraph = Paragraph(" ")
            document.add(paragraph)

            // footer
            font = FontFactory.getFont("Helvetica", 20f, BaseColor.BLACK)
            if (footer1 != "") {
                paragraph = Paragraph(footer1, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (footer2 != "") {
                paragraph = Paragraph(footer2, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (footer3 != "") {
                paragraph = Paragraph(footer3, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (footer4 != "") {
                paragraph = Paragraph(footer4, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            // create document and show success msg
            document.close()
            Utils.ShowToast(activity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure from opening the file to closing it ends in the same generic alert.
            Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    /**
     * to generate data to CSV
     */
    private fun generateDataAndCreateCSV() {
        try {
            // Each array is one CSV row. The header, the records, a blank row and a totals row are
            // added in that order.
            val listData = ArrayList<Array<String?>>()
            try {
                listData.add(arrayOf(getString(R.string.purchase_no),
                        getString(R.string.vendor),
                        getString(R.string.product_name),
                        getString(R.string.qty),
                        getString(R.string.amount),
                        getString(R.string.tax_amount),
                        getString(R.string.other_cost),
                        getString(R.string.date)))

                // total amount displaying at footer of the table
                var grandTotal = 0.0
                var totalTax = 0.0
                var totalOtherAmount = 0.0
                // add table data
                for (item in purchaseDatas) {
                    // The date is written as dd/MM/yyyy inside single quotes.
                    val s = "'" + Utils.getDateInFormat(item.createdDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy") + "'"
                    listData.add(arrayOf(
                            "" + item.purchaseId,
                            item.vendorName!!,
                            item.productName!!,
                            Utils.formatDecimalQty(item.qty) + " " + item.unitName,
                            Utils.formatDecimal(item.purchaseAmount),
                            Utils.formatDecimal(item.taxAmount),
                            Utils.formatDecimal(item.otherAmount),
                            s))
                    grandTotal += item.purchaseAmount
                    totalTax += item.taxAmount
                    totalOtherAmount += item.otherAmount
                }
                // The empty array makes a blank separator row before the totals.
                listData.add(arrayOfNulls(0))
                listData.add(arrayOf(
                        purchaseDatas.size.toString() + "",
                        "---",
                        "---",
                        "---",
                        Utils.formatDecimalAmount(grandTotal),
                        Utils.formatDecimalAmount(totalTax),
                        Utils.formatDecimalAmount(totalOtherAmount),
                        "---"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // if item found then create csv file
            if (listData.size > 1) generateCSV("PurchaseList_", listData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only afterTextChanged is used; these two callbacks are required by TextWatcher.
     */
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    /**
     * Required by OnItemClickListener; a row click does nothing here.
     */
    override fun onItemClickListener(view: View?, position: Int, item: Any?, viewType: Int) {}

    @SuppressLint("StaticFieldLeak")
    private inner class getDataFromDatabase : AsyncTask<String?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        /**
         * Runs on the UI thread before the query. The dialog cannot be dismissed by the user,
         * which blocks input until onPostExecute closes it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg params: String?): Boolean {
            try {
                // params[0] and params[1] are the yyyy-MM-dd HH:mm:ss start and end built in
                // onClick.
                tempPurchaseDatas = MainActivity.getPurchaseManager(activity)!!.getFilteredPurchases(params[0]!!, params[1]!!)
                purchaseDatas.clear()
                // purchaseDatas is refilled in place so the adapter's list stays the same
                // instance.
                purchaseDatas.addAll(tempPurchaseDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The result is false every time, and onPostExecute does not act on it.
            return false
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(isSuccess: Boolean) {
            super.onPostExecute(isSuccess)
            try {
                // The adapter is built here if initData did not build one, and otherwise reused
                // with the refreshed list.
                if (purchaseAdapter == null) purchaseAdapter = PurchaseAdapter(activity, purchaseDatas, this@FragmentPurchaseList) else purchaseAdapter!!.setList(purchaseDatas)
                binding.recyclerView.adapter = purchaseAdapter

                // data list are empty then show no record found text label
                if (purchaseDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE else binding.tvRecordNotFound.visibility = View.VISIBLE
                // Clearing the search text triggers afterTextChanged, which copies the whole new
                // result back into purchaseDatas.
                binding.viewSearch.edtSearch.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is outside the try, so the dialog is dismissed even if updating the views
            // failed.
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        }
    }
}

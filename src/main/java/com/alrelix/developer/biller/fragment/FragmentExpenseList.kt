/*
 * Loads the expenses recorded between two chosen dates, lets the user narrow them by the to-whom
 * text, and sends the visible list to a receipt printer, a PDF or a CSV. onCreateView inflates the
 * layout and wires listeners through initActions. onViewCreated then runs initData, which fills
 * the date fields, builds both date pickers and the adapter, and clicks Search in code. Search
 * starts getDataFromDatabase, which stores the full query result in tempExpenseDatas and copies it
 * into expenseDatas. Typing in the search box rebuilds expenseDatas from tempExpenseDatas, and
 * every output path reads expenseDatas, so it exports only the rows currently shown.
 */
package com.alrelix.developer.biller.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.ParcelFileDescriptor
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
import com.alrelix.developer.biller.adapter.ExpensesAdapter
import com.alrelix.developer.biller.databinding.FragmentExpenseListBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.ExpenseData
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
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter

import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * This class-level suppression covers every SimpleDateFormat built here from a pattern alone,
 * which therefore uses the default locale.
 */
@SuppressLint("SimpleDateFormat")
class FragmentExpenseList : BaseFragment(), View.OnClickListener, TextWatcher, OnItemClickListener {

    /**
     * Holds the dd/MM/yyyy pattern. It is assigned only inside initData when a date is empty, and
     * both date picker callbacks format through it.
     */
    private var dateFormatter: SimpleDateFormat? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var expensesAdapter: ExpensesAdapter? = null
    /**
     * Holds the full result of the last query and is never filtered, so clearing the search text
     * can restore every row. doInBackground replaces it with a new list.
     */
    private var tempExpenseDatas=ArrayList<ExpenseData>()
    /**
     * Holds the rows on screen. The adapter is built on this instance and all exports read it;
     * being a val, it is only cleared and refilled in place.
     */
    private val expenseDatas=ArrayList<ExpenseData>()

    /**
     * Holds dd/MM/yyyy text. It is empty only until initData first runs, so a re-created view
     * keeps the chosen range instead of resetting to today.
     */
    private var startDate="";
    private var endDate="";

    private var _binding: FragmentExpenseListBinding? = null
    /**
     * This non-null accessor throws if it is read before onCreateView has assigned _binding.
     */
    private val binding: FragmentExpenseListBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            // Records this fragment's class name as the current screen in shared static state.
            Constant.WHICH_SCREEN =this.javaClass.name
            _binding = FragmentExpenseListBinding.inflate(layoutInflater)
            mainActivity!!.setTitleOnHeader(getString(R.string.expense_list))
            mainActivity!!.showMenuOnHeader()
            mainActivity!!.setSideMenuSelection(MainActivity.tv_sidemenu_expenses!!)
            // Must run after inflation because every step in initActions goes through binding.
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView so the view exists before initData triggers the
        // first search.
        initData()
    }

    private fun initActions() {
        try {
            binding.viewSearch.edtSearch.hint=getString(R.string.search_by_to_whom)
            binding.viewSearch.edtSearch.visibility=View.VISIBLE
            binding.viewSearch.edtSearch.inputType=InputType.TYPE_CLASS_TEXT

            // An input type of 0 (TYPE_NULL) stops the soft keyboard for both date fields; a tap
            // opens a date picker through onClick instead.
            binding.viewSearch.edtFrom.inputType=0
            binding.viewSearch.edtTo.inputType=0

            // A reportFileType of 0 labels the button PDF and any other value labels it CSV.
            // onClick uses the same test to choose which export runs.
            binding.viewSearch.btnPdf.text=if(PreferenceUtils.getInstance().reportFileType==0) getString(R.string.pdf) else getString(R.string.csv)

            // The floating area's size and screen position are only known after layout, so the
            // touch listener for fabAdd is attached in the first global-layout callback.
            val vto: ViewTreeObserver = binding.flFloating.viewTreeObserver
            if (vto.isAlive) {
                vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try{
                            // Removed first so the callback runs once, and later layout passes do
                            // not replace the touch listener.
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val width: Int = binding.flFloating.width
                            val height: Int = binding.flFloating.height
                            val location = IntArray(2)
                            binding.flFloating.getLocationOnScreen(location)
                            val viewX1: Int = location[0]
                            val viewY1: Int = location[1]
                            // Passes the container's screen left and top, its width, and its
                            // bottom edge as top plus height; a top of 1200 with a height of 300
                            // gives 1500. The click opens the add screen with a null bundle,
                            // unlike the edit path in onItemClickListener.
                            binding.fabAdd.setOnTouchListener(MyTouchListener(activity, viewX1, viewY1, width, viewY1 + height, object : MyTouchListener.OnClickListener{
                                override fun onClickListener(v: View?) {
                                    MainActivity.gotoAddExpensesFragment(activity,null)
                                }

                            }))
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                })
            }

            // With the fragment as watcher, every edit ends in afterTextChanged, which re-filters
            // the list.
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

    @SuppressLint("SetTextI18n")
    private fun initData() {
        try {
            // Either date being empty resets both to today, so the range never mixes a stored date
            // with a default one.
            if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)){
                dateFormatter = SimpleDateFormat("dd/MM/yyyy")
                val newDate=Date()
                startDate=dateFormatter!!.format(newDate)
                endDate=dateFormatter!!.format(newDate)
            }

            binding.viewSearch.edtFrom.setText(startDate)
            binding.viewSearch.edtTo.setText(endDate)

            val newCalendar = Calendar.getInstance()
            // Both pickers open on today's date rather than on the stored start and end dates. A
            // selection only stores and shows the new date; no query runs until Search is pressed.
            val fromDate = DatePickerDialog(mainActivity, {_, year, monthOfYear, dayOfMonth ->
                val calendar: Calendar = Calendar.getInstance()
                // monthOfYear is zero-based like Calendar.MONTH, so it is passed straight through.
                // The time of day left in the calendar is dropped by the day-only pattern.
                calendar.set(year, monthOfYear, dayOfMonth)
                startDate=dateFormatter!!.format(calendar.time)!!
                binding.viewSearch.edtFrom.setText(startDate)
            }, newCalendar[Calendar.YEAR], newCalendar[Calendar.MONTH], newCalendar[Calendar.DAY_OF_MONTH])

            fromDatePickerDialog = fromDate
            // Capping at the current time keeps future days out of the picker; the end-date picker
            // below gets the same cap.
            fromDatePickerDialog!!.datePicker.maxDate=Date().time

            val toDate = DatePickerDialog(mainActivity, {_, year, monthOfYear, dayOfMonth ->
                val calendar: Calendar = Calendar.getInstance()
                calendar.set(year, monthOfYear, dayOfMonth)
                endDate=dateFormatter!!.format(calendar.time)!!
                binding.viewSearch.edtTo.setText(endDate)
            }, newCalendar[Calendar.YEAR], newCalendar[Calendar.MONTH], newCalendar[Calendar.DAY_OF_MONTH])

            toDatePickerDialog = toDate
            toDatePickerDialog!!.datePicker.maxDate=Date().time

            // The adapter receives expenseDatas and this fragment, which is why row clicks arrive
            // in onItemClickListener.
            expensesAdapter = ExpensesAdapter(activity, expenseDatas, this)
            val mLayoutManager = LinearLayoutManager(activity)

            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = expensesAdapter
            // On first display the list is still empty, so the "no records" text shows until the
            // search below completes.
            if(expenseDatas.size>0){
                binding.tvRecordNotFound.visibility=View.GONE
            }else{
                binding.tvRecordNotFound.visibility=View.VISIBLE
            }

            // Runs the btn_search branch of onClick, so the list loads for the displayed range
            // without user action.
            binding.viewSearch.btnSearch.performClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // Hides the keyboard for every click, including the date fields and the export
            // buttons.
            Utils.hideSoftKeyboard(view, mainActivity)
            when (view.id) {

                R.id.edt_from -> {
                    fromDatePickerDialog!!.show()
                }

                R.id.edt_to -> {
                    toDatePickerDialog!!.show()
                }

                R.id.btn_search -> {
                    // The day-only field text is widened to a full timestamp by appending the
                    // start_time and end_time strings, then converted from dd/MM/yyyy HH:mm:ss to
                    // yyyy-MM-dd HH:mm:ss for the query. Those resources must therefore hold
                    // HH:mm:ss text. A new task instance is created on each click because an
                    // AsyncTask can execute only once.
                    getDataFromDatabase().execute(Utils.getDateInFormat(binding.viewSearch.edtFrom.text.toString()+" "+getString(R.string.start_time),"dd/MM/yyyy HH:mm:ss","yyyy-MM-dd HH:mm:ss"),Utils.getDateInFormat(binding.viewSearch.edtTo.text.toString() +" "+ getString(R.string.end_time),"dd/MM/yyyy HH:mm:ss","yyyy-MM-dd HH:mm:ss"))
                }

                R.id.btn_print -> {
                    // With no rows shown, the button does nothing: there is no printout and no
                    // file fallback.
                    if (expenseDatas.size > 0) {
                        // Printing happens when position 0 is connected while connectionType is 0,
                        // or when position 1 is connected. For example, connectionType 1 with only
                        // position 0 connected fails both tests and falls back to a file export
                        // chosen by reportFileType.
                        if(MainActivity.mReceiverService!=null && (
                                    (PreferenceUtils.getInstance().connectionType==0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0) )
                                    || MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(1)
                                )
                        ){
                            // Repeats the first half of the test above, so position 0 is used only
                            // when it made the condition true; otherwise position 1 is used.
                            printRecord(if(PreferenceUtils.getInstance().connectionType==0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) 0 else 1)
                        }else{
                            if(PreferenceUtils.getInstance().reportFileType==0){
                                generatePDF()
                            }else{
                                generateDataAndCreateCSV()
                            }
                        }
                    }
                }

                // This button always writes a file and never tries the printer.
                R.id.btn_pdf -> {
                    if (expenseDatas.size > 0) {
                        if(PreferenceUtils.getInstance().reportFileType==0){
                            generatePDF()
                        }else{
                            generateDataAndCreateCSV()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Rebuilds the shown list from the full result on each edit. Empty text restores every row;
     * other text keeps the rows whose toWhom contains it, ignoring case. For example, typing EN
     * keeps a row whose toWhom is Rent.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            expenseDatas.clear()
            if(TextUtils.isEmpty(editable.toString())){
                expenseDatas.addAll(tempExpenseDatas)
            }else{
                tempExpenseDatas.forEach {
                    // Prefixing "" turns a null toWhom into the text "null", so such rows are
                    // compared as that word instead of throwing.
                    if((""+it.toWhom).lowercase(Locale.getDefault()).contains(editable.toString().lowercase(Locale.getDefault()))){ expenseDatas.add(it) }
                }
            }

            expensesAdapter!!.setList(expenseDatas)
            if(expenseDatas.size>0){
                binding.tvRecordNotFound.visibility=View.GONE
            }else{
                binding.tvRecordNotFound.visibility=View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by ExpensesAdapter with the tapped item; any type other than 0 is ignored.
     */
    override fun onItemClickListener(v: View?, pos: Int, item: Any?, type: Int) {
        // Action 0 opens the expense in the add screen's edit mode (operation_type 1).
        if (type == 0) {
            val bundle = Bundle()
            bundle.putInt("operation_type", 1)
            // The expense travels to the add screen as a JSON string under expense_data, produced
            // by Utils.getJsonFromObject.
            bundle.putString("expense_data", Utils.getJsonFromObject(item))
            MainActivity.gotoAddExpensesFragment(activity, bundle)
        }
    }

    /**
     * Sends a receipt to the device at index which, one line per print or printnl call, in the
     * order header, title, column heads, one row per shown expense, summary, footers and line
     * feed.
     */
    private fun printRecord(which: Int) {
        try{
            val PF=PrintFormatter()
            val printDivider=PreferenceUtils.getInstance().printDivider
            val charCount=PreferenceUtils.getInstance().printCharCount
            var line=""
            // Repeats the divider charCount times to make one full-width rule; a divider of "-"
            // with a count of 32 gives 32 dashes.
            for(i in 0 until charCount){ line+=printDivider}
            // The header is centred in half the width (16 columns for a count of 32), while the
            // sub-headers, title and footers are centred across the full count.
            val leftAlignFormat = StringAlignUtils((charCount/2), StringAlignUtils.Alignment.CENTER)
            val lineAlignFormat = StringAlignUtils(charCount, StringAlignUtils.Alignment.CENTER)

            val printHeader=leftAlignFormat.format(PreferenceUtils.getInstance().printHeader)
            val printSubHeader1=lineAlignFormat.format(PreferenceUtils.getInstance().printSubHeader1)
            val printSubHeader2=lineAlignFormat.format(PreferenceUtils.getInstance().printSubHeader2)
            val printSubHeader3=lineAlignFormat.format(PreferenceUtils.getInstance().printSubHeader3)
            val printSubHeader4=lineAlignFormat.format(PreferenceUtils.getInstance().printSubHeader4)
            val printFooter1=lineAlignFormat.format(PreferenceUtils.getInstance().printFooter1)
            val printFooter2=lineAlignFormat.format(PreferenceUtils.getInstance().printFooter2)
            val printFooter3=lineAlignFormat.format(PreferenceUtils.getInstance().printFooter3)
            val printFooter4=lineAlignFormat.format(PreferenceUtils.getInstance().printFooter4)

            mainActivity!!.print(PrinterHelper.POS_FeedLine(),which)

            mainActivity!!.print(PrinterHelper.POS_S_TextOut(printHeader+"\n", 0, 1, 0, 0, 0),which)
            if(printSubHeader1!="") mainActivity!!.print(PrinterHelper.POS_S_TextOut(printSubHeader1+"\n", 0, 0, 0, 0, 0),which)
            if(printSubHeader2!="") mainActivity!!.print(PrinterHelper.POS_S_TextOut(printSubHeader2+"\n", 0, 0, 0, 0, 0),which)
            if(printSubHeader3!="") mainActivity!!.print(PrinterHelper.POS_S_TextOut(printSubHeader3+"\n", 0, 0, 0, 0, 0),which)
            if(printSubHeader4!="") mainActivity!!.print(PrinterHelper.POS_S_TextOut(printSubHeader4+"\n", 0, 0, 0, 0, 0),which)
            mainActivity!!.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0),which)

            mainActivity!!.printnl(lineAlignFormat.format(getString(R.string.expense_list)), which)
            mainActivity!!.printnl(line, which)

            // Column heads share the PF.s_10__14_6 format string with every data row below, so
            // heads and values line up.
            mainActivity!!.printnl(String.format(PF.s_10__14_6,getString(R.string.name),getString(R.string.date),getString(R.string.amount),which),which)
            mainActivity!!.printnl(line, which)

            var totalAmount=0.0
            for(expense in expenseDatas){
                // Names longer than 10 characters are cut to their first 10; for example, a
                // 14-character name prints only its first 10 characters. A null toWhom throws
                // here, and the outer catch stops the receipt after the lines already sent.
                if(expense.toWhom!!.length>10){
                    // Dates are stored as yyyy-MM-dd HH:mm:ss and printed as dd/MM/yy HH:mm.
                    mainActivity!!.printnl(String.format(PF.s_10__14_6,expense.toWhom!!.substring(0,10),Utils.getDateInFormat(expense.createdDate,"yyyy-MM-dd HH:mm:ss","dd/MM/yy HH:mm"),Utils.formatDecimal(expense.amount),which),which)
                }else{
                    mainActivity!!.printnl(String.format(PF.s_10__14_6,expense.toWhom,Utils.getDateInFormat(expense.createdDate,"yyyy-MM-dd HH:mm:ss","dd/MM/yy HH:mm"),Utils.formatDecimal(expense.amount),which),which)
                }
                // The total covers only the rows shown, matching what was printed above.
                totalAmount+=expense.amount
            }

            mainActivity!!.printnl(line,which)
            // The summary row holds the row count, a separator and the total to two decimals.
            mainActivity!!.printnl(String.format(PF.s_13_4_13,expenseDatas.size.toString(),
                " -- ",
                Utils.formatDecimal2Digits(totalAmount)),which)

            mainActivity!!.printnl(line,which)

            if(printFooter1!="") mainActivity!!.printnl(printFooter1,which)
            if(printFooter2!="") mainActivity!!.printnl(printFooter2,which)
            if(printFooter3!="") mainActivity!!.printnl(printFooter3,which)
            if(printFooter4!="") mainActivity!!.printnl(printFooter4,which)

            mainActivity!!.printnl(getLineFeed(),which)

            // This byte sequence is sent last, after the footers and line feed, and only when
            // autoCutterPrint is enabled.
            if(PreferenceUtils.getInstance().autoCutterPrint){ mainActivity!!.print(PrinterHelper.hexStringToByteArray("1D5600"),which)  }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class getDataFromDatabase : AsyncTask<String, Void, Boolean>(){

        private var progressDialog :ProgressDialog ?=null

        override fun onPreExecute() {
            super.onPreExecute()
            // The dialog cannot be cancelled, which blocks input until onPostExecute dismisses it.
            progressDialog= ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg params: String?): Boolean {
            try{
                // If the query throws, the catch leaves both lists as they were, so the previous
                // results stay on screen.
                tempExpenseDatas=MainActivity.getExpensesManager(activity)!!.getFilteredExpenseData(params[0]!!,params[1]!!)
                expenseDatas.clear()
                expenseDatas.addAll(tempExpenseDatas)
            }catch(e:Exception){
                e.printStackTrace()
            }
            // The result is always false, and onPostExecute does not read it.
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            try{

                // Covers the case where initData threw before it created the adapter.
                if(expensesAdapter==null) {
                    expensesAdapter = ExpensesAdapter(activity, expenseDatas, this@FragmentExpenseList)
                    binding.recyclerView.adapter = expensesAdapter
                }else{
                    expensesAdapter!!.setList(expenseDatas)
                }

                if(expenseDatas.size>0){ binding.tvRecordNotFound.visibility=View.GONE }
                else{ binding.tvRecordNotFound.visibility=View.VISIBLE }

                // Clearing the search box fires afterTextChanged, which with empty text copies
                // tempExpenseDatas into expenseDatas again, so any old filter is dropped after
                // each search.
                binding.viewSearch.edtSearch.setText("")

            }catch(e:Exception){e.printStackTrace()}

            // Kept outside the try, so the dialog closes even if updating the list throws.
            if(progressDialog!=null){ if(progressDialog!!.isShowing){ progressDialog!!.dismiss() } }
        }
    }//// get Data

    private fun generatePDF() {
        val newDate=Date()
        // The file is named from the current time, as ExpenseList_yyyyMMdd_HHmmss.pdf.
        // showConfirmDialogForPDF supplies the Uri to write to, and declining does nothing.
        showConfirmDialogForPDF("ExpenseList_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(newDate) + ".pdf",object :OnSaveClickListener{
            override fun onNoClickListener() {

            }
            override fun onSaveClickListener(fileUri: Uri) {
                try {
                    createPdf(fileUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
            }
        })

    }

    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri:Uri) {
        try{
            val mFileDescriptor: ParcelFileDescriptor =
                mainActivity!!.contentResolver.openFileDescriptor(fileUri, "w")!!
            val fileDescriptor: FileDescriptor = mFileDescriptor.fileDescriptor
            val fOut: OutputStream = FileOutputStream(fileDescriptor)
            val document = Document()
            // The writer must be attached before open() so that the content added later goes into
            // the output stream.
            PdfWriter.getInstance(document, fOut)
            document.open()

            val printHeader=PreferenceUtils.getInstance().printHeader
            val printSubHeader1=PreferenceUtils.getInstance().printSubHeader1
            val printSubHeader2=PreferenceUtils.getInstance().printSubHeader2
            val printSubHeader3=PreferenceUtils.getInstance().printSubHeader3
            val printSubHeader4=PreferenceUtils.getInstance().printSubHeader4
            val printFooter1=PreferenceUtils.getInstance().printFooter1
            val printFooter2=PreferenceUtils.getInstance().printFooter2
            val printFooter3=PreferenceUtils.getInstance().printFooter3
            val printFooter4=PreferenceUtils.getInstance().printFooter4

            // Sizes used: header 28pt bold, sub-headers 23pt, title 20pt bold, footers 20pt, all
            // centred.
            var font:Font=FontFactory.getFont("Helvetica-Bold",28f, BaseColor.BLACK)
            var heading1 = Paragraph(printHeader,font)
            heading1.alignment = Element.ALIGN_CENTER
            document.add(heading1)

            font=FontFactory.getFont("Helvetica",23f, BaseColor.BLACK)
            if(printSubHeader1!=""){
                heading1 = Paragraph(printSubHeader1,font)
                heading1.alignment = Element.ALIGN_CENTER
                document.add(heading1)
            }

            if(printSubHeader2!=""){
                heading1 = Paragraph(printSubHeader2,font)
                heading1.alignment = Element.ALIGN_CENTER
                document.add(heading1)
            }

            if(printSubHeader3!=""){
                heading1 = Paragraph(printSubHeader3,font)
                heading1.alignment = Element.ALIGN_CENTER
                document.add(heading1)
            }

            if(printSubHeader4!=""){
                heading1 = Paragraph(printSubHeader4,font)
                heading1.alignment = Element.ALIGN_CENTER
                document.add(heading1)
            }

            // Blank paragraphs serve as vertical spacing between sections.
            document.add(Paragraph(" "))

            font=FontFactory.getFont("Helvetica-Bold",20f, BaseColor.BLACK)
            heading1 = Paragraph(getString(R.string.expense_list),font)
            heading1.alignment = Element.ALIGN_CENTER
            document.add(heading1)

            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // Four columns (to whom, notes, date, amount) are filled in row order by addCell, so
            // every row must add exactly four cells.
            val table = PdfPTable(4)
            table.widthPercentage =100f
            table.horizontalAlignment=Element.ALIGN_LEFT
            // Settings on the default cell apply to each Phrase added afterwards through addCell:
            // bottom border only, centred, 5pt padding.
            val cell: PdfPCell = table.getDefaultCell()
            cell.border=Rectangle.BOTTOM
            cell.horizontalAlignment=Element.ALIGN_CENTER
            cell.setPadding(5f)

            val boldFont = Font(Font.FontFamily.HELVETICA, 13f, Font.BOLD, BaseColor.BLACK)
            var pdfCell=Phrase(getString(R.string.to_whom),boldFont)
            table.addCell(pdfCell)
            pdfCell=Phrase(getString(R.string.notes),boldFont)
            table.addCell(pdfCell)


            pdfCell=Phrase(getString(R.string.date),boldFont)
            table.addCell(pdfCell)
            pdfCell=Phrase(getString(R.string.amount),boldFont)
            table.addCell(pdfCell)

            //for design
            val dataFont = Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, BaseColor.BLACK)
            // This is the same default cell object as above, so the data rows keep the heading
            // cells' border, alignment and padding.
            val cell1 = table.defaultCell
            cell1.border=Rectangle.BOTTOM
            cell1.horizontalAlignment=Element.ALIGN_CENTER
            cell1.setPadding(5f)
            var totalAmount=0.0

            expenseDatas.forEach{
                pdfCell=Phrase(it.toWhom,dataFont)
                table.addCell(pdfCell)
                pdfCell=Phrase(it.note,dataFont)
                table.addCell(pdfCell)
                pdfCell=Phrase(Utils.getDateInFormat(it.createdDate,"yyyy-MM-dd HH:mm:ss","dd/MM/yy HH:mm"),dataFont)
                table.addCell(pdfCell)
                pdfCell=Phrase(Utils.formatDecimal(it.amount),dataFont)
                table.addCell(pdfCell)

                totalAmount+=it.amount
            }

            // The summary row holds the row count, two dashes and the total to two decimals.
            pdfCell=Phrase(Utils.formatDecimal(expenseDatas.size),boldFont)
            table.addCell(pdfCell)
            pdfCell=Phrase("---",boldFont)
            table.addCell(pdfCell)
            pdfCell=Phrase("---",boldFont)
            table.addCell(pdfCell)
            pdfCell=Phrase(Utils.formatDecimal2Digits(totalAmount),boldFont)
            table.addCell(pdfCell)

            document.add(table)
            document.add(Paragraph(" "))

            document.add(Paragraph(" "))

            font=FontFactory.getFont("Helvetica",20f, BaseColor.BLACK)
            if(printFooter1!=""){
                val heading2 =Paragraph(printFooter1, font)
                heading2.alignment =Element.ALIGN_CENTER
                document.add(heading2)}

            if(printFooter2!=""){
                val heading2 =Paragraph(printFooter2, font)
                heading2.alignment =Element.ALIGN_CENTER
                document.add(heading2)}

            if(printFooter3!=""){
                val heading2 =Paragraph(printFooter3, font)
                heading2.alignment =Element.ALIGN_CENTER
                document.add(heading2)}

            if(printFooter4!=""){
                val heading2 =Paragraph(printFooter4, font)
                heading2.alignment =Element.ALIGN_CENTER
                document.add(heading2)}

            // Closing the document flushes it to the stream; the success toast appears only if
            // every step before it succeeded.
            document.close()
            Utils.ShowToast(activity,getString(R.string.file_success))

        }catch(e:Exception){
            e.printStackTrace()
            Utils.DefaultAlertDialog(activity,getString(R.string.alert),getString(R.string.something_went_wrong))
        }
    }

    /**
     * Builds rows in this order: headings, one row per shown expense, a blank row, then a summary
     * row with the count, dashes and total. It hands the rows to generateCSV.
     */
    private fun generateDataAndCreateCSV() {
        try {
            val csvData: MutableList<Array<String>> = ArrayList()
            try {
                csvData.add(arrayOf(getString(R.string.to_whom),getString(R.string.notes),getString(R.string.date),getString(R.string.amount)))
                /// Data
                var totalAmount=0.0

                expenseDatas.forEach{
                    // The date is wrapped in single quotes. A null toWhom or note throws here; the
                    // inner catch keeps the rows built so far, and they are still written.
                    csvData.add(arrayOf(it.toWhom!!,it.note!!,"'"+Utils.getDateInFormat(it.createdDate,"yyyy-MM-dd HH:mm:ss","dd/MM/yy HH:mm")+"'",Utils.formatDecimal(it.amount)))
                    totalAmount+=it.amount
                }

                csvData.add(arrayOf("","","",""))
                csvData.add(arrayOf(""+expenseDatas.size,"---","---",Utils.formatDecimal2Digits(totalAmount)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Writes only when more than the heading row exists. Because onClick checks for a
            // non-empty list first, the normal path always passes this test.
            if (csvData.size > 1) { generateCSV("ExpenseList_",csvData) }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

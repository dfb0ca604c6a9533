package com.alrelix.developer.biller.fragment

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.FontFactory
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.GrayColor
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date

class FragmentCheckout : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener, OnPaymentsSaveClickListener {
    private var billDate: Date = Date()
    private var billNo: Long = 0
    private var customer_name: String = ""
    private var customer_number: String = ""
    private var customer_gst_number: String = ""
    private var cartProductDatas: ArrayList<CartProductData> = ArrayList()

    private fun sortDataByGST(cartProductDatas: ArrayList<CartProductData>) {
        // Orders by product_id parsed as an integer, ascending, so "10" sorts after "9". A
        // non-numeric id makes parseInt throw.
        val gstSortFunction = { cartProduct1: CartProductData, cartProduct2: CartProductData ->
            Integer.parseInt(cartProduct1.product_id) - Integer.parseInt(cartProduct2.product_id)
        }
        // Sorts the passed list in place; the caller's list order changes.
        Collections.sort(cartProductDatas, gstSortFunction)
    }

    private fun generatePDF() {
        val date = Date()
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val dateStr = dateFormat.format(date)
        // The suggested name carries the bill number and the moment of saving, e.g. bill 42 saved
        // at 14:05:09 on 3 March 2024 gives Bill_42_20240303_140509.pdf.
        showConfirmDialogForPDF("Bill_" + billNo + "_" + dateStr + ".pdf", object : OnSaveClickListener {
            override fun onSaveClickListener(fileUri: Uri) {
                // Home navigation runs only after createPdf returns. createPdf handles its own
                // failures, so navigation also follows a failed write.
                try {
                    createPdf(fileUri)
                    MainActivity.gotoHomeFragment(activity, null)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
            }

            // Declining the save still leaves the checkout screen.
            override fun onNoClickListener() {
                MainActivity.gotoHomeFragment(activity, null)
            }
        })
    }

    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy")
            val timeFormat = SimpleDateFormat("HH:mm:ss")

            // Printed date and time come from billDate, not from the time of saving, so a reprint
            // keeps the original bill time.
            val dateStr = dateFormat.format(billDate)
            val timeStr = timeFormat.format(billDate)

            // Mode "w" opens the chosen Uri for writing. A null descriptor fails at the next line
            // and reaches the catch below, which shows the alert.
            val parcelFileDescriptor: ParcelFileDescriptor? = mainActivity.contentResolver.openFileDescriptor(fileUri, "w")
            val fileDescriptor: FileDescriptor = parcelFileDescriptor!!.fileDescriptor
            val fos: OutputStream = FileOutputStream(fileDescriptor)
            val document = Document()
            // The writer must be attached before open(), or the document has no output to write
            // into.
            PdfWriter.getInstance(document, fos)
            document.open()


            val header: String = PreferenceUtils.getInstance().printHeader
            val subheader1: String = PreferenceUtils.getInstance().printSubHeader1
            val subheader2: String = PreferenceUtils.getInstance().printSubHeader2
            val subheader3: String = PreferenceUtils.getInstance().printSubHeader3
            val subheader4: String = PreferenceUtils.getInstance().printSubHeader4
            val footer1: String = PreferenceUtils.getInstance().printFooter1
            val footer2: String = PreferenceUtils.getInstance().printFooter2
            val footer3: String = PreferenceUtils.getInstance().printFooter3
            val footer4: String = PreferenceUtils.getInstance().printFooter4


             var s = FontFactory.getFont("Helvetica-Bold", 26.0f, BaseColor.BLACK)
            var p = Paragraph(header, s)
            p.alignment = Element.ALIGN_CENTER
            document.add(p)

            s = FontFactory.getFont("Helvetica", 22.0f, BaseColor.BLACK)
            // Empty subheaders are skipped so they leave no blank centred lines.
            if (subheader1 != "") {
                p = Paragraph(subheader1, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (subheader2 != "") {
                p = Paragraph(subheader2, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (subheader3 != "") {
                p = Paragraph(subheader3, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (subheader4 != "") {
                p = Paragraph(subheader4, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            // A single-space paragraph acts as a vertical gap between sections.
            document.add(Paragraph(" "))

            s = FontFactory.getFont("Helvetica-Bold", 20.0f, BaseColor.BLACK)
            p = Paragraph(getString(R.string.billing_details), s)
            p.setAlignment(Element.ALIGN_CENTER)
            document.add(p)




            var font = Font(Font.FontFamily.HELVETICA, 17f, Font.BOLD, GrayColor.BLACK)

            // The shop tax number is printed only when it is set and the bill type is not type_3,
            // the type that also selects the bill layout without GST.
            if (PreferenceUtils.getInstance().gstNumber != "") {
                if (PreferenceUtils.getInstance().billPrintType != getString(R.string.type_3)) {
                    val gstInfo = getTaxNumber() + " : " + PreferenceUtils.getInstance().gstNumber
                    p = Paragraph(gstInfo, font)
                    p.alignment = Element.ALIGN_CENTER
                    document.add(p)
                }
            }

            // Two columns with no borders. Cells fill left to right, so bill number and date share
            // the first row.
            val datatable = PdfPTable(2)
            datatable.widthPercentage = 100f
            datatable.horizontalAlignment = Element.ALIGN_LEFT

            val cells = datatable.defaultCell
            cells.border = 0
            cells.horizontalAlignment = Element.ALIGN_LEFT
            cells.setPadding(5f)

            // %-10s left-pads the label to ten characters so the colons line up in a
            // monospace-like layout. Longer labels are not cut.
            val billInfo = String.format("%-10s: %-10s", getString(R.string.bill_no), "" + billNo)
            datatable.addCell(Phrase(billInfo, font))

            val dateInfo = String.format("%-10s: %-10s", getString(R.string.date), dateStr+ " " + timeStr)
            datatable.addCell(Phrase(dateInfo, font))

            // The block prints when any one of these checks holds, so it is skipped only when both
            // name and number are empty while the name matches the common label and the number
            // contains "x".
            if (!TextUtils.isEmpty(customer_name) || !TextUtils.isEmpty(customer_number)
                    || !customer_name.equals(getString(R.string.common), true) || !customer_number.contains("x")) {
                val billToInfo = String.format("%-10s: %-10s", getString(R.string.cust_name), "" + customer_name)
                datatable.addCell(Phrase(billToInfo, font))

                // numbers containing "x" are printed blank
                val customerInfo = String.format("%-10s: %-10s", getString(R.string.cust_num), if (customer_number.contains("x")) "" else customer_number)
                datatable.addCell(Phrase(customerInfo, font))
            }

            if (!TextUtils.isEmpty(customer_gst_number)) {
                val customerInfo = String.format("%-10s: %-10s", getCustTaxNo(), "" + customer_gst_number)
                datatable.addCell(Phrase(customerInfo, font))
                // An empty cell completes the two-column row. Without it, PdfPTable drops an
                // incomplete final row and the customer tax number would not print.
                datatable.addCell(Phrase("", font))
            }
            document.add(datatable)


            document.add(Paragraph(" "))

            // The item table layout depends on the print type. type_3 prints without tax columns.
            if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_3)) {
                withoutGSTBillPDF(document)
            }else{
                withGSTBillPDF(document)
            }

            s = FontFactory.getFont("Helvetica", 20.0f, BaseColor.BLACK)
            if (footer1 != "") {
                p = Paragraph(footer1, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (footer2 != "") {
                p = Paragraph(footer2, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (footer3 != "") {
                p = Paragraph(footer3, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (footer4 != "") {
                p = Paragraph(footer4, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }

            // Closing the document flushes the PDF to the stream. A file written without it is
            // incomplete.
            document.close()

            Utils.ShowToast(activity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }


}

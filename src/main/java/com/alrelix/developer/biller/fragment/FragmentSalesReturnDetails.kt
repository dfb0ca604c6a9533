/*
 * Shows one sales return in read-only form. onCreate rebuilds a SalesReturnData from the JSON
 * string passed in the "sales_return_data" argument. onCreateView sets up the header.
 * onViewCreated then loads that return's items by return id and fills the list along with the bill
 * number, note, date and amount.
 */
package com.alrelix.developer.biller.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.BillingDetailsAdapter
import com.alrelix.developer.biller.databinding.FragmentSalesReturnDetailsBinding
import com.alrelix.developer.biller.pojo.SalesReturnData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils

class FragmentSalesReturnDetails : BaseFragment() {

    private var _binding: FragmentSalesReturnDetailsBinding? = null

    private var billingDetailsAdapter: BillingDetailsAdapter? = null

    private var salesReturnData: SalesReturnData? = null

    private val binding get() = _binding!!

    /**
     * The arguments are parsed once here; if they are missing or parsing throws, salesReturnData
     * stays null and initData leaves every field empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                salesReturnData = Utils.getObjectFromJson(requireArguments().getString("sales_return_data"),
                    SalesReturnData::class.java
                ) as SalesReturnData
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the title, back button and side-menu highlight; unlike the products screen, no save
     * button is shown here.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        try {
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentSalesReturnDetailsBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(this.getString(R.string.sales_return_details))
            mainActivity.showBackOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_sales_return!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        try {
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            // billingDetailsAdapter is still null on the first call, so the list stays empty until
            // the adapter is built from the loaded items further down.
            binding.recyclerView.adapter = billingDetailsAdapter
            if (salesReturnData != null) {
                val returnItemsManager=MainActivity.getReturnItemsManager(mainActivity)
                // The items are fetched by return id and stored on the data object before the
                // adapter is built, so the adapter receives the loaded list.
                salesReturnData!!.setReturnItems(returnItemsManager!!.getAllProductsByReturnId(salesReturnData!!.getReturnId()))
                billingDetailsAdapter = BillingDetailsAdapter(mainActivity, salesReturnData!!.getReturnItems())
                binding.recyclerView.adapter = billingDetailsAdapter
                // Concatenating with "" turns the bill id into text whatever its type.
                binding.tvBillNo.text = "" + salesReturnData!!.getBillId()
                binding.tvNotes.text = salesReturnData!!.getNote()
                // Converts the stored "yyyy-MM-dd HH:mm:ss" value to "dd/MM/yyyy", dropping the
                // time part.
                binding.tvDate.text = Utils.getDateInFormat(
                    salesReturnData!!.createdDate,
                    "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"
                )
                // The amount is shown in the form returned by Utils.formatDecimal2Digits.
                binding.tvAmount.text = Utils.formatDecimal2Digits(salesReturnData!!.amount)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

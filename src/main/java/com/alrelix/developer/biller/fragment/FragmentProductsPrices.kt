/*
 * Lets the user edit product prices in a searchable list and save the changed rates to the
 * products manager. After the view exists, an AsyncTask loads all products sorted by product_name
 * into tempProductDatas, which holds the full set, and copies them into productDatas, which is the
 * list the adapter shows. Typing in the search box refills productDatas with the matching entries
 * from tempProductDatas. The header save button reads the adapter's pricesHash, keyed by product
 * id, writes each usable non-zero price onto the matching ProductData, updates that product, and
 * then shows either a toast or an alert.
 */
package com.alrelix.developer.biller.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.ProductsPricesAdapter
import com.alrelix.developer.biller.databinding.FragmentPendingCartBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList
import java.util.Locale

class FragmentProductsPrices : BaseFragment(), TextWatcher, OnItemClickListener {

    private var _binding: FragmentPendingCartBinding? = null

    private var productsPricesAdapter: ProductsPricesAdapter? = null
    /**
     * The list currently shown by the adapter, which is the full set or a filtered part of it;
     * being a val, it keeps its identity and is only cleared and refilled.
     */
    private val productDatas = ArrayList<ProductData>()
    /**
     * Full result of the last database load; search filtering always reads from here, so clearing
     * productDatas never loses products.
     */
    private var tempProductDatas = ArrayList<ProductData>()

    /**
     * Non-null view of _binding; reading it before onCreateView assigns _binding throws.
     */
    private val binding get() = _binding!!
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        try {
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentPendingCartBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.update_rates))
            mainActivity.showBackOnHeader()
            mainActivity.showSaveOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_products!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts here rather than in onCreateView because onPostExecute writes to binding
        // views.
        getDataFromDatabase().execute()
    }

    private fun initActions() {
        try {
            binding.edtSearch.addTextChangedListener(this)
            binding.edtSearch.hint = getString(R.string.search_by_product)

            mainActivity.setSaveClickListener(View.OnClickListener { view ->
                try {
                    Utils.hideSoftKeyboard(view, mainActivity)
                    // With an empty list the click does nothing and no progress dialog appears.
                    if (productDatas.size > 0) {
                        val pd = ProgressDialog(activity)
                        pd.setMessage(getString(R.string.please_wait))
                        pd.setCancelable(false)
                        pd.show()
                        val handler = MainActivity.handler
                        // The work is posted to MainActivity.handler instead of run inline, so it
                        // executes after this click callback has returned and the dialog has been
                        // shown.
                        handler!!.post{
                            try {
                                var isRateUpdated = false
                                val pricesMap = productsPricesAdapter!!.pricesHash
                                val itr = pricesMap.keys.iterator()
                                while (itr.hasNext()) {
                                    val productId = itr.next()
                                    val productPrice = pricesMap[productId]
                                    if (productPrice != "" && productPrice != ".") {
                                        if (productPrice!!.toDouble() != 0.0) {
                                            // Matching scans productDatas, so only products in the
                                            // current filtered view receive the new price; an
                                            // entry for a product hidden by the search is ignored.
                                            for (productData in productDatas) {
                                                val prodId = productData.getProductId()
                                                // Keys are strings parsed with toInt; a non-numeric
                                                // key throws, ends the loop and lands in the catch
                                                // below.
                                                if (productId != null && prodId == productId.toInt()) {
                                                    productData.setPrice(productPrice.toDouble())
                                                    val productsManager =
                                                        MainActivity.getProductsManager(activity)
                                                    // Each match is written to storage at once, so
                                                    // updates made before a later exception stay saved.
                                                    productsManager!!.updateProduct(productData)
                                                    isRateUpdated = true
                                                }
                                            }
                                        }
                                    }
                                }
                                if (isRateUpdated) {
                                    Utils.ShowToastForShortTime(
                                        activity,
                                        getString(R.string.rate_updated_success)
                                    )
                                    // Re-sets the list so the adapter shows the saved prices.
                                    productsPricesAdapter!!.setList(productDatas)
                                }else{
                                    // Reached when no entry passed the checks, asking the user to
                                    // enter a rate.
                                    Utils.DefaultAlertDialog(
                                        activity,
                                        getString(R.string.alert),
                                        getString(R.string.plz_enter_rate)
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // This sits outside the try, so the dialog is dismissed even when
                            // saving threw.
                            if (pd.isShowing)
                                pd.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * onPreExecute shows a non-cancelable dialog, doInBackground reads the products, and
     * onPostExecute builds the list and dismisses the dialog; the Boolean result is not read.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class getDataFromDatabase : AsyncTask<Void, Void, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg voids: Void): Boolean {
            try {
                val productsManager = MainActivity.getProductsManager(activity)
                // tempProductDatas is replaced by the fresh list, while productDatas is cleared
                // and refilled in place.
                tempProductDatas = productsManager!!.getAllProducts("product_name")
                productDatas.clear()
                productDatas.addAll(tempProductDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            initData()
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog!!.dismiss()
        }
    }

    /**
     * Creates the adapter on the first call and only swaps its list on later calls; the
     * RecyclerView setup and the "record not found" label are refreshed on every call.
     */
    private fun initData() {
        try {
            if (productsPricesAdapter == null) {
                productsPricesAdapter = ProductsPricesAdapter(
                        mainActivity, productDatas, this@FragmentProductsPrices
                )
            }else {
                productsPricesAdapter!!.setList(productDatas)
            }
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = productsPricesAdapter
            if (productDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the save button that onCreateView showed, so it does not stay in the header after
     * leaving this screen.
     */
    override fun onDestroyView() {
        mainActivity.hideSaveFromHeader()
        super.onDestroyView()
    }

    /**
     * Case-insensitive substring filter on product name using the default locale, e.g. "tea"
     * matches "Green Tea"; empty text restores the full list.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            productDatas.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                productDatas.addAll(tempProductDatas)
            } else {
                for (productData in tempProductDatas) {
                    if (productData.getProductName()!!.lowercase(Locale.getDefault())
                            .contains(editable.toString().lowercase(Locale.getDefault()))
                    ) {
                        productDatas.add(productData)
                    }
                }
            }
            // Pushes the refilled list to the adapter and toggles the empty label to match the
            // result.
            productsPricesAdapter!!.setList(productDatas)
            if (productDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only afterTextChanged acts on search input; this and onTextChanged are empty TextWatcher
     * requirements.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Row clicks are received but ignored on this screen.
     */
    override fun onItemClickListener(view: View, itemPos: Int, data: Any?, type: Int) {
    }
}

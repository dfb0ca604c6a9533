/*
 * Shows every product in a list where stock values can be entered, with a search box that filters
 * rows by product name. When the view is created, an AsyncTask loads the products in the
 * background, keeps the full set in tempStockDatas and a working copy in stockDatas, then binds
 * the adapter and reapplies any search text. Each edit of the search box rebuilds stockDatas from
 * tempStockDatas and hands it to the adapter. The header Save button reads the values entered
 * through the adapter, writes each nonzero one onto the matching product in stockDatas and saves
 * it through the stock manager.
 */
package com.alrelix.developer.biller.fragment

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
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.StockUpdatesAdapter
import com.alrelix.developer.biller.databinding.FragmentPendingCartBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils
import java.util.Locale

class FragmentStockUpdates : BaseFragment(), TextWatcher, OnItemClickListener {

    private var _binding: FragmentPendingCartBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private var stockUpdatesAdapter: StockUpdatesAdapter? = null
    /**
     * The rows currently shown, and the list the adapter is built with; filtering clears and
     * refills it in place.
     */
    val stockDatas = ArrayList<StockData>()
    /**
     * The full, unfiltered product set, replaced as a whole after loading; filtering only reads
     * from it.
     */
    private var tempStockDatas = ArrayList<StockData>()

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Rebuilds the visible list from the full set on each edit. Both sides are lowercased, so the
     * match ignores case: with products "Rice", "Brown Rice" and "Sugar", typing "RI" keeps the
     * first two and hides the empty label. An empty query restores every product.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            stockDatas.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                stockDatas.addAll(tempStockDatas)
            } else {
                for (i in tempStockDatas) {
                    if (i.productName!!.toLowerCase(Locale.getDefault())
                            .contains(editable.toString().toLowerCase(Locale.getDefault()), ignoreCase = false)
                    )
                        stockDatas.add(i)
                }
            }
            stockUpdatesAdapter!!.setList(stockDatas)
            if (stockDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE
            else binding.tvRecordNotFound.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            Constant.WHICH_SCREEN = this.javaClass.name
            _binding = FragmentPendingCartBinding.inflate(layoutInflater)
            val view: View = binding.root
            mainActivity.setTitleOnHeader(getString(R.string.update_stocks))
            mainActivity.showBackOnHeader()
            mainActivity.showSaveOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_stocks!!)
            // Must follow inflation, because it attaches the search watcher and the Save listener
            // to the bound views.
            initActions()
            return view
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after a caught exception above, and still needs _binding to have been set.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading starts once the view exists, so onPostExecute can bind the recycler and search
        // box.
        getDataFromDatabase().execute()
    }

    /**
     * Inner class, so it can read and replace the fragment's lists and call initData.
     */
    private inner class getDataFromDatabase : AsyncTask<Void, Void, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        private var loadedStockDatas: ArrayList<StockData>? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            progressDialog = ProgressDialog(mainActivity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        /**
         * Loads the products; onPostExecute then fills both lists from it: tempStockDatas keeps the
         * full set and stockDatas starts as a copy of it. The Boolean result is always false and is not used.
         */
        override fun doInBackground(vararg voids: Void): Boolean? {
            try {
                loadedStockDatas =
                    MainActivity.getStockManager(mainActivity)!!.getAllProducts("product_name")
            } catch (e: Exception) {
                // On failure loadedStockDatas stays null, and onPostExecute keeps the lists it
                // already had.
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            loadedStockDatas?.let {
                // The full set keeps the loaded list itself, while stockDatas gets a separate
                // copy, so clearing stockDatas during filtering never empties the full set.
                tempStockDatas = it
                stockDatas.clear()
                stockDatas.addAll(it)
            }
            initData()
            val searchText = _binding?.edtSearch?.text
            // Text typed while loading was ignored because the adapter did not exist yet; it is
            // applied here once the adapter is bound.
            if (searchText != null && searchText.isNotEmpty()) afterTextChanged(searchText)
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    private fun initActions() {
        try {
            binding.edtSearch.addTextChangedListener(this)
            binding.edtSearch.hint = getString(R.string.search_by_product)
            // Save works on stockDatas, the currently visible rows, not on the full set.
            mainActivity.setSaveClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        Utils.hideSoftKeyboard(v, mainActivity)
                        // With no visible rows, Save does nothing.
                        if (stockDatas.size > 0) {
                            val progressDialog =
                                ProgressDialog(mainActivity)
                            progressDialog.setMessage(getString(R.string.please_wait))
                            progressDialog.setCancelable(false)
                            progressDialog.show()
                            // The dialog shown above is dismissed at the end of this Runnable,
                            // once MainActivity.handler runs it.
                            MainActivity.handler!!.post(object : Runnable {
                                override fun run() {
                                    try {
                                        var isStockAdded = false
                                        // Maps product id to the stock text entered for that row.
                                        val stockHash = stockUpdatesAdapter!!.getStockHash()
                                        for (keys in stockHash.keys) {
                                            val productId: Int = keys
                                            val productStock =
                                                stockHash.get(keys)
                                            // Skip blank or incomplete entries and zero values
                                            if (productStock != "" && productStock != ".") {
                                                if (productStock!!.toDouble() != 0.0) {
                                                    // Only products in the filtered list are matched, so
                                                    // a value entered for a row hidden by the current
                                                    // search is not saved.
                                                    for (stockData in stockDatas) {
                                                        if (stockData.productId == productId) {
                                                            // The entered value replaces the stored stock; it is
                                                            // not added to it.
                                                            stockData.stock = productStock.toDouble()
                                                            MainActivity.getStockManager(
                                                                mainActivity
                                                            )!!.updateProduct(stockData)
                                                            isStockAdded = true
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // True once at least one product has been written through
                                        // updateProduct.
                                        if (isStockAdded) {
                                            Utils.ShowToastForShortTime(
                                                mainActivity,
                                                getString(R.string.stock_updated_success)
                                            )
                                            stockUpdatesAdapter!!.setList(stockDatas)
                                        } else {
                                            // Shown when no entry held a nonzero value for a
                                            // visible product.
                                            Utils.DefaultAlertDialog(
                                                mainActivity, getString(R.string.alert),
                                                getString(R.string.plz_enter_stock)
                                            )
                                        }
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                    // Sits outside the try, so the dialog is dismissed even after
                                    // an exception.
                                    if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
                                }
                            })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The adapter is created only on the first call, and later calls pass it the current list. The
     * layout manager and animator are set again on every call.
     */
    private fun initData() {
        try {
            if (stockUpdatesAdapter == null) stockUpdatesAdapter =
                StockUpdatesAdapter(mainActivity, stockDatas, this)
            else stockUpdatesAdapter!!.setList(stockDatas)
            val mLayoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(mainActivity)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = stockUpdatesAdapter
            if (stockDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE
            else binding.tvRecordNotFound.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Row clicks have no action on this screen.
     */
    override fun onItemClickListener(view: View?, position: Int, obj: Any?, viewType: Int) {
    }

    override fun onDestroyView() {
        // The Save button belongs to the shared header, so it is hidden when this view goes away.
        mainActivity.hideSaveFromHeader()
        super.onDestroyView()
    }
}

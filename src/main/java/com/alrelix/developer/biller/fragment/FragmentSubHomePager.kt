/*
 * Shows one page of a home tab pager as a grid of products for a single category. The category is
 * first parsed from the "category_data" JSON argument, then replaced in onCreateView by the parent
 * FragmentHome's categoryDatas entry at the same position when that index exists. Once the view
 * exists, an AsyncTask loads the products off the main thread, and its completion posts initData
 * to MainActivity's handler. initData builds or refreshes the adapter, picks a grid column count,
 * and shows or hides the empty-state text. The parent must be a FragmentHome, since several casts
 * rely on it.
 */
package com.alrelix.developer.biller.fragment

import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.adapter.HomeProductsAdapter
import com.alrelix.developer.biller.databinding.FragmentSubHomePagerBinding
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.utils.Utils

import java.text.SimpleDateFormat
import java.util.Calendar

class FragmentSubHomePager : BaseFragment() {
    private var _binding: FragmentSubHomePagerBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * Index of this page in the parent's categoryDatas; it stays 0 when no "position" argument is
     * given.
     */
    private var position = 0
    private var categoryData: CategoryData? = null
    private var productsAdapter: HomeProductsAdapter? = null
    /**
     * Replaced as a whole by the background task, then read by initData on the main thread.
     */
    private var productDatas: ArrayList<ProductData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // Any exception while parsing is only printed, so categoryData can stay null and
                // the page then shows nothing.
                categoryData = Utils.getObjectFromJson(
                    requireArguments().getString(
                        "category_data"
                    ), CategoryData::class.java
                ) as CategoryData?
                position = requireArguments().getInt("position", position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            _binding = FragmentSubHomePagerBinding.inflate(layoutInflater)
            // The parent's list wins over the argument. If the parent is not a FragmentHome or its
            // list is null, the cast or !! throws inside the try, and the argument's category is
            // kept.
            if ((parentFragment as FragmentHome).categoryDatas!!.size > 0 && (parentFragment as FragmentHome).categoryDatas!!
                    .size > position
            ) {
                categoryData = (parentFragment as FragmentHome).categoryDatas!![position]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDataFromDatabase().execute()
    }

    /**
     * Inner, so it writes this fragment's productDatas directly. doInBackground always returns
     * false, and onPostExecute ignores the result.
     */
    inner class getDataFromDatabase : AsyncTask<Void?, Void?, Boolean?>() {
        override fun doInBackground(vararg voids: Void?): Boolean? {
            try {
                if (categoryData != null) {
                    // Category id -1 lists the best selling products of the last month
                    if (categoryData!!.categoryId == -1) {
                        // Calendar clamps the month step to a valid day, so a run on the 31st
                        // gives a cutoff on the last day of the previous month.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.MONTH, -1)
                        val date = calendar.time
                        // A null context makes the !! throw. The catch leaves productDatas as it
                        // was, which is the empty list on a first load.
                        productDatas = context?.let { MainActivity.getProductsManager(it) }!!
                            .getBestSellingProducts(dateFormat.format(date))
                    } else {
                        productDatas = mainActivity?.let {
                            MainActivity.getProductsManager(it)
                        }!!.getProductDataByCategory(categoryData!!.categoryId)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(aBoolean: Boolean?) {
            super.onPostExecute(aBoolean)
            // onPostExecute already runs on the main thread. Posting queues initData as a later
            // message on the handler.
            MainActivity.handler!!.post { initData() }
        }
    }

    fun initData() {
        try {
            if (categoryData != null) {
                // The adapter is created once, and later loads reuse it through setList.
                if (productsAdapter == null) {
                    productsAdapter = HomeProductsAdapter(
                        mainActivity, productDatas,
                        (parentFragment as FragmentHome).onItemClickListener
                    )
                } else {
                    productsAdapter!!.setList(productDatas)
                }
                val mLayoutManager: RecyclerView.LayoutManager?
                if (mainActivity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || mainActivity!!
                        .requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ) {
                    if (Utils.isTablet(mainActivity)) {
                        // Columns fall between a minimum and a maximum: up to the minimum count,
                        // the minimum is used; between the two, the count itself; otherwise the
                        // maximum. For example, a portrait phone gets 3 columns for 2 products, 4
                        // for 4 and 5 for 10.
                        mLayoutManager = if (productDatas!!.size <= 6) {
                            GridLayoutManager(mainActivity, 6)
                        } else if (productDatas!!.size <
                            9
                        ) {
                            GridLayoutManager(mainActivity, productDatas!!.size)
                        } else {
                            GridLayoutManager(
                                mainActivity,
                                9
                            )
                        }
                    } else {
                        mLayoutManager = if (productDatas!!.size <= 3) {
                            GridLayoutManager(mainActivity, 3)
                        } else if (productDatas!!.size <
                            5
                        ) {
                            GridLayoutManager(mainActivity, productDatas!!.size)
                        } else {
                            GridLayoutManager(
                                mainActivity,
                                5
                            )
                        }
                    }
                } else {
                    // Taken for any requested orientation other than the two portrait constants,
                    // including unspecified.
                    if (Utils.isTablet(mainActivity)) {
                        mLayoutManager = if (productDatas!!.size <= 8) {
                            GridLayoutManager(mainActivity, 8)
                        } else if (productDatas!!.size <
                            13
                        ) {
                            GridLayoutManager(mainActivity, productDatas!!.size)
                        } else {
                            GridLayoutManager(
                                mainActivity,
                                13
                            )
                        }
                    } else {
                        mLayoutManager = if (productDatas!!.size <= 5) {
                            GridLayoutManager(mainActivity, 5)
                        } else if (productDatas!!.size <
                            8
                        ) {
                            GridLayoutManager(mainActivity, productDatas!!.size)
                        } else {
                            GridLayoutManager(
                                mainActivity,
                                8
                            )
                        }
                    }
                }
                binding.recyclerView.layoutManager = mLayoutManager
                binding.recyclerView.itemAnimator = DefaultItemAnimator()
                binding.recyclerView.adapter = productsAdapter
                // The empty text appears whenever the load gave no rows, including after a failed
                // query.
                if (productDatas!!.size > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }
                // An empty best-sellers page makes the parent switch to tab 1.
                if (categoryData!!.categoryId == -1 && productDatas!!.size == 0) {
                    (parentFragment as FragmentHome).setTabSelection(1)
                }
            }
        } catch (e: Exception) {
            // Exceptions here, such as a null mainActivity after detaching, are only printed,
            // leaving the grid as it was.
            e.printStackTrace()
        }
    }
}

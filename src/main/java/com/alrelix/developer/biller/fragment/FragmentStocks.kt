/*
 * Shows the stored stock products in a searchable list with swipe-to-delete and a draggable add
 * button. onCreateView inflates the layout, sets up the header and wires the listeners, and
 * onViewCreated starts a background load whose completion calls initData to bind the adapter. Two
 * lists are shared: tempStockDatas holds every product from the stock manager, and stockData holds
 * what the adapter shows, rebuilt by the search filter. Edit and delete actions index into
 * stockData by adapter position, and a delete asks for confirmation before it removes the product
 * and reloads tempStockDatas.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.StocksAdapter
import com.alrelix.developer.biller.databinding.FragmentCategoriesBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils
import java.util.Locale

class FragmentStocks : BaseFragment(), View.OnClickListener, OnItemClickListener, TextWatcher {

    private var _binding: FragmentCategoriesBinding? = null
    /**
     * Throws if read before inflate succeeds, so a failure caught in onCreateView still fails at
     * binding.root.
     */
    private val binding get() = _binding!!


    /**
     * The list handed to the adapter, so adapter positions index into it; the search filter clears
     * and refills it in place.
     */
    private val stockData: ArrayList<StockData> = ArrayList()
    /**
     * Unfiltered copy of all products, used as the source each time the search text changes.
     */
    private var tempStockDatas: ArrayList<StockData> = ArrayList()
    private var stocksAdapter: StocksAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentCategoriesBinding.inflate(layoutInflater)

            mainActivity.setTitleOnHeader(getString(R.string.stock))
            mainActivity.showMenuOnHeader()
            mainActivity.showUpdateStocksOnHeader()
            // The !! throws if the side-menu view is null, and the catch then skips initActions.
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_stocks!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts after the view exists because initData, run when loading finishes,
        // touches binding views.
        getDataFromDatabase().execute()
    }

    private fun initActions() {
        try {
            val viewTreeObserver = binding.flFloating.viewTreeObserver
            // Size and screen position are zero before layout, so they are read in the first
            // layout pass and the listener removes itself so this runs once.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val width = binding.flFloating.width
                            val height = binding.flFloating.height
                            val location = IntArray(2)
                            binding.flFloating.getLocationOnScreen(location)
                            val xDiff = location[0]
                            val yDiff = location[1]
                            // Passes the container's screen bounds as left x, top y, width and
                            // bottom y; a container at (0, 200) sized 1080x1500 gives 0, 200,
                            // 1080, 1700. A click on the button opens the add-stock screen with no
                            // bundle.
                            binding.fabAdd.setOnTouchListener(MyTouchListener(activity, xDiff, yDiff, width, yDiff + height, object : MyTouchListener.OnClickListener {
                                override fun onClickListener(view: View?) {
                                    MainActivity.gotoAddStocksFragment(activity, null)
                                }
                            }))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
            // Typing in the search box reaches afterTextChanged below.
            binding.edtSearch.addTextChangedListener(this)

            mainActivity.setUpdateStocksClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    MainActivity.gotoStockUpdatesFragment(activity, null)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // The adapter is created once and later loads only swap its list.
            if (stocksAdapter == null) {
                stocksAdapter = StocksAdapter(mainActivity, stockData, this)
            } else {
                stocksAdapter!!.setList(stockData)
            }
            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = stocksAdapter

            if (stockData.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
            initSwipe()
            binding.edtSearch.hint = getString(R.string.search_by_product)
            // Clearing the text fires afterTextChanged, which copies tempStockDatas into stockData
            // and calls setList again.
            binding.edtSearch.setText("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initSwipe() {
        try {
            val swipePaint = Paint()
            // Drag flags are 0 and only a left swipe is enabled.
            val swipeGesture: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    return false
                }

                // The row stays swiped while the confirmation dialog is open; only a NO answer
                // redraws it.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val position = viewHolder.adapterPosition
                    if (direction == ItemTouchHelper.LEFT) {
                        deleteItem(position)
                    }
                }

                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val itemView = viewHolder.itemView
                        // One third of the row height sizes and insets the icon; a 150px row gives
                        // 50, so the icon spans right-100 to right-50 across and top+50 to
                        // bottom-50 down.
                        val height = (itemView.bottom.toFloat() - itemView.top.toFloat()) / 3
                        // Only a left swipe draws the red delete background and icon
                        if (!(dX > 0)) {
                            swipePaint.color = ContextCompat.getColor(activity!!, R.color.Red)
                            // dX is negative on a left swipe, so the red strip spans from the
                            // moved edge to the row's right edge; dX = -200 paints 200px.
                            val background = RectF(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
                            c.drawRect(background, swipePaint)
                            val iconDelete: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_delete)
                            val icon_dest = RectF(itemView.right - 2 * height, itemView.top + height, itemView.right - height, itemView.bottom - height)
                            c.drawBitmap(iconDelete, null, icon_dest, swipePaint)
                        }
                    }
                    // The default drawing translates the row by dX after the background is painted
                    // beneath it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }
            val itemTouchHelper = ItemTouchHelper(swipeGesture)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // Hides the keyboard before any navigation.
            Utils.hideSoftKeyboard(view, mainActivity)
            when (view.id) {
                R.id.fab_add -> {
                    MainActivity.gotoAddStocksFragment(activity, null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * viewType 1 opens the edit screen, 2 asks to delete, and any other value does nothing.
     */
    override fun onItemClickListener(view: View?, position: Int, item: Any?, viewType: Int) {
        when (viewType) {
            1 -> {
                try {
                    val bundle = Bundle()
                    // operation_type 1 with the product as JSON tells the add-stock screen which
                    // product to edit.
                    bundle.putInt("operation_type", 1)
                    bundle.putString("stock_data", Utils.getJsonFromObject(stockData[position]))
                    MainActivity.gotoAddStocksFragment(activity, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                try {
                    deleteItem(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The product id is read from stockData before removeItem, so position still points at the
     * product being deleted. After the delete, the full list is reloaded so later searches no
     * longer include it, and the empty label follows the adapter's count.
     */
    private fun deleteItem(position: Int) {
        Utils.DefaultConfirmDialog(activity, getString(R.string.delete_stock), getString(R.string.delete_stock_confirmation), getString(R.string.YES), object : View.OnClickListener {
            override fun onClick(view: View) {
                val mManager = MainActivity.getStockManager(activity)!!
                mManager.deleteProduct(stockData.get(position).getProductId())
                stocksAdapter!!.removeItem(position)
                tempStockDatas = MainActivity.getStockManager(activity)!!.getAllProducts("product_name")
                if (stocksAdapter!!.itemCount > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }
            }
        }, getString(R.string.NO), object : View.OnClickListener {
            override fun onClick(view: View) {
                // Redraws the swiped row back into place when the user declines.
                stocksAdapter!!.notifyItemChanged(position)
            }
        })
    }

    /**
     * onPreExecute shows a non-cancelable dialog on the UI thread, doInBackground fills both
     * lists, and onPostExecute binds them and dismisses the dialog. The Boolean result is always
     * false and is not used.
     */
    private inner class getDataFromDatabase : AsyncTask<Void, Void, Boolean>() {

        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            initData()
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                // On any exception the lists stay as they were, so a first load leaves an empty
                // list and the empty label shows.
                tempStockDatas = MainActivity.getStockManager(activity)!!.getAllProducts("product_name")
                stockData.clear()
                // stockData is filled here before the first initData creates the adapter, so no
                // adapter sees the change mid-update.
                stockData.addAll(tempStockDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    override fun onDestroyView() {
        // Hides the header button that onCreateView showed.
        mainActivity.hideUpdateStocksFromHeader()
        super.onDestroyView()
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Rebuilds stockData from tempStockDatas by a case-insensitive substring match on product name
     * in the default locale; "sug" keeps "Brown Sugar". Empty text restores every product. A null
     * product name throws, and the catch leaves the matches found so far with the adapter and
     * label unchanged.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            stockData.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                stockData.addAll(tempStockDatas)
            } else {
                for (contact in tempStockDatas) {
                    if (contact.getProductName()!!.toLowerCase(Locale.getDefault()).contains(editable.toString().toLowerCase(Locale.getDefault()))) {
                        stockData.add(contact)
                    }
                }
            }
            // Before the first load the adapter is null, so only the list changes; it is bound
            // later by initData.
            stocksAdapter?.setList(stockData)
            if (stockData.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

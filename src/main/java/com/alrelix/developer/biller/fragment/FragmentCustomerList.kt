/*
 * Shows the saved customers in a searchable list where rows can be swiped away to delete them.
 * After the view is created, a background task loads every customer from the customer manager into
 * tempCustomerDatas, the full snapshot, and copies it into customerDatas, the list on screen.
 * initData then binds the adapter and attaches swipe handling. Typing in the search box rebuilds
 * customerDatas from the snapshot by name. Deleting, by swipe or by item callback, asks for
 * confirmation, removes the record from the manager and the adapter, and reloads the snapshot.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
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
import com.alrelix.developer.biller.adapter.CustomersAdapter
import com.alrelix.developer.biller.databinding.FragmentCategoriesBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils

import java.util.Locale

class FragmentCustomerList : BaseFragment(), View.OnClickListener, OnItemClickListener,
    TextWatcher {
    // region Variable
    private var _binding: FragmentCategoriesBinding? = null
    /**
     * Non-null access to the inflated binding; any use before onCreateView assigns _binding
     * throws.
     */
    private val binding get() = _binding!!
    private var customersAdapter: CustomersAdapter? = null
    /**
     * Rows currently shown, either the whole snapshot or the search matches; positions from the
     * adapter and swipe callbacks index into this list.
     */
    private val customerDatas = ArrayList<CustomerData>()
    /**
     * Unfiltered customers last read from the customer manager; every search filters from here, so
     * clearing the query brings back every record.
     */
    private var tempCustomerDatas = ArrayList<CustomerData>()

    // endregion
    // region Override Method
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // Records this fragment as the current screen in shared state before the header is set
            // up.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentCategoriesBinding.inflate(layoutInflater)
            mainActivity!!.setTitleOnHeader(getString(R.string.customer_list))
            // This screen shows a back button on the header, where the customers menu shows the
            // menu button instead.
            mainActivity!!.showBackOnHeader()
            mainActivity!!.setSideMenuSelection(MainActivity.tv_sidemenu_customers!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only once the view exists, because onPostExecute binds the RecyclerView
        // through binding.
        getDataFromDatabase().execute()
    }

    // endregion
    // region Private Method
    private fun initActions() {
        try {
            val vto = binding.flFloating.viewTreeObserver
            if (vto.isAlive) {
                // The floating container has no size until it is laid out, so its bounds are read
                // on the first global layout pass.
                vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Removed at once so the touch listener is built a single time, not
                            // again on every later layout.
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val width = binding.flFloating.width
                            val height = binding.flFloating.height
                            val location = IntArray(2)
                            binding.flFloating.getLocationOnScreen(location)
                            val xPos = location[0]
                            val yPos = location[1]
                            // The add button gets the container's on-screen x, y, width and bottom
                            // edge (y + height); a tap reported back opens the add-customer screen
                            // with a null bundle.
                            binding.fabAdd.setOnTouchListener(
                                MyTouchListener(
                                    activity,
                                    xPos,
                                    yPos,
                                    width,
                                    yPos + height,
                                    object : MyTouchListener.OnClickListener {
                                        override fun onClickListener(view: View?) {
                                            MainActivity.gotoAddCustomerFragment(activity, null)
                                        }
                                    })
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
            // Each search edit is handled by afterTextChanged below.
            binding.edtSearch.addTextChangedListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // The adapter is built once and reused with the new list on later loads.
            if (customersAdapter == null) {
                customersAdapter = CustomersAdapter(mainActivity, customerDatas, this)
            } else {
                customersAdapter!!.setList(customerDatas)
            }
            val layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = customersAdapter
            // The record-not-found label is visible only when the shown list is empty.
            if (customerDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
            // Initialize Swipe Menu
            initSwipe()
            binding.edtSearch.hint = getString(R.string.search_by_name)
            // Setting the text fires afterTextChanged even when it was already empty, which
            // refills customerDatas from the full snapshot and resets the adapter list.
            binding.edtSearch.setText("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initSwipe() {
        try {
            val p = Paint()
            val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback =
                object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                    override fun onMove(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder
                    ): Boolean {
                        // Returning false rejects every move, matching the absence of drag
                        // directions.
                        return false
                    }

                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
                        // The first row cannot be deleted; notifyItemChanged rebinds it so the
                        // swiped view slides back into place.
                        if (viewHolder.adapterPosition == 0) {
                            customersAdapter!!.notifyItemChanged(viewHolder.adapterPosition)
                        } else {
                            if (swipeDir == ItemTouchHelper.LEFT) {
                                // Deletion still needs confirmation, so the row stays displaced
                                // until the dialog is answered.
                                deleteItem(viewHolder.adapterPosition)
                            }
                        }
                    }

                    override fun onChildDraw(
                        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
                    ) {
                        // The red background and icon are drawn only for rows other than the
                        // first, and only while swiping, not dragging or idle.
                        if (viewHolder.adapterPosition != 0 && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                            val itemView = viewHolder.itemView
                            val height = itemView.bottom.toFloat() - itemView.top
                            // The icon box is a third of the row height; e.g. a 150 px row gives
                            // width 50, so the icon fills x from right-100 to right-50 and y from
                            // top+50 to bottom-50, a 50x50 square one box-width in from the right
                            // edge.
                            val width = height / 3
                            if (dX > 0) {
                                //do nothing
                            } else {
                                p.color = ContextCompat.getColor(activity!!, R.color.Red)
                                // dX is negative on a left swipe, so this rectangle spans from the
                                // row's shifted right edge back to its original right edge and
                                // grows as the row slides.
                                val background =
                                    RectF(
                                        itemView.right + dX,
                                        itemView.top.toFloat(),
                                        itemView.right.toFloat(),
                                        itemView.bottom.toFloat()
                                    )
                                c.drawRect(background, p)
                                val icon = BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.ic_delete
                                )
                                val iconDest = RectF(
                                    itemView.right - 2 * width,
                                    itemView.top + width,
                                    itemView.right - width,
                                    itemView.bottom - width
                                )
                                // With a null source rect the whole bitmap is scaled into
                                // iconDest.
                                c.drawBitmap(icon, null, iconDest, p)
                            }
                        }
                        // The super call moves the row by dX; the background and icon painted
                        // above sit underneath it.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    }
                }
            val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // endregion
    // region ================ Listner ================
    override fun onClick(v: View) {
        try {
            // The keyboard is hidden before any navigation.
            Utils.hideSoftKeyboard(v, mainActivity)
            when (v.id) {
                R.id.fab_add -> MainActivity.gotoAddCustomerFragment(activity, null)
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * type picks the action the adapter reports: 1 edits, 2 deletes, and any other value is
     * ignored.
     */
    override fun onItemClickListener(v: View?, position: Int, any: Any?, type: Int) {
        when (type) {
            1 -> try {
                val bundle = Bundle()
                // Passes operation_type 1 and the row's customer serialized to JSON to the
                // add-customer screen, whereas the add paths pass a null bundle.
                bundle.putInt("operation_type", 1)
                bundle.putString("customer_data", Utils.getJsonFromObject(customerDatas[position]))
                MainActivity.gotoAddCustomerFragment(activity, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            2 -> try {
                deleteItem(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            else -> {
            }
        }
    }

    private fun deleteItem(position: Int) {
        // Confirming deletes the record and the row; declining only rebinds the row so a swiped
        // item returns to place.
        Utils.DefaultConfirmDialog(
            activity,
            getString(R.string.delete_customer),
            getString(R.string.delete_customer_confirmation),
            getString(R.string.YES),
            { v: View? ->
                MainActivity.Companion.getCustomerManager(activity)!!
                    .deleteCustomerData(customerDatas[position].customerId)
                // The adapter drops the row at the same position that was used to look up the
                // deleted customer's id.
                customersAdapter!!.removeItem(position)
                // The snapshot is re-read from the manager so later searches no longer include the
                // deleted customer.
                tempCustomerDatas = MainActivity.Companion.getCustomerManager(
                    activity
                )!!.allCustomerData
                if (customerDatas.size > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }
            },
            getString(R.string.NO),
            { v: View? -> customersAdapter!!.notifyItemChanged(position) })
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        try {
            // The shown list is rebuilt from scratch on every edit, so the result depends only on
            // the current query and the snapshot.
            customerDatas.clear()
            if (TextUtils.isEmpty(s.toString())) {
                // search empty so show the full list
                customerDatas.addAll(tempCustomerDatas)
            } else {
                // Filter customers by name on search key
                for (data in tempCustomerDatas) {
                    // Matching is a case-insensitive substring test on the name in the default
                    // locale; e.g. "an" matches both "Anita" and "Sandra".
                    if (data.name.lowercase(Locale.getDefault())
                            .contains(s.toString().lowercase(Locale.getDefault()))
                    ) {
                        customerDatas.add(data)
                    }
                }
            }
            // refresh list
            customersAdapter!!.setList(customerDatas)
            if (customerDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // endregion
    // region AsyncTask
    private inner class getDataFromDatabase : AsyncTask<Void, Void, Boolean>() {
        /**
         * Kept so onPostExecute can dismiss it once loading finishes.
         */
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            // Not cancelable, so the user waits until the load completes.
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        /**
         * Runs off the main thread; it replaces the snapshot with the manager's full list and
         * copies that into the shown list. It always returns false, and onPostExecute does not use
         * the result.
         */
        override fun doInBackground(vararg params: Void): Boolean {
            try {
                tempCustomerDatas = MainActivity.Companion.getCustomerManager(
                    activity
                )!!.allCustomerData
                customerDatas.clear()
                customerDatas.addAll(tempCustomerDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // initData runs on the main thread after loading and binds the loaded list before the
            // dialog is dismissed.
            initData()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }
    // endregion
}

/*
 * Shows the vendors in a searchable list where a row can be edited, removed by a left swipe after
 * confirmation, or a new vendor added from a floating button. When the view is created, an
 * AsyncTask reads every vendor from the vendor manager into tempVendorDatas off the main thread,
 * then copies it into vendorDatas and builds the RecyclerView in initData. tempVendorDatas holds
 * the full list and vendorDatas the list the adapter shows. Each search edit rebuilds vendorDatas
 * from tempVendorDatas, and each confirmed delete reloads tempVendorDatas from the store.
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
import com.alrelix.developer.biller.adapter.VendorsAdapter
import com.alrelix.developer.biller.databinding.FragmentCategoriesBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.VendorData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils

import java.util.Locale

class FragmentVendorList : BaseFragment(), View.OnClickListener, OnItemClickListener, TextWatcher {

    /**
     * Null until onCreateView inflates it; the binding getter throws if it is read before then.
     */
    private var _binding: FragmentCategoriesBinding? = null
    private var vendorsAdapter: VendorsAdapter? = null
    /**
     * The list shown by the adapter. It is a val, so it is cleared and refilled in place, never
     * replaced.
     */
    private val vendorDatas = ArrayList<VendorData>()
    /**
     * The unfiltered vendor list, reassigned from the vendor manager on load and after each
     * delete. Search always filters from this list.
     */
    private var tempVendorDatas = ArrayList<VendorData>()
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentCategoriesBinding.inflate(layoutInflater)
            getMainActivity().setTitleOnHeader(getString(R.string.vendor_list))
            getMainActivity().showMenuOnHeader()
            // Inflation runs before these header calls, so if one of them throws, the catch still
            // leaves a root to return. If inflation itself fails, the binding read on the return
            // line throws outside the try.
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_vendor!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts only once the view exists, because onPostExecute writes to the bound
        // views.
        getDataFromDatabase().execute()
    }

    private fun initActions() {
        try {
            val vto: ViewTreeObserver = binding.flFloating.viewTreeObserver
            if (vto.isAlive) {
                // Waits for flFloating to be laid out so that its width, height and screen
                // position are real values rather than zero.
                vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Removed first so the bounds are measured and the touch listener is
                            // attached only once.
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val width = binding.flFloating.width
                            val height = binding.flFloating.height
                            val location = IntArray(2)
                            binding.flFloating.getLocationOnScreen(location)
                            val viewLeft = location[0]
                            val viewTop = location[1]
                            // Passes flFloating's on-screen rectangle as left, top, right, bottom.
                            // For example, location (40, 900) with size 200x200 gives 40, 900,
                            // 240, 1100.
                            binding.fabAdd.setOnTouchListener(
                                MyTouchListener(
                                    getMainActivity(),
                                    viewLeft, viewTop,
                                    viewLeft + width,
                                    viewTop + height,
                                    object : MyTouchListener.OnClickListener {
                                        override fun onClickListener(view: View?) {
                                            // Actions to do on click
                                            Utils.hideSoftKeyboard(view, getMainActivity())
                                            MainActivity.gotoAddVendorFragment(getMainActivity(), null)
                                        }
                                    }))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }

            // The fragment is its own watcher, and afterTextChanged does the filtering.
            binding.edtSearch.addTextChangedListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // The adapter is created once and then reused across reloads by handing it the
            // refilled list.
            if (vendorsAdapter == null) {
                vendorsAdapter = VendorsAdapter(getMainActivity(), vendorDatas, this)
            } else {
                vendorsAdapter!!.setList(vendorDatas)
            }
            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(getMainActivity())
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = vendorsAdapter

            if (vendorDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE else binding.tvRecordNotFound.visibility = View.VISIBLE
            initSwipe()
            binding.edtSearch.hint = getString(R.string.search_by_name)
            // setText fires afterTextChanged. With empty text, that rebuilds vendorDatas from the
            // full list and resets the adapter.
            binding.edtSearch.setText("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Swipe left to delete; draws a red background with a delete icon while swiping
    private fun initSwipe() {
        try {
            val p = Paint()
            // No drag directions and a left swipe only, so rows cannot be reordered.
            val itemTouchHelperCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The swiped row stays off screen while the confirmation dialog is open.
                    // Choosing NO rebinds it back into place.
                    val position: Int = viewHolder.adapterPosition
                    if (direction == ItemTouchHelper.LEFT) {
                        deleteItem(position)
                    }
                }

                override fun onChildDraw(
                    c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                    dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
                ) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val itemView = viewHolder.itemView
                        // One third of the row height is used as both the icon size and its inset.
                        // For a 150 px row that gives 50, so the icon spans right-100 to right-50
                        // horizontally and top+50 to bottom-50 vertically.
                        val height: Float = (itemView.bottom.toFloat() - itemView.top) / 3
                        // Only a left swipe, where dX is negative, paints anything.
                        if (dX > 0) {} else {
                            p.color = ContextCompat.getColor(getMainActivity(), R.color.Red)
                            // The red area runs from the right edge minus the swipe distance to
                            // the right edge, so it widens as the row moves left.
                            val background = RectF(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
                            c.drawRect(background, p)
                            val icon_dest = RectF(itemView.right - 2 * height, itemView.top + height, itemView.right - height, itemView.bottom - height)
                            // The bitmap is decoded on every onChildDraw call during the swipe.
                            val mBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_delete)
                            c.drawBitmap(mBitmap, null, icon_dest, p)
                        }
                    }
                    // The base call still translates the row by dX after the background is painted
                    // beneath it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }
            val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            Utils.hideSoftKeyboard(view, getMainActivity())
            when (view.id) {
                // Only the fab_add id is handled, and other ids do nothing.
                R.id.fab_add -> MainActivity.gotoAddVendorFragment(getMainActivity(), null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClickListener(view: View?, position: Int, obj: Any?, viewType: Int) {
        try {
            // viewType 1 opens the add/edit screen with operation_type 1 and the vendor as JSON,
            // and viewType 2 asks to delete. In both cases position indexes vendorDatas, the
            // currently filtered list.
            if (viewType == 1) {
                val bundle = Bundle()
                bundle.putInt("operation_type", 1)
                bundle.putString("vendor_data", Utils.getJsonFromObject(vendorDatas.get(position)))
                MainActivity.gotoAddVendorFragment(getMainActivity(), bundle)
            } else if (viewType == 2) {
                deleteItem(position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteItem(position: Int) {
        // On YES, the vendor id is read from vendorDatas at position before removeItem runs, so it
        // belongs to the row the user acted on. On NO, notifyItemChanged rebinds that row so a
        // swiped-out row returns.
        Utils.DefaultConfirmDialog(getMainActivity(), getString(R.string.delete_vendor), getString(R.string.delete_vendor_confirmation),
            getString(R.string.YES), { view ->
                MainActivity.getVendorManager(getMainActivity())!!.deleteVendor(vendorDatas.get(position)!!.vendorId)
                vendorsAdapter!!.removeItem(position)
                // Refreshing the full list keeps a later search from bringing back the deleted
                // vendor.
                tempVendorDatas = MainActivity.getVendorManager(getMainActivity())!!.getAllVendors()
                if (vendorDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE else binding.tvRecordNotFound.visibility = View.VISIBLE
            }, getString(R.string.NO), { view ->
                vendorsAdapter!!.notifyItemChanged(position)
            })
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    /**
     * The filter is a case-insensitive substring match on vendorName in the default locale. For
     * example, "ab" matches "Tabla Store". Empty text restores the whole list. A null vendorName
     * throws mid-loop, and the catch then skips the adapter update.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            vendorDatas.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                vendorDatas.addAll(tempVendorDatas)
            } else {
                for (vendorData in tempVendorDatas) {
                    if (vendorData!!.vendorName!!.lowercase(Locale.getDefault()).contains(editable.toString().lowercase(Locale.getDefault()))) {
                        vendorDatas.add(vendorData)
                    }
                }
            }

            // If the text changes before the load finishes, the adapter is still null and this
            // throws into the catch.
            vendorsAdapter!!.setList(vendorDatas)
            if (vendorDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE else binding.tvRecordNotFound.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the vendor list behind a blocking progress dialog, then fills the list on the main
     * thread.
     */
    private inner class getDataFromDatabase : AsyncTask<Void, Void, Boolean>() {

        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Non-cancelable, so the user cannot interact with the screen until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog(getMainActivity())
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg params: Void): Boolean {
            try {
                // Runs off the main thread. Only the full list is loaded here, and the shown list
                // and views are updated in onPostExecute.
                tempVendorDatas = MainActivity.getVendorManager(getMainActivity())!!.getAllVendors()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // The result is always false, and onPostExecute does not read it.
            return false
        }

        override fun onPostExecute(flag: Boolean) {
            super.onPostExecute(flag)
            // Copies the loaded full list into the shown list on the main thread before initData
            // binds it.
            vendorDatas.clear()
            vendorDatas.addAll(tempVendorDatas)
            initData()
            // Dismissed only while it is still showing.
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }
}

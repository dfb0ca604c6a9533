/*
 * Shows the saved pending carts in a list that can be searched, deleted from and switched between
 * pending and active. A background task loads every cart from PendingCartManager into
 * tempPendingCartDatas, the full copy, and pendingCartDatas, the list the adapter shows, and then
 * builds the list on the main thread. Typing in the search box rebuilds pendingCartDatas from
 * tempPendingCartDatas. Swiping a row left or clicking with view type 2 deletes a cart after a
 * confirm dialog. Clicking with view type 5 flips a cart's status and sets every other cart to
 * pending.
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.PendingCartAdapter
import com.alrelix.developer.biller.databinding.FragmentPendingCartBinding
import com.alrelix.developer.biller.dbManager.CartManager
import com.alrelix.developer.biller.dbManager.PendingCartManager
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.PendingCartData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils
import java.util.Locale

class FragmentPendingCart : BaseFragment(), OnItemClickListener, TextWatcher {

    /**
     * Set in onCreateView and read only through binding; the getter throws if it is read while
     * this is null.
     */
    private var _binding: FragmentPendingCartBinding? = null
    /**
     * The filtered rows the adapter shows; positions from the adapter index into this list.
     */
    private val pendingCartDatas = ArrayList<PendingCartData>()
    /**
     * Full list of carts as last read from the database, used as the source for every search and
     * reset.
     */
    private var tempPendingCartDatas = ArrayList<PendingCartData>()
    private var pendingCartAdapter: PendingCartAdapter? = null

    private val binding: FragmentPendingCartBinding
        get() = _binding!!

    /**
     * Sets the header and side menu for this screen and wires the search box; data is loaded
     * later, in onViewCreated. Exceptions are printed, so a failed inflate only surfaces when
     * binding.root is read.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            // Records this class name as the screen currently shown.
            Constant.WHICH_SCREEN = this.javaClass.name
            _binding = FragmentPendingCartBinding.inflate(layoutInflater)
            getMainActivity().setTitleOnHeader(getString(R.string.pending_cart))
            getMainActivity().showMenuOnHeader()
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_pending_cart!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts loading after the view exists, because onPostExecute calls initData, which uses
        // binding.
        getDataFromDatabase().execute()
    }

    private fun initActions() {
        try {
            binding.edtSearch.setHint(getString(R.string.search_by_cart))
            binding.edtSearch.addTextChangedListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds or refreshes the adapter from pendingCartDatas, attaches it to the RecyclerView and
     * shows the empty label when there are no rows.
     */
    private fun initData() {
        try {
            if (pendingCartAdapter == null) {
                pendingCartAdapter = PendingCartAdapter(getMainActivity(), pendingCartDatas, this)
            } else {
                pendingCartAdapter!!.setList(pendingCartDatas)
            }
            val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(getMainActivity())
            binding.recyclerView.setLayoutManager(layoutManager)
            binding.recyclerView.setItemAnimator(DefaultItemAnimator())
            binding.recyclerView.setAdapter(pendingCartAdapter)
            if (pendingCartDatas.size > 0) {
                binding.tvRecordNotFound.setVisibility(View.GONE)
            } else {
                binding.tvRecordNotFound.setVisibility(View.VISIBLE)
            }
            // Setting the text fires afterTextChanged, which refills pendingCartDatas from
            // tempPendingCartDatas and hands it to the adapter, so the list starts unfiltered.
            binding.edtSearch.setText("")
            initSwipe()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches an ItemTouchHelper that allows only left swipes and no drag; the single Paint is
     * reused for every frame drawn.
     */
    private fun initSwipe() {
        try {
            val p = Paint()
            // swiping a cart to the left asks to delete it
            val simpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Returning false rejects any move, so rows cannot be reordered.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The position is taken at swipe time and passed on to deleteItem, which uses
                    // it in both dialog buttons.
                    val position = viewHolder.adapterPosition

                    if (direction == ItemTouchHelper.LEFT) {
                        deleteItem(position)
                    }
                }

                override fun onChildDraw(
                    c: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
                ) {
                    // Custom drawing happens only while swiping; the super call below still moves
                    // the row in every state.
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val itemView: View = viewHolder.itemView
                        // A third of the row height sets the icon size and margins; for a 90 px
                        // row this is 30.
                        val height = (itemView.bottom - itemView.top).toFloat() / 3
                        // A right swipe draws nothing extra, since only left swipes are enabled.
                        if (dX > 0) {
                        } else {
                            p.setColor(ContextCompat.getColor(getMainActivity(), R.color.Red))
                            // dX is negative on a left swipe, so this rectangle covers just the
                            // gap uncovered to the right of the row; at dX = -120 it is the last
                            // 120 px.
                            val background = RectF(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
                            c.drawRect(background, p)
                            val icon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_delete)
                            // With height 30 the icon fills the square from right-60 to right-30
                            // across and top+30 to bottom-30 down, centred in the middle third of
                            // the row.
                            val icon_dest = RectF(itemView.right - 2 * height, itemView.top + height, itemView.right - height, itemView.bottom - height)
                            c.drawBitmap(icon, null, icon_dest, p)
                        }
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }

            val itemTouchhelper = ItemTouchHelper(simpleCallback)
            itemTouchhelper.attachToRecyclerView(binding.recyclerView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when the adapter reports a click; viewType picks the action and obj must be the
     * PendingCartData of the clicked row.
     */
    override fun onItemClickListener(view: View?, position: Int, obj: Any?, viewType: Int) {

        if (viewType == 2) {
            try {
                deleteItem(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (viewType == 5) {
            try {
                val pendingCartData = obj as PendingCartData
                val pendingCartForMess: String
                val pendingCartForTitle: String

                // status 0 is a pending cart, 1 is the active cart
                if (pendingCartData.cartStatus == 0) {
                    pendingCartForTitle = getString(R.string.active)
                    pendingCartForMess = getString(R.string.make_active_confirmation)
                } else {
                    pendingCartForTitle = getString(R.string.pending)
                    pendingCartForMess = getString(R.string.make_pending_confirmation)
                }
                Utils.DefaultConfirmDialog(getMainActivity(), pendingCartForTitle, pendingCartForMess, getString(R.string.YES), object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Walks the full list, not the filtered one, so carts hidden by the search
                        // are updated too.
                        val size = tempPendingCartDatas.size
                        for (i in 0 until size) {
                            // Reset on each pass; it becomes 1 only for the clicked cart when it
                            // goes from pending to active, and triggers navigation to the home
                            // screen.
                            var cartStatus = 0
                            val cartData: PendingCartData = tempPendingCartDatas[i]
                            if (cartData.cartId == pendingCartData.cartId) {
                                if (cartData.cartStatus == 0) {
                                    cartStatus = 1
                                    cartData.cartStatus = cartStatus
                                } else {
                                    cartData.cartStatus = 0
                                }
                            } else {
                                // Every other cart is made pending, so at most one cart is active
                                // afterwards. For example, with A=0, B=1 and C=0, confirming on A
                                // gives A=1, B=0 and C=0.
                                cartData.cartStatus = 0
                            }
                            val pendingCartManager: PendingCartManager? = MainActivity.getPendingCartManager(getMainActivity())
                            // Each cart, changed or not, is written back to the database.
                            pendingCartManager!!.updatePendingCart(cartData)
                            tempPendingCartDatas[i] = cartData
                            if (cartStatus == 1) {
                                MainActivity.gotoHomeFragment(getMainActivity(), null)
                            }
                        }
                        // Copies the new statuses onto the rows in the filtered list, matched by
                        // cartId, before the adapter is refreshed.
                        for (data in pendingCartDatas) {
                            tempPendingCartDatas.find { it.cartId == data.cartId }?.let { data.cartStatus = it.cartStatus }
                        }
                        pendingCartAdapter!!.setList(pendingCartDatas)
                    }
                }, getString(R.string.NO), object : View.OnClickListener {
                    override fun onClick(view: View) {
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks for confirmation, then removes the cart at this position of pendingCartDatas from both
     * the pending cart table and the cart product table.
     */
    private fun deleteItem(position: Int) {
        Utils.DefaultConfirmDialog(getMainActivity(), getString(R.string.delete_cart), getString(R.string.delete_cart_confirmation), getString(R.string.YES), object : View.OnClickListener {
            override fun onClick(view: View) {
                val pendingCartManager: PendingCartManager? = MainActivity.getPendingCartManager(getMainActivity())
                // Both deletes read the cartId before removeItem, because the row at this position
                // may change after removal.
                pendingCartManager!!.deletePendingCart(pendingCartDatas[position].cartId)
                val cartManager: CartManager? = MainActivity.getCartManager(getMainActivity())
                cartManager!!.deleteProductByCartId(pendingCartDatas[position].cartId)
                pendingCartAdapter!!.removeItem(position)
                // Reloads the full list from the database so later searches no longer include the
                // deleted cart.
                tempPendingCartDatas = MainActivity.getPendingCartManager(getMainActivity())!!.getPendingCarts()
                if (pendingCartAdapter!!.getItemCount() > 0) {
                    binding.tvRecordNotFound.setVisibility(View.GONE)
                } else {
                    binding.tvRecordNotFound.setVisibility(View.VISIBLE)
                }
            }
        }, getString(R.string.NO), object : View.OnClickListener {
            override fun onClick(view: View) {
                // Redraws the row so a swiped item slides back into place when deletion is
                // declined.
                pendingCartAdapter!!.notifyItemChanged(position)
            }
        })
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Filters with a case-insensitive substring match on customerName using the default locale;
     * for example, the query "an" keeps "Anna". Empty text restores every cart. A cart whose
     * customerName is null throws here, and the exception is only printed.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            pendingCartDatas.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                pendingCartDatas.addAll(tempPendingCartDatas)
            } else {
                for (data in tempPendingCartDatas) {
                    val name = data.customerName!!.lowercase(Locale.getDefault())
                    val query = editable.toString().lowercase(Locale.getDefault())
                    if (name.contains(query)) {
                        pendingCartDatas.add(data)
                    }
                }
            }
            pendingCartAdapter!!.setList(pendingCartDatas)
            if (pendingCartDatas.size > 0) {
                binding.tvRecordNotFound.setVisibility(View.GONE)
            } else {
                binding.tvRecordNotFound.setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the carts off the main thread while a progress dialog that cannot be cancelled is
     * shown.
     */
    private inner class getDataFromDatabase : AsyncTask<Void, Void, Boolean>() {

        private var progressDialog: ProgressDialog? = null

        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                // Fills both lists from the database; initData later binds pendingCartDatas to the
                // adapter.
                tempPendingCartDatas = MainActivity.getPendingCartManager(getMainActivity())!!.getPendingCarts()
                pendingCartDatas.clear()
                pendingCartDatas.addAll(tempPendingCartDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The result is the same whether or not loading failed.
            return false
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(getMainActivity())
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            // Runs on the main thread, so initData can touch views; the dialog is dismissed only
            // after the list is built.
            initData()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }
}
